/*
 * Reuses the whole CommonPay order and payment flow through its hooks, with its own layout plus a
 * quantity line and a description text built from bean fields.
 */
package com.ixnotra.main.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnotra.R;
import com.ixnotra.util.SharePreferenceUtil;

/**
 * 确认订单（加油、洗车套餐、洗车卡、商城）：单价取原价，显示数量与赠送、次数、有效期、说明，
 * 下单与支付同 CommonPay
 */
public class PayConfirmAct extends CommonPay {
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_describe)
    TextView tvDescribe;

    @Override
    protected int getLayoutId() {
        return R.layout.act_pay_confirm;
    }

    /**
     * 商城进入前写入 setting "type"（0 商品），只对这一次购买有效，读后清除；其他入口用商品自身的类型
     */
    @Override
    protected int getOrderType() {
        int type = SharePreferenceUtil.get(this, bean.getType(), "type", "setting");
        // apply writes to disk later but updates the in-memory preferences at once, so any read
        // after this already misses the key.
        getSharedPreferences("setting", Context.MODE_PRIVATE).edit().remove("type").apply();
        return type;
    }

    @Override
    protected int getUnitPrice() {
        return bean.getOriginalPrice();
    }

    @Override
    protected void initView() {
        // super runs first so title, coin option and price are set before the extra lines are
        // filled.
        super.initView();
        tvNum.setText("数量：" + getCount());
        StringBuilder describe = new StringBuilder();
        if (bean.getSendPrice() > 0) {
            describe.append("赠送").append(bean.getSendPrice()).append("元 ");
        }
        // A positive useTimes shows a count, -1 shows unlimited, and 0 or any other negative adds
        // nothing.
        if (bean.getUseTimes() > 0) {
            describe.append("可洗车").append(bean.getUseTimes()).append("次 ");
        } else if (bean.getUseTimes() == -1) {
            describe.append("不限次数 ");
        }
        if (bean.getUsefulDays() > 0) {
            describe.append("有效期").append(bean.getUsefulDays()).append("天 ");
        }
        if (!TextUtils.isEmpty(bean.getContent())) {
            describe.append(bean.getContent());
        }
        // Each part ends with a space and trim drops the last one, so a gift part followed by a
        // validity part, with nothing else, ends without a trailing space.
        tvDescribe.setText(describe.toString().trim());
    }
}
