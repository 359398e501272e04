/*
 * Reads the GoodsBean passed as the Parcelable extra "data", shows its title and loads its large
 * image using an image host prefix kept in the "setting" preferences under "timagehost", with a
 * built-in default. Buy passes the same bean on to CommonPay only when checkLogin allows it; back
 * closes the screen.
 */
package com.ixnotra.main.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnotra.R;
import com.ixnotra.bean.GoodsBean;
import com.ixnotra.main.base.BaseActivity;
import com.ixnotra.util.ImageUtil;
import com.ixnotra.util.SharePreferenceUtil;

/**
 * 商品或洗车卡详情：大图、名称，可立即购买
 */
public class CommonDetail extends BaseActivity {
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private GoodsBean bean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_common_detail);
        ButterKnife.bind(this);
        // Callers must put the bean under "data"; the lines after this use it without a null
        // check.
        bean = getIntent().getParcelableExtra("data");
        tvTitle.setText(bean.getTitle());
        String imgPrefix = SharePreferenceUtil.get(this, "http://img.carwash-service.example/", "timagehost", "setting");
        ImageUtil.loadThumbImage(this, imgPrefix + bean.getImgUrlLarge(), ivImg);
    }

    @OnClick({R.id.iv_back, R.id.btn_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_buy:
                // When checkLogin returns false no pay screen opens.
                if (checkLogin()) {
                    Intent i = new Intent(this, CommonPay.class);
                    i.putExtra("data", bean);
                    startActivity(i);
                }
                break;
        }
    }
}
