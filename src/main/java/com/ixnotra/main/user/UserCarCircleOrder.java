/*
 * Lists car-circle orders in a vertical RecyclerView and turns the adapter's button callbacks into
 * navigation. The adapter reports a button code and a row position, and init() maps the code to
 * the detail, write-comment or refund screen. The back icon closes the screen.
 */
package com.ixnotra.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnotra.R;
import com.ixnotra.adapter.UserCarCircleOrderAdapter;
import com.ixnotra.main.base.BaseActivity;
import com.ixnotra.util.OnButtonClickListener;

public class UserCarCircleOrder extends BaseActivity {

    private UserCarCircleOrderAdapter adapter;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.ll_none_data)
    LinearLayout llNoneData;
    @BindView(R.id.ll_loading_failure)
    LinearLayout llLoadingFailure;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_car_circle_order);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        adapter = new UserCarCircleOrderAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // resId is a button code from the adapter, not a view id: 0 opens details, 1 the comment
        // screen and 2 the refund screen, and other codes do nothing; position is not passed on,
        // so the target screens get no order data.
        adapter.setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onClick(int resId, int position) {
                switch (resId) {
                    case 0:
                        startActivity(new Intent(UserCarCircleOrder.this, UserCarCircleOrderDetail.class));
                        break;
                    case 1:
                        startActivity(new Intent(UserCarCircleOrder.this, UserCarCircleWriteComment.class));
                        break;
                    case 2:
                        startActivity(new Intent(UserCarCircleOrder.this, UserCarCircleRefund.class));
                        break;
                }
            }
        });
    }

    /**
     * Only iv_back has an action, which finishes this screen and returns to the one below.
     */
    @OnClick({R.id.iv_back, R.id.iv_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                break;
        }
    }
}
