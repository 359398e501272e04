/*
 * Shows a purchase confirmation built from the GoodsBean passed under the "data" extra, with its
 * payment time, title and price, and the back icon closes the screen.
 */
package com.ixnotra.main.store;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnotra.R;
import com.ixnotra.bean.GoodsBean;
import com.ixnotra.main.base.BaseActivity;
import com.ixnotra.util.Util;

public class StorePaySuccess extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_pay_time)
    TextView tvPayTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    private GoodsBean bean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_store_pay_success);
        ButterKnife.bind(this);
        // Must be read before initView, which takes every displayed value from it.
        bean = getIntent().getParcelableExtra("data");
        initView();
    }

    private void initView() {
        // Pay time is shown as year-month-day with 24-hour time.
        tvPayTime.setText(Util.getFormatDate(bean.getPayTime(), "yyyy-MM-dd HH:mm:ss"));
        tvTitle.setText(bean.getTitle());
        // The quantity is always shown as 1, whatever the bean holds.
        tvNum.setText("1");
        tvPrice.setText(String.valueOf(bean.getPayPrice()));
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
