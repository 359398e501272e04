/*
 * Search screen with two states. The idle state shows the history and hot-search tag clouds. The
 * results state hides both clouds and shows a RecyclerView of DiscoveryAdapter rows. Tapping the
 * search icon switches to results, and clearing the EditText to empty switches back. Both clouds
 * are built from the same in-memory searchHistory list, so a tag's position indexes that list in
 * either click handler.
 */
package com.ixnotra.main.discovery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnotra.R;
import com.ixnotra.adapter.DiscoveryAdapter;
import com.ixnotra.main.base.BaseActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class DiscoverySearchAct extends BaseActivity {
    @BindView(R.id.iv_search) ImageView ivSearch;
    @BindView(R.id.et_search) EditText etSearch;
    @BindView(R.id.tv_cancel) TextView tvCancel;
    @BindView(R.id.ll_search_history) LinearLayout llSearchHistory;
    @BindView(R.id.flow_layout_history) TagFlowLayout flowLayoutHistory;
    @BindView(R.id.tv_clear_search_history) TextView tvClearSearchHistory;
    @BindView(R.id.ll_hot_search) LinearLayout llHotSearch;
    @BindView(R.id.flow_layout_hot) TagFlowLayout flowLayoutHot;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    private DiscoveryAdapter adapter;
    /**
     * Filled only in init with fixed entries, duplicates included; each element becomes its own
     * tag, so repeated strings appear as separate tags.
     */
    private List<String> searchHistory;


    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_discovery_search);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        adapter = new DiscoveryAdapter(this);
        // The adapter is created here but attached only when the search icon is tapped, so the
        // list shows nothing before the first search tap.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        searchHistory = new ArrayList<>();
        searchHistory.add("汽车保养");
        searchHistory.add("美容");
        searchHistory.add("打蜡");
        searchHistory.add("GAIHUAN");
        searchHistory.add("GAIHUAN");
        searchHistory.add("GAIHUAN");
        searchHistory.add("GAIHUAN");
        searchHistory.add("GAIHUAN");
        searchHistory.add("GAIHUAN");

        flowLayoutHistory.setAdapter(new TagAdapter<String>(searchHistory) {
            @Override public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(DiscoverySearchAct.this)
                        .inflate(R.layout.item_tv_store_type, flowLayoutHistory, false);
                tv.setText(s);
                return tv;
            }
        });

        flowLayoutHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override public boolean onTagClick(View view, int position, FlowLayout parent) {
                Toast.makeText(DiscoverySearchAct.this, searchHistory.get(position),
                        Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        // Backed by the same searchHistory list as the history cloud, so both clouds show
        // identical tags in the same order.
        flowLayoutHot.setAdapter(new TagAdapter<String>(searchHistory) {
            @Override public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(DiscoverySearchAct.this)
                        .inflate(R.layout.item_tv_store_type, flowLayoutHot, false);
                tv.setText(s);
                return tv;
            }
        });

        flowLayoutHot.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override public boolean onTagClick(View view, int position, FlowLayout parent) {
                Toast.makeText(DiscoverySearchAct.this, searchHistory.get(position),
                        Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the change to empty text is handled. Typing does not show results; deleting
                // the last character restores both tag sections and hides the results list.
                if (TextUtils.isEmpty(s.toString())) {
                    llSearchHistory.setVisibility(View.VISIBLE);
                    llHotSearch.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });

    }


    @OnClick({R.id.iv_search, R.id.tv_cancel, R.id.tv_clear_search_history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                // The typed text is not read here, so the results shown do not depend on it; each
                // tap re-attaches the same adapter instance.
                llHotSearch.setVisibility(View.GONE);
                llSearchHistory.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(adapter);
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_clear_search_history:
                break;
        }
    }
}
