/*
 * Shows the other goods categories in a vertical list that loads more pages as the user scrolls to
 * the end. getGoodsList requests one page, and goodsCallBack appends it both to goodsList, which
 * the adapter displays, and to infos, which the buy and detail taps read. The scroll listener
 * tracks the last visible position and starts the next request when scrolling stops at the bottom.
 * Two flags control this: isLoadingMore blocks overlapping requests, and isNoMore stops paging
 * after an empty page.
 */
package com.ixnotra.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnotra.R;
import com.ixnotra.adapter.HomeOthersAdapter;
import com.ixnotra.bean.GoodsBean;
import com.ixnotra.bean.StoreGoodsBean;
import com.ixnotra.main.base.BaseActivity;
import com.ixnotra.main.base.BaseResponse;
import com.ixnotra.main.common.CommonDetail;
import com.ixnotra.main.common.CommonPay;
import com.ixnotra.util.ApiService;
import com.ixnotra.util.OnButtonClickListener;
import com.ixnotra.util.RetrofitBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页其他类别商品界面
 */
public class HomeOthers extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.ll_none_data)
    LinearLayout llNoneData;
    @BindView(R.id.ll_loading_failure)
    LinearLayout llLoadingFailure;
    private HomeOthersAdapter adapter;
    private List<GoodsBean> infos;
    private List<StoreGoodsBean.ListBean> goodsList;
    private int startPage = 0;
    private final int pageCount = 20;//每页数量
    private Call<BaseResponse<StoreGoodsBean>> call;
    /**
     * Updated on every scroll and compared with the adapter's item count once scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * Set before a paging request and cleared in both callback paths, so a failed page does not
     * block later attempts.
     */
    private boolean isLoadingMore;//是否正在加载更多
    /**
     * Once an empty page arrives this stays true, and scrolling no longer requests pages.
     */
    private boolean isNoMore;//是否已经没有更多数据
    private LinearLayoutManager manager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home_others);
        ButterKnife.bind(this);
        init();
        getGoodsList();
    }

    private void init() {
        infos = new ArrayList<>();
        goodsList = new ArrayList<>();
        adapter = new HomeOthersAdapter(this);
        // Flag 0 opens payment after checkLogin passes. Flag 1 opens the detail screen, but only
        // when the item has a large image URL.
        adapter.setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onClick(int flag, int position) {
                switch (flag) {
                    case 0://购买
                        if (checkLogin()) {
                            Intent intent = new Intent(HomeOthers.this, CommonPay.class);
                            intent.putExtra("data", infos.get(position));
                            startActivity(intent);
                        }
                        break;
                    case 1://查看详情
                        if (!TextUtils.isEmpty(infos.get(position).getImgUrlLarge())) {
                            Intent i = new Intent(HomeOthers.this, CommonDetail.class);
                            i.putExtra("data", infos.get(position));
                            startActivity(i);
                        }
                        break;
                }
            }
        });
        //滑动到底部时加载更多
        manager = new LinearLayoutManager(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * 获取其他类别商品信息
     */
    private void getGoodsList() {
        // The spinner is shown for the first load and also for every later page.
        showStatus(0);
        ApiService service = RetrofitBase.retrofit(this).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("tgoodstypes", "");
        params.put("tmenuitem", "2");
        params.put("instartid", String.valueOf(startPage));
        params.put("incount", String.valueOf(pageCount));
        call = service.getStoreGoodsList(params);
        call.enqueue(goodsCallBack);
    }

    /**
     * Like the first load, but an empty page also sets isNoMore, and a non-empty page refreshes
     * the adapter with the whole goodsList.
     */
    private Callback<BaseResponse<StoreGoodsBean>> goodsCallBack = new Callback<BaseResponse<StoreGoodsBean>>() {
        @Override
        public void onResponse(Call<BaseResponse<StoreGoodsBean>> call, Response<BaseResponse<StoreGoodsBean>> response) {
            BaseResponse<StoreGoodsBean> baseResponse = response.body();
            // This is cleared before checking the body, so every outcome re-enables paging unless
            // isNoMore is set.
            isLoadingMore = false;
            if (baseResponse != null) {
                if (baseResponse.getData().getList().size() == 0 && goodsList.size() == 0) {
                    isNoMore = true;
                    showStatus(2);
                } else if (baseResponse.getData().getList().size() == 0) {
                    isNoMore = true;
                    showStatus(3);
                } else {
                    goodsList.addAll(baseResponse.getData().getList());
                    setGoodsInfo(baseResponse.getData());
                    // The next page starts from the smallest tid of this page, for example 42
                    // after tids 57, 42 and 60.
                    startPage = getMinPagerId(baseResponse.getData().getList());
                    showStatus(3);
                    // goodsList and infos grow together, one entry per item in the same order, so
                    // an adapter position also indexes infos correctly in the click listener.
                    adapter.setData(goodsList);
                }
            } else {

                showStatus(1);
            }
        }

        @Override
        public void onFailure(Call<BaseResponse<StoreGoodsBean>> call, Throwable t) {
            isLoadingMore = false;
            showStatus(1);
        }
    };

    /**
     * Callers pass only non-empty pages, because Collections.min throws on an empty list.
     */
    private int getMinPagerId(List<StoreGoodsBean.ListBean> goodsList) {
        List<Integer> pagerList = new ArrayList<>();
        for (StoreGoodsBean.ListBean listBean : goodsList) {
            pagerList.add(listBean.getTgoods().getTid());
        }
        return Collections.min(pagerList);
    }

    /**
     * This differs from the fuel screen's mapping: it also stores the large image used by the
     * detail check, and sets the pay price to the member price. It has no bonus amount or
     * selection, and it does not touch the adapter.
     */
    private void setGoodsInfo(StoreGoodsBean page) {
        for (StoreGoodsBean.ListBean bean : page.getList()) {
            GoodsBean info = new GoodsBean();
            info.setTitle(bean.getTgoods().getTname());
            info.setCanUseCoin(bean.getTgoods().getTvirtualneed() != 0);
            info.setNum(1);
            info.setId(bean.getTgoods().getTid());
            info.setOriginalPrice((int) bean.getTgoods().getTmembermoney());
            info.setReducePrice((int) bean.getTgoods().getTmoney());
            info.setMarketPrice((int) bean.getTgoods().getTmarketmoney());
            info.setImgUrl(bean.getTgoods().getTminiimage());
            info.setImgUrlLarge(bean.getTgoods().getTimage());
            info.setNeedCoin((int) bean.getTgoods().getTvirtualneed());
            info.setType(0);
            info.setPayPrice((int) bean.getTgoods().getTmembermoney());
            info.setRobNum(bean.getTgoodspackage().getTrobresetcount());//默认每天可抢数量
            info.setSales(bean.getTgoods().getTsalenum());
            // A per-user limit of 0 becomes 99 on the client.
            if (bean.getTgoodspackage().getTrobuseronly() == 0) {
                info.setRobNumLimit(99);
            } else {
                info.setRobNumLimit(bean.getTgoodspackage().getTrobuseronly());//用户可抢数量
            }
            infos.add(info);
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // A page is requested only once scrolling stops with the final item visible, no
            // request is running and the server has not yet returned an empty page.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !isLoadingMore && !isNoMore) {
                isLoadingMore = true;
                getGoodsList();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //获取最后一个可见的ItemPosition
            lastVisibleItem = manager.findLastVisibleItemPosition();
        }
    };


    /**
     * Same codes as the fuel screen: 0 loading, 1 failure, 2 no data, 3 loaded.
     */
    private void showStatus(int status) {
        switch (status) {
            case 0://加载中
                loading.setVisibility(View.VISIBLE);
                llLoadingFailure.setVisibility(View.GONE);
                llNoneData.setVisibility(View.GONE);
                break;
            case 3://加载成功
                loading.setVisibility(View.GONE);
                llLoadingFailure.setVisibility(View.GONE);
                llNoneData.setVisibility(View.GONE);
                break;
            case 1://加载失败
                loading.setVisibility(View.GONE);
                llLoadingFailure.setVisibility(View.VISIBLE);
                llNoneData.setVisibility(View.GONE);
                break;
            case 2://无数据
                loading.setVisibility(View.GONE);
                llLoadingFailure.setVisibility(View.GONE);
                llNoneData.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A page still on its way no longer keeps this screen alive.
        call.cancel();
    }

    @OnClick({R.id.iv_back, R.id.ll_loading_failure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_loading_failure:
                // The clone resends the last request's parameters, so a failed page is retried
                // from the same instartid. The spinner replaces the panel, so the retry cannot be
                // tapped again.
                showStatus(0);
                call.clone().enqueue(goodsCallBack);
                break;
        }
    }
}
