/*
 * Displays a fixed order detail layout with nothing loaded; the only click it handles is back,
 * which finishes the activity.
 */
package com.ixnotra.main.user;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnotra.R;
import com.ixnotra.main.base.BaseActivity;

/**
 * 车友圈订单详情
 */
public class UserCarCircleOrderDetail extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_car_circle_order_detail);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
