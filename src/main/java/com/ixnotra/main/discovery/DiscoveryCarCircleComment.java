/*
 * Car-circle comments, opened from DiscoveryDetail's comment link; it reads no extras. The list
 * shows the fixed demo rows of DiscoveryCarCircleCommentAdapter, and the back icon closes the
 * screen.
 */
package com.ixnotra.main.discovery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnotra.R;
import com.ixnotra.adapter.DiscoveryCarCircleCommentAdapter;
import com.ixnotra.main.base.BaseActivity;

public class DiscoveryCarCircleComment extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_discovery_car_circle_comment);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new DiscoveryCarCircleCommentAdapter(this));
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
