/*
 * Shows one goods item passed in the "data" extra: its title, its price, a struck-through market
 * price, and a web page of details whose base address comes from the "tdetail" setting. For
 * logged-in users, the buy button writes the "type" setting and opens PayConfirmAct with the same
 * bean.
 */
package com.ixnotra.main.store;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnotra.R;
import com.ixnotra.bean.GoodsBean;
import com.ixnotra.main.base.BaseActivity;
import com.ixnotra.main.common.PayConfirmAct;
import com.ixnotra.util.SharePreferenceUtil;

/**
 * 商城商品详情
 */
public class StoreGoodsDetail extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_market_price)
    TextView tvMarketPrice;
    @BindView(R.id.web_view)
    WebView webView;
    private GoodsBean bean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_store_goods_detail);
        ButterKnife.bind(this);
        // Must be set before initView runs, because initView reads every shown field from it; the
        // extra is expected to hold a GoodsBean.
        bean = getIntent().getParcelableExtra("data");
        initView();
    }

    private void initView() {
        tvTitle.setText(bean.getTitle());
        tvPrice.setText("¥" + bean.getOriginalPrice());
        tvMarketPrice.setText("¥" + bean.getMarketPrice());
        // OR-ing adds strike-through and keeps whatever paint flags were already set.
        tvMarketPrice.setPaintFlags(tvMarketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        //商品详情页，地址由服务器配置
        String url = SharePreferenceUtil.get(this, "", "tdetail", "setting");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url + "?tgoodsid=" + bean.getId());
    }

    @OnClick({R.id.iv_back, R.id.tv_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_buy:
                //与商城列表的购买相同
                if (checkLogin()) {
                    // The type setting is written before the start so it is already in place when
                    // PayConfirmAct opens; checkLogin gates the whole purchase.
                    SharePreferenceUtil.save(this, 0, "type", "setting");
                    Intent i = new Intent(this, PayConfirmAct.class);
                    i.putExtra("data", bean);
                    startActivity(i);
                }
                break;
        }
    }
}
