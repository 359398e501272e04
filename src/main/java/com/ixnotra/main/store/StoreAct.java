/*
 * Shows a store screen: it first loads top-level goods categories into scrollable tabs, then loads
 * a paged goods list for whichever category or sub-category is chosen. Selecting a tab, pulling to
 * refresh, picking a tag in the sub-category popup, or scrolling to the bottom all lead to
 * getGoodsList, whose shared callback either replaces or appends to the parallel goodsList and
 * infos lists depending on isRefresh. Paging is cursor-based: startPage holds the smallest goods
 * id of the last page and is sent back as the start id. Two status helpers toggle the loading,
 * failure and empty views, one for the category area and one for the list.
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
import com.ixnotra.main.base.BaseActivity;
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

public class StoreAct extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swRefresh;
    @BindView(R.id.ll_loading_failure)
    LinearLayout llLoadingFailure;
    @BindView(R.id.ll_none_data)
    LinearLayout llNoneData;
    @BindView(R.id.loading)
    ProgressBar loading;


    private StoreAdapter adapter;
    /**
     * Window in milliseconds within which a second back press closes the screen.
     */
    private final static int TIME_INTERVAL = 2000;
    private LinearLayoutManager manager;
    private List<StoreGoodsBean.ListBean> goodsList;
    private List<StoreFirstLevelBean.ListBean> firstTypeList;
    private List<StoreSecondLevelBean.ListBean> secondTypeList;
    /**
     * Kept index-aligned with goodsList, one GoodsBean per loaded row, so an adapter position
     * indexes straight into it when a row is clicked.
     */
    private List<GoodsBean> infos;
    /**
     * Paging cursor sent as instartid; 0 starts from the beginning, and after each non-empty page
     * it becomes the smallest goods id of that page.
     */
    private int startPage = 0;
    /**
     * Page size sent as incount on every goods request.
     */
    private final int pageCount = 20;
    /**
     * Category filter sent as tgoodstypes; a tab sets it to that tab's comma-separated id string,
     * a popup tag sets it to a single sub-category id.
     */
    private String type;
    private Call<BaseResponse<StoreFirstLevelBean>> firstTypeCall;
    /**
     * Adapter position of the last visible row, updated on every scroll so the idle check can tell
     * whether the bottom was reached.
     */
    private int lastVisibleItem;
    /**
     * isLoadingMore blocks overlapping append requests, isRefresh tells the callback to clear old
     * rows first, isNoMore stops paging after an empty page.
     */
    private boolean isLoadingMore, isRefresh, isNoMore;
    private Call<BaseResponse<StoreGoodsBean>> goodsListCall;
    private PopupWindow window;
    /**
     * Sub-category id to name, filled from the second-level response; it builds the popup tags and
     * maps a chosen name back to its id.
     */
    private SparseArray<String> secondLevelTypes;
    /**
     * Names of the sub-categories that belong to the selected tab, rebuilt by getCurrentType each
     * time the popup is about to open.
     */
    private List<String> currentSecondLevel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_market);
        ButterKnife.bind(this);
        // Views and listeners must exist before the category request returns, because its callback
        // adds tabs and the first added tab starts the goods request.
        initView();
        getFirstLevelData();
    }

    /**
     * Runs inside the response callback rather than when a refresh starts, so the old rows stay
     * visible until new ones arrive; clearing isRefresh here makes later pages append again.
     */
    private void initData() {
        goodsList.clear();
        infos.clear();
        isNoMore = false;
        isRefresh = false;
    }

    private void initView() {
        infos = new ArrayList<>();
        secondLevelTypes = new SparseArray<>();
        currentSecondLevel = new ArrayList<>();
        goodsList = new ArrayList<>();
        firstTypeList = new ArrayList<>();
        secondTypeList = new ArrayList<>();
        adapter = new StoreAdapter(this);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        // The adapter reports -1 for a row tap and 0 for the buy button; position indexes infos,
        // which relies on infos matching the adapter's list in length and order.
        adapter.setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onClick(int resId, int position) {
                switch (resId) {
                    case -1:
                        Intent intent = new Intent(StoreAct.this, StoreGoodsDetail.class);
                        intent.putExtra("data", infos.get(position));
                        startActivity(intent);
                        break;

                    case 0:
                        // Nothing happens when checkLogin returns false; otherwise a preference is
                        // written and the confirmation screen starts with the same GoodsBean.
                        if (checkLogin()) {
                            SharePreferenceUtil.save(StoreAct.this, 0, "type", "setting");
                            Intent i = new Intent(StoreAct.this, PayConfirmAct.class);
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
                // Resets the cursor and marks a refresh so the response replaces the list instead
                // of appending to another category's rows. TabLayout also calls this when the
                // first tab is added, which starts the first goods load.
                type = firstTypeList.get(tab.getPosition()).getTgoodstypes();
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
        swRefresh.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        // Moves the refresh spinner 24dp down from the top, converted to pixels for the current
        // screen density.
        swRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh keeps the current type and starts again from cursor 0.
                startPage = 0;
                isRefresh = true;
                getGoodsList();
            }
        });
    }

    private void getFirstLevelData() {
        // The category request sends an empty parameter map; the call is kept so the failure view
        // can resend a clone of it.
        showMainStatus(0);
        ApiService service = RetrofitBase.retrofit(StoreAct.this).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        firstTypeCall = service.getStoreFirstLevelData(params);
        firstTypeCall.enqueue(firstTypeCallBack);
    }

    private void getGoodsList() {
        // During a pull-to-refresh the swipe spinner is already showing, so the centre progress
        // bar is used only for tab changes, popup picks and paging.
        if (!swRefresh.isRefreshing()) {
            showStatus(0);
        }
        ApiService service = RetrofitBase.retrofit(StoreAct.this).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("tgoodstypes", type);
        params.put("instartid", String.valueOf(startPage));
        params.put("incount", String.valueOf(pageCount));
        // Kept in a field so the retry view can clone the last request with the same parameters.
        // A request still on its way is cancelled first: its late answer would clear or join the
        // rows of this one.
        if (goodsListCall != null) {
            goodsListCall.cancel();
        }
        goodsListCall = service.getStoreGoodsList(params);
        goodsListCall.enqueue(goodsCallBack);
    }

    private void getCurrentType() {
        // Turns the selected tab's comma-separated id string into sub-category names, in the order
        // of the ids. Example: ids "3,5,9" with the map holding only 3 and 9 yields the names for
        // 3 and 9, and 5 is skipped.
        currentSecondLevel.clear();
        String[] ids = firstTypeList.get(tabLayout.getSelectedTabPosition()).getTgoodstypes().split(",");
        for (String id : ids) {
            if (secondLevelTypes.get(Integer.parseInt(id)) != null) {
                currentSecondLevel.add(secondLevelTypes.get(Integer.parseInt(id)));
            }
        }
    }

    /**
     * Returns the smallest goods id in a page, used as the next cursor; Collections.min throws on
     * an empty list, so the caller uses it only after checking the page has rows. Example: ids
     * 120, 115, 101 give 101.
     */
    private int getMinPagerId(List<StoreGoodsBean.ListBean> goodsList) {
        List<Integer> pagerList = new ArrayList<>();
        for (StoreGoodsBean.ListBean listBean : goodsList) {
            pagerList.add(listBean.getTgoods().getTid());
        }
        return Collections.min(pagerList);
    }

    Callback<BaseResponse<StoreFirstLevelBean>> firstTypeCallBack = new Callback<BaseResponse<StoreFirstLevelBean>>() {
        @Override
        public void onResponse(Call<BaseResponse<StoreFirstLevelBean>> call, Response<BaseResponse<StoreFirstLevelBean>> response) {
            BaseResponse<StoreFirstLevelBean> baseResponse = response.body();
            if (baseResponse != null) {
                // Replaces the category list wholesale; tab positions map one-to-one onto its
                // entries, which onTabSelected and getCurrentType rely on.
                firstTypeList = baseResponse.getData().getList();
                if (firstTypeList.size() == 0) {
                    showMainStatus(2);
                } else {
                    for (StoreFirstLevelBean.ListBean bean : firstTypeList) {
                        tabLayout.addTab(tabLayout.newTab().setText(bean.getTname()));
                    }
                    // Sub-categories are fetched only once tabs exist; a failure there is silent
                    // and the fetch is repeated when the filter text is tapped.
                    getSecondLevelData();
                    showMainStatus(3);
                }
            } else {
                // A response without a body, such as a non-success HTTP status, shows the same
                // failure view as a network error, from which the user can retry.
                showMainStatus(1);
            }
        }

        @Override
        public void onFailure(Call<BaseResponse<StoreFirstLevelBean>> call, Throwable t) {
            showMainStatus(1);
        }
    };

    private void getSecondLevelData() {
        ApiService service = RetrofitBase.retrofit(StoreAct.this).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        Call<BaseResponse<StoreSecondLevelBean>> call = service.getStoreSecondLevelData(params);
        call.enqueue(new Callback<BaseResponse<StoreSecondLevelBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<StoreSecondLevelBean>> call, Response<BaseResponse<StoreSecondLevelBean>> response) {
                BaseResponse<StoreSecondLevelBean> baseResponse = response.body();
                if (baseResponse != null) {
                    secondTypeList = baseResponse.getData().getList();
                    // Cleared before refilling so a repeated fetch keeps no ids that are absent
                    // from the new response.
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

    private void showPopupWindow() {
        View popupView = getLayoutInflater().inflate(R.layout.popup_store_type, null);
        final TagFlowLayout mFlowLayout = (TagFlowLayout) popupView.findViewById(R.id.id_flowlayout);
        // Tags show currentSecondLevel in order, so a tag position indexes straight into that
        // list.
        mFlowLayout.setAdapter(new TagAdapter<String>(currentSecondLevel) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(StoreAct.this).inflate(R.layout.item_tv_store_type,
                        mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
        // Full screen width with a fixed 300 pixel height; being focusable and outside-touchable
        // with a background lets a tap outside or the back key close it.
        window = new PopupWindow(popupView, SystemUtil.getScreen(this).widthPixels, 300);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reverts the highlight colour given to the filter text when the popup opened,
                // however the popup closes.
                tvChoose.setTextColor(0xFF757575);
            }
        });
        window.update();
        window.showAsDropDown(tvChoose, 0, 0);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Maps the tapped name back to its id. The names were taken from secondLevelTypes
                // itself, so the same String objects are found; if two ids share a name the first
                // index wins, and if the map is empty type stays unchanged. The body does not use
                // i and stops at the first match.
                for (int i = 0; i < secondLevelTypes.size(); i++) {
                    int index = secondLevelTypes.indexOfValue(currentSecondLevel.get(position));

                    if (index != -1){
                        type = String.valueOf(secondLevelTypes.keyAt(index));
                        break;
                    }
                }

                // A sub-category pick replaces the tab's id list with one id and reloads from the
                // start.
                startPage = 0;
                isRefresh = true;
                getGoodsList();
                window.dismiss();
                return true;
            }
        });
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads the next page only when scrolling has stopped with the final adapter row
            // visible, no append is running, the last page was not empty and no pull-to-refresh is
            // in progress.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                if (!isLoadingMore && !isNoMore && !swRefresh.isRefreshing()) {
                    // Set before the request so further idle events cannot enqueue duplicates;
                    // both callbacks clear it.
                    isLoadingMore = true;
                    getGoodsList();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Tracked here because the state-change callback carries no position.
            lastVisibleItem = manager.findLastVisibleItemPosition();
        }
    };

    Callback<BaseResponse<StoreGoodsBean>> goodsCallBack = new Callback<BaseResponse<StoreGoodsBean>>() {
        @Override
        public void onResponse(Call<BaseResponse<StoreGoodsBean>> call, Response<BaseResponse<StoreGoodsBean>> response) {
            // Stops the swipe spinner on every outcome, including responses to paging requests.
            swRefresh.setRefreshing(false);
            BaseResponse<StoreGoodsBean> baseResponse = response.body();
            isLoadingMore = false;
            if (baseResponse != null) {
                if (isRefresh) {
                    initData();
                }
                // An empty page with no rows loaded shows the empty view; an empty page after
                // earlier pages keeps the rows and sets isNoMore so scrolling stops requesting.
                if (baseResponse.getData().getList().size() == 0 && goodsList.size() == 0) {
                    isNoMore = true;
                    showStatus(2);
                } else {
                    if (baseResponse.getData().getList().size() == 0) {
                        isNoMore = true;
                        showStatus(3);
                    } else {
                        // Each row goes into goodsList for display and is mirrored as a GoodsBean
                        // at the same index in infos for the detail and purchase screens.
                        goodsList.addAll(baseResponse.getData().getList());
                        for (StoreGoodsBean.ListBean bean : baseResponse.getData().getList()) {
                            GoodsBean info = new GoodsBean();
                            info.setTitle(bean.getTgoods().getTname());
                            // Coin use is enabled exactly when the needed amount is non-zero; the
                            // money values are cast to int, dropping any fraction.
                            info.setCanUseCoin(bean.getTgoods().getTvirtualneed() != 0);
                            info.setNum(1);
                            info.setId(bean.getTgoods().getTid());
                            info.setMarketPrice((int) bean.getTgoods().getTmarketmoney());
                            info.setOriginalPrice((int) bean.getTgoods().getTmembermoney());
                            info.setReducePrice((int) bean.getTgoods().getTmoney());
                            info.setNeedCoin((int) bean.getTgoods().getTvirtualneed());
                            infos.add(info);
                        }
                        // The cursor moves only after a non-empty page, so an empty page leaves it
                        // where it was.
                        startPage = getMinPagerId(baseResponse.getData().getList());
                        showStatus(3);

                    }
                }
                // The adapter always receives the whole accumulated list, not only the new page.
                adapter.setData(goodsList);
            } else {
                showStatus(1);
            }
        }

        @Override
        public void onFailure(Call<BaseResponse<StoreGoodsBean>> call, Throwable t) {
            // A call cancelled by a newer request leaves the screen to that request.
            if (call.isCanceled()) {
                return;
            }
            // Resets the paging flag and the swipe spinner so the user can page or refresh again
            // after a failure; isRefresh stays set, so the retried request still replaces the rows.
            isLoadingMore = false;
            swRefresh.setRefreshing(false);
            showStatus(1);
        }
    };

    @OnClick({R.id.ll_main_loading_failure, R.id.tv_choose, R.id.ll_loading_failure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_loading_failure:
                // A Retrofit Call can run only once, so the last goods request is cloned to resend
                // it with the same parameters; the clone is kept so that a newer request cancels
                // it, and the spinner replaces the view so the retry cannot be tapped again.
                showStatus(0);
                Call<BaseResponse<StoreGoodsBean>> recall = goodsListCall.clone();
                goodsListCall = recall;
                recall.enqueue(goodsCallBack);
                break;

            case R.id.tv_choose:
                // Without loaded sub-categories the tap only starts a fetch and no popup opens; a
                // later tap uses the loaded data.
                if (secondTypeList.size() == 0) {
                    getSecondLevelData();
                } else {
                    getCurrentType();
                    if (currentSecondLevel.size() == 0) {
                        Toast.makeText(this, "暂无分类数据", Toast.LENGTH_SHORT).show();
                    } else {
                        // Highlights the filter text while the popup is open; the dismiss listener
                        // reverts it.
                        tvChoose.setTextColor(0xFFFF4081);
                        showPopupWindow();
                    }
                }
                break;

            case R.id.ll_main_loading_failure:
                // Same clone-and-resend approach for the category request behind the full-page
                // failure view.
                firstTypeCall.clone().enqueue(firstTypeCallBack);
                break;
        }
    }

    /**
     * @param status 加载数据展示画面
     *               0:正在加载，
     *               1：加载失败
     *               2：没有数据
     *               3：有数据
     */
    private void showStatus(int status) {
        // Controls the list area only; status 3 hides all three indicators so the list shows, and
        // values outside 0 to 3 change nothing.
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

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.tv_choose)
    TextView tvChoose;
    @BindView(R.id.ll_main_none_data)
    LinearLayout llMainNoneData;
    @BindView(R.id.ll_main_loading_failure)
    LinearLayout llMainLoadingFailure;
    @BindView(R.id.main_loading)
    ProgressBar mainLoading;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    /**
     * @param status 一级分类加载数据展示画面
     *               0:正在加载，
     *               1：加载失败
     *               2：没有数据
     *               3：有数据
     */
    private void showMainStatus(int status) {
        // Same four states for the category area, which shows before any tab exists and is
        // separate from the list-area views.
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

    /**
     * Time of the last back press that showed the hint; starting at 0 makes the first press always
     * show it.
     */
    private long mBackPressed;

    @Override
    public void onBackPressed() {
        // Example: a press at time t and another before t + 2000 ms closes the screen; a later
        // press shows the hint again and restarts the window.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, "再按一次退出天天洗车", Toast.LENGTH_SHORT).show();
            mBackPressed = System.currentTimeMillis();
        }
    }
}
