/*
 * Shows a store screen: a row of first-level category tabs over a paged, pull-to-refresh list of
 * goods. onCreateView binds the views, initView wires the adapter and listeners, and
 * getFirstLevelData starts the chain. Its callback adds the tabs and fetches the second-level
 * names. Selecting a tab sets type and calls getGoodsList, whose callback turns each item into a
 * GoodsBean and hands goodsList to the adapter. Every reload path shares startPage, type and the
 * isRefresh, isLoadingMore and isNoMore flags. Two sets of status panels cover the full-screen
 * category load and the inline goods load.
 */
package com.ixnotra.main.store;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnotra.R;
import com.ixnotra.adapter.StoreAdapter;
import com.ixnotra.bean.GoodsBean;
import com.ixnotra.bean.StoreFirstLevelBean;
import com.ixnotra.bean.StoreGoodsBean;
import com.ixnotra.bean.StoreSecondLevelBean;
import com.ixnotra.main.base.BaseFragment;
import com.ixnotra.main.base.BaseResponse;
import com.ixnotra.main.common.PayConfirmAct;
import com.ixnotra.util.ApiService;
import com.ixnotra.util.OnButtonClickListener;
import com.ixnotra.util.RetrofitBase;
import com.ixnotra.util.SharePreferenceUtil;
import com.ixnotra.util.SystemUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Store extends BaseFragment {

    /**
     * Kept as a field so onScrolled can read the last visible row position.
     */
    private LinearLayoutManager manager;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    @BindView(R.id.ll_loading_failure)
    LinearLayout llLoadingFailure;

    private StoreAdapter adapter;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swRefresh;

    /**
     * Runs parallel to goodsList: entry i is built from goodsList entry i, so an adapter position
     * indexes both, and the click handler reads from this list.
     */
    private List<GoodsBean> infos;//商品详情信息列表
    @BindView(R.id.ll_none_data)
    LinearLayout llNoneData;
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.main_loading)
    ProgressBar mainLoading;

    /**
     * Reset to 0 for a refresh or a new category. After each non-empty page it holds the smallest
     * tid of that page, sent as instartid; for example, tids 120 down to 101 leave 101.
     */
    private int startPage = 0;
    /**
     * Sent as tgoodstypes. A tab sets it to the first level's whole comma list; the popup sets it
     * to one second-level id.
     */
    private String type;//当前查询的商品类别
    /**
     * Rows asked for per request, sent as incount.
     */
    private final int pageCount = 20;
    private List<StoreGoodsBean.ListBean> goodsList;  //商品列表数据
    private List<StoreFirstLevelBean.ListBean> firstTypeList;//一级商品分类
    private List<StoreSecondLevelBean.ListBean> secondTypeList;//二级商品分类名字
    /**
     * Only initData clears isNoMore, so scroll loading comes back only after a refresh, a tab
     * change or a popup choice.
     */
    private boolean isLoadingMore, isNoMore, isRefresh;//是否正在刷新或加载更多,是否没有更多数据
    /**
     * Keyed by second-level tid with the name as value, filled by getSecondLevelData.
     */
    private SparseArray<String> secondLevelTypes;//存储整个二级类别
    @BindView(R.id.ll_main_loading_failure)
    LinearLayout llMainLoadingFailure;
    @BindView(R.id.ll_main_none_data)
    LinearLayout llMainNoneData;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.tv_choose)
    TextView tvChoose;
    private PopupWindow window;
    /**
     * Names of the selected tab's second-level categories. getCurrentType rebuilds it and the
     * popup's tag adapter shows it.
     */
    private List<String> currentSecondLevel;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_market, container, false);
        // Binding has to come first, because initView configures the bound views.
        ButterKnife.bind(this, view);
        initView();
        // Only the first-level request starts here; tabs and then goods follow from its callback.
        getFirstLevelData();
        return view;
    }


    /**
     * Called from the goods callback only when isRefresh is set, so old rows stay on screen until
     * the new page arrives. It also clears isRefresh, so later pages append.
     */
    private void initData() {
        goodsList.clear();
        infos.clear();
        isNoMore = false;
        isRefresh = false;
    }

    private void initView() {
        // Every list is created before any request so callbacks and listeners never meet null.
        infos = new ArrayList<>();
        secondLevelTypes = new SparseArray<>();
        currentSecondLevel = new ArrayList<>();
        goodsList = new ArrayList<>();
        firstTypeList = new ArrayList<>();
        secondTypeList = new ArrayList<>();
        adapter = new StoreAdapter(getActivity());
        manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        adapter.setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onClick(int resId, int position) {
                // The adapter reports -1 for a row tap and 0 for the buy button; position indexes
                // infos.
                switch (resId) {
                    case -1:
                        Intent intent = new Intent(getActivity(), StoreGoodsDetail.class);
                        intent.putExtra("data", infos.get(position));
                        startActivity(intent);
                        break;
                    case 0:
                        // The buy path goes on only when checkLogin() returns true.
                        if (checkLogin()) {
                            // Stores 0 under "type" in the setting preferences before opening payment confirmation.
                            SharePreferenceUtil.save(getActivity(), 0, "type", "setting");
                            Intent i = new Intent(getActivity(), PayConfirmAct.class);
                            i.putExtra("data", infos.get(position));
                            startActivity(i);
                        }
                        break;
                }


            }
        });
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {


            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions match firstTypeList one to one because tabs are added in list
                // order. The first addTab in the category callback selects tab 0, which lands here
                // and starts the first goods load.
                type = firstTypeList.get(tab.getPosition()).getTgoodstypes();
                // A new category starts again from the first page, and isRefresh makes the answer
                // replace the current rows.
                startPage = 0;
                isRefresh = true;
                getGoodsList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        swRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swRefresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        // The end offset is 24dp converted to pixels for this display.
        swRefresh.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same reset as a tab change, keeping the current type.
                startPage = 0;
                isRefresh = true;
                getGoodsList();
            }
        });

    }

    //获取一级类别
    private void getFirstLevelData() {
        // The full-screen spinner covers the fragment until the categories arrive.
        showMainStatus(0);
        ApiService service = RetrofitBase.retrofit(getActivity()).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        firstTypeCall = service.getStoreFirstLevelData(params);
        firstTypeCall.enqueue(firstTypeCallBack);
    }

    //获取商品列表数据
    private void getGoodsList() {
        // Pull-to-refresh shows its own indicator, so the inline spinner appears only for tab,
        // popup, scroll or retry loads.
        if (!swRefresh.isRefreshing()) showStatus(0);
        ApiService service = RetrofitBase.retrofit(getActivity()).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("tgoodstypes", type);
        params.put("instartid", String.valueOf(startPage));
        params.put("incount", String.valueOf(pageCount));
        // A request still on its way is cancelled first: its late answer would clear or join the
        // rows of this one.
        if (goodsListCall != null) goodsListCall.cancel();
        goodsListCall = service.getStoreGoodsList(params);
        goodsListCall.enqueue(goodsCallBack);
    }

    private Call<BaseResponse<StoreFirstLevelBean>> firstTypeCall;
    private Call<BaseResponse<StoreGoodsBean>> goodsListCall;
    //获取一级类别Callback

    private Callback<BaseResponse<StoreFirstLevelBean>> firstTypeCallBack = new Callback<BaseResponse<StoreFirstLevelBean>>() {
        @Override
        public void onResponse(Call<BaseResponse<StoreFirstLevelBean>> call, Response<BaseResponse<StoreFirstLevelBean>> response) {
            BaseResponse<StoreFirstLevelBean> baseResponse = response.body();
            if (baseResponse != null) {
                // Replaces the empty list made in initView; the tabs below are added in the same
                // order.
                firstTypeList = baseResponse.getData().getList();
                if (firstTypeList.size() == 0) {
                    showMainStatus(2);
                } else {
                    for (StoreFirstLevelBean.ListBean bean : firstTypeList) {
                        tabLayout.addTab(tabLayout.newTab().setText(bean.getTname()));
                    }
                    // Second-level names are fetched only once tabs exist. Their failure is
                    // silent, and a tap on tv_choose fetches them again.
                    getSecondLevelData();//获取二级类别
                    showMainStatus(3);
                }
            } else {
                showMainStatus(1);
            }

        }

        @Override
        public void onFailure(Call<BaseResponse<StoreFirstLevelBean>> call, Throwable t) {
            showMainStatus(1);
        }
    };


    /**
     * Example: the selected tab's Tgoodstypes is "3,7,9" and secondLevelTypes holds 3 and 9; the
     * result is the names of 3 and 9, and 7 is skipped because it has no name.
     */
    private void getCurrentType() {
        currentSecondLevel.clear();
        String[] ids = firstTypeList.get(tabLayout.getSelectedTabPosition()).getTgoodstypes().split(",");
        for (int i = 0; i < ids.length; i++) {
            if (secondLevelTypes.get(Integer.parseInt(ids[i])) != null) {
                currentSecondLevel.add(secondLevelTypes.get(Integer.parseInt(ids[i])));
            }
        }
    }

    //获取最小页码
    private int getMinPagerId(List<StoreGoodsBean.ListBean> goodsList) {
        List<Integer> pagerList = new ArrayList<>();
        for (StoreGoodsBean.ListBean listBean : goodsList) {
            pagerList.add(listBean.getTgoods().getTid());
        }
        return Collections.min(pagerList);
    }

    //获取二级类别
    private void getSecondLevelData() {
        ApiService service = RetrofitBase.retrofit(getActivity()).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        Call<BaseResponse<StoreSecondLevelBean>> call = service.getStoreSecondLevelData(params);
        call.enqueue(new Callback<BaseResponse<StoreSecondLevelBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<StoreSecondLevelBean>> call, Response<BaseResponse<StoreSecondLevelBean>> response) {
                BaseResponse<StoreSecondLevelBean> baseResponse = response.body();
                if (baseResponse != null) {
                    secondTypeList = baseResponse.getData().getList();
                    // Cleared before refilling so a repeated fetch replaces the entries rather
                    // than mixing old and new.
                    secondLevelTypes.clear();
                    for (StoreSecondLevelBean.ListBean bean : secondTypeList) {
                        secondLevelTypes.put(bean.getTid(), bean.getTname());
                    }
                }

            }

            @Override
            public void onFailure(Call<BaseResponse<StoreSecondLevelBean>> call, Throwable t) {
            }
        });

    }

    private Callback<BaseResponse<StoreGoodsBean>> goodsCallBack = new Callback<BaseResponse<StoreGoodsBean>>() {
        @Override
        public void onResponse(Call<BaseResponse<StoreGoodsBean>> call, Response<BaseResponse<StoreGoodsBean>> response) {
            // Stops the pull indicator for every response, including one without a body.
            swRefresh.setRefreshing(false);
            BaseResponse<StoreGoodsBean> baseResponse = response.body();
            // Clearing the flag lets the next scroll to the end request again.
            isLoadingMore = false;
            if (baseResponse != null) {
                if (isRefresh) initData();
                // Three outcomes: an empty page with nothing shown shows the no-data panel; an
                // empty page after earlier rows marks the end and keeps the list; otherwise the
                // rows are appended.
                if (baseResponse.getData().getList().size() == 0 && goodsList.size() == 0) {
                    isNoMore = true;
                    showStatus(2);
                } else if (baseResponse.getData().getList().size() == 0) {
                    isNoMore = true;
                    showStatus(3);
                } else {
                    goodsList.addAll(baseResponse.getData().getList());
                    for (StoreGoodsBean.ListBean bean : baseResponse.getData().getList()) {
                        GoodsBean info = new GoodsBean();
                        info.setTitle(bean.getTgoods().getTname());
                        // Coins can be used only when the coin need is nonzero. The int casts
                        // below drop any fractional part, and each item starts at quantity 1.
                        info.setCanUseCoin(bean.getTgoods().getTvirtualneed() != 0);
                        info.setNum(1);
                        info.setId(bean.getTgoods().getTid());
                        info.setMarketPrice((int) bean.getTgoods().getTmarketmoney());
                        info.setOriginalPrice((int) bean.getTgoods().getTmembermoney());
                        info.setReducePrice((int) bean.getTgoods().getTmoney());
                        info.setNeedCoin((int) bean.getTgoods().getTvirtualneed());
                        infos.add(info);
                    }
                    // The smallest tid of this page becomes the next instartid.
                    startPage = getMinPagerId(baseResponse.getData().getList());
                    showStatus(3);
                }
                adapter.setData(goodsList);
            } else {
                // Retrofit gives a null body when the server answer is not successful, so the
                // inline failure panel shows.
                showStatus(1);
            }


        }

        @Override
        public void onFailure(Call<BaseResponse<StoreGoodsBean>> call, Throwable t) {
            // A call cancelled by a newer request, or with the view, leaves the screen alone.
            if (call.isCanceled()) return;
            // Failure resets the paging flag so the next refresh or scroll can request again;
            // isRefresh stays set, so the retried request still replaces the stale items.
            isLoadingMore = false;
            swRefresh.setRefreshing(false);
            showStatus(1);
        }
    };


    /**
     * Written by onScrolled and read when scrolling stops.
     */
    private int lastVisibleItem;

    //上拉加载更多监听
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Example: with 20 rows and last visible position 19, 19 + 1 == 20, so a load starts
            // once scrolling stops. Nothing starts while a load, a refresh or the end of data is
            // in effect.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() &&
                    !isLoadingMore && !isNoMore && !swRefresh.isRefreshing()) {
                // Set before the request so further idle events don't send duplicates.
                isLoadingMore = true;
                getGoodsList();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = manager.findLastVisibleItemPosition();
        }
    };


    private void showPopupWindow() {
        View popupView = getActivity().getLayoutInflater().inflate(R.layout.popup_store_type, null);
        final TagFlowLayout mFlowLayout = (TagFlowLayout) popupView.findViewById(R.id.id_flowlayout);
        // Tags come from currentSecondLevel, which onClick fills through getCurrentType just
        // before calling this.
        mFlowLayout.setAdapter(new TagAdapter<String>(currentSecondLevel) {
            @Override
            public View getView(FlowLayout parent, int position, String tagText) {
                TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_tv_store_type, mFlowLayout, false);
                tv.setText(tagText);
                return tv;
            }
        });

        // Width is the screen width in pixels; height is a fixed 300 pixels.
        window = new PopupWindow(popupView, SystemUtil.getScreen(getActivity()).widthPixels, 300);
        // Background, focus and outside touch together let a tap outside close the popup, which
        // runs the dismiss listener below.
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvChoose.setTextColor(0xff757575);
            }
        });
        window.update();
        window.showAsDropDown(tvChoose, 0, 0);

        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                for (int i = 0; i < secondLevelTypes.size(); i++) {
                    // SparseArray.indexOfValue compares with ==. It finds the name because
                    // currentSecondLevel holds the same String objects taken from
                    // secondLevelTypes. The matching key becomes type as a single id.
                    int index = secondLevelTypes.indexOfValue(currentSecondLevel.get(position));
                    if (index != -1) {
                        type = String.valueOf(secondLevelTypes.keyAt(index));
                        break;
                    }
                }
                // Same reset as a tab change, then the popup closes.
                startPage = 0;
                isRefresh = true;
                getGoodsList();
                window.dismiss();
                return true;
            }

        });
    }

    @OnClick({R.id.ll_loading_failure, R.id.tv_choose, R.id.ll_main_loading_failure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_loading_failure:     //加载失败
                // A Retrofit Call can only be executed once, so the last goods request is cloned
                // to retry with the same parameters; it must have been sent at least once before
                // this panel is clickable. The clone is kept so that a newer request cancels it,
                // and the spinner replaces the panel so the retry cannot be tapped again.
                showStatus(0);
                Call<BaseResponse<StoreGoodsBean>> recall = goodsListCall.clone();
                goodsListCall = recall;
                recall.enqueue(goodsCallBack);
                break;
            case R.id.tv_choose:
                // While the second-level list is still empty, this tap only fetches it; a later
                // tap opens the popup.
                if (secondTypeList.size() == 0) {
                    getSecondLevelData();
                } else {
                    getCurrentType();
                    if (currentSecondLevel.size() == 0) {
                        Toast.makeText(getActivity(), "暂无分类数据", Toast.LENGTH_SHORT).show();
                    } else {
                        // Pink while the popup is open; the dismiss listener sets the grey back.
                        tvChoose.setTextColor(0xffff4081);
                        showPopupWindow();
                    }
                }
                break;
            case R.id.ll_main_loading_failure:
                // Retries the category request with its original parameters; its callback then
                // sets the main panels.
                firstTypeCall.clone().enqueue(firstTypeCallBack);
                break;
        }
    }

    // 0: 加载中, 1: 加载失败, 2: 无数据, 3: 加载成功
    private void showStatus(int status) {
        switch (status) {
            case 0:
                loading.setVisibility(View.VISIBLE);
                llLoadingFailure.setVisibility(View.GONE);
                llNoneData.setVisibility(View.GONE);
                break;
            case 1:
                loading.setVisibility(View.GONE);
                llLoadingFailure.setVisibility(View.VISIBLE);
                llNoneData.setVisibility(View.GONE);
                break;
            case 2:
                loading.setVisibility(View.GONE);
                llLoadingFailure.setVisibility(View.GONE);
                llNoneData.setVisibility(View.VISIBLE);
                break;
            case 3:
                loading.setVisibility(View.GONE);
                llLoadingFailure.setVisibility(View.GONE);
                llNoneData.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Uses the same status codes as showStatus, for the full-screen panels shown during the
     * category load.
     */
    private void showMainStatus(int status) {
        switch (status) {
            case 0:
                mainLoading.setVisibility(View.VISIBLE);
                llMainLoadingFailure.setVisibility(View.GONE);
                llMainNoneData.setVisibility(View.GONE);
                break;
            case 1:
                mainLoading.setVisibility(View.GONE);
                llMainLoadingFailure.setVisibility(View.VISIBLE);
                llMainNoneData.setVisibility(View.GONE);
                break;
            case 2:
                mainLoading.setVisibility(View.GONE);
                llMainLoadingFailure.setVisibility(View.GONE);
                llMainNoneData.setVisibility(View.VISIBLE);
                break;
            case 3:
                mainLoading.setVisibility(View.GONE);
                llMainLoadingFailure.setVisibility(View.GONE);
                llMainNoneData.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests end with the view; onCreateView loads again when the view comes back.
        firstTypeCall.cancel();
        if (goodsListCall != null) goodsListCall.cancel();
    }


}
