/*
 * Shows the user's self-service orders in a swipe-to-refresh list, loaded in pages from the
 * order-list endpoint. getUserOrder builds a request from startPage and pageCount and enqueues it
 * on the shared callback. The callback filters self-service records into orders, passes them to
 * the adapter and picks the loading, failure, empty or content view through showStatus. The flags
 * isRefresh, isLoadingMore and isNoMore are shared by the refresh listener, the scroll listener,
 * the EventBus subscribers and the callback, and they decide whether a response replaces the list
 * or adds to it.
 */
package com.ixnotra.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnotra.R;
import com.ixnotra.adapter.UserOrderAdapter;
import com.ixnotra.bean.UserOrderBean;
import com.ixnotra.main.base.BaseActivity;
import com.ixnotra.main.base.BaseResponse;
import com.ixnotra.main.common.QRCodeDialog;
import com.ixnotra.main.common.ZbarQrCodeScan;
import com.ixnotra.util.ApiService;
import com.ixnotra.util.EventMessage;
import com.ixnotra.util.OnButtonClickListener;
import com.ixnotra.util.RetrofitBase;
import com.ixnotra.util.SystemUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 自助订单界面
 * zbar第三方二维码扫描
 */
public class UserOrder extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swRefresh;
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.ll_loading_failure)
    LinearLayout llLoadingFailure;
    @BindView(R.id.ll_none_data)
    LinearLayout llNoneData;
    /**
     * Filtered orders shown by the adapter; click positions from the adapter index into this list,
     * so it must match what was last passed to setData.
     */
    private List<UserOrderBean.TrecordsBean> orders;
    private UserOrderAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * Latest request built by getUserOrder; the failure view replays it through clone().
     */
    private Call<BaseResponse<UserOrderBean>> call;
    private int type;
    /**
     * The callback clears orders only when a successful response arrives, so the old rows stay
     * visible until then.
     */
    private boolean isRefresh;//是否是刷新
    private boolean isLoadingMore;
    /**
     * Set when a page comes back empty, which blocks further load-more requests until initData
     * resets it.
     */
    private boolean isNoMore;//没有更多的view
    /**
     * Sent as instartid: 0 on the first load or a refresh, otherwise the smallest tid collected in
     * pagerList.
     */
    private int startPage;
    /**
     * Sent as incount, the number of records requested each time.
     */
    private int pageCount = 200;
    private int lastVisibleItem;
    /**
     * Collects every tid from successful pages until initData clears it, so getMinPagerId returns
     * the minimum over the pages fetched since the last refresh.
     */
    private List<Integer> pagerList;
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The swipe spinner is already showing here, so getUserOrder skips the full-screen
            // loading view.
            isRefresh = true;
            //刷新下拉刷新page应重新归零
            startPage = 0;
            getUserOrder();
        }
    };
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The bottom is reached when the last visible index is the final item.
            super.onScrollStateChanged(recyclerView, newState);
            //滚动到底部时
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                // The guards stop a second request while one is in flight, after an empty page, or
                // during a pull-to-refresh.
                if (!isLoadingMore && !isNoMore && !swRefresh.isRefreshing()) {
                    isLoadingMore = true;
                    getUserOrder();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Cached on every scroll because onScrollStateChanged receives no position to test
            // against.
            lastVisibleItem = manager.findLastVisibleItemPosition();
        }
    };
    private Callback<BaseResponse<UserOrderBean>> callback = new Callback<BaseResponse<UserOrderBean>>() {
        @Override
        public void onResponse(Call<BaseResponse<UserOrderBean>> call, Response<BaseResponse<UserOrderBean>> response) {
            // Both the spinner and isLoadingMore are reset on every response, so a later scroll
            // can load again.
            swRefresh.setRefreshing(false);
            // Retrofit gives a null body for non-2xx responses, which leads to the failure view in
            // the outer else.
            BaseResponse<UserOrderBean> baseResponse = response.body();
            isLoadingMore = false;
            if (baseResponse != null) {
                // Code 1 means success; any other code shows the server message as a toast and
                // then the failure view.
                if (baseResponse.getCode() == 1) {
                    // Clearing before the size checks makes orders.size() below count only this
                    // response's rows.
                    if (isRefresh) {
                        initData();
                    }
                    // Empty page with no rows shows the empty view; an empty page after earlier
                    // rows keeps the list and ends load-more.
                    if (baseResponse.getData().getTrecords().size() == 0 && orders.size() == 0) {
                        isNoMore = true;
                        showStatus(2);
                    } else if (baseResponse.getData().getTrecords().size() == 0) {
                        isNoMore = true;
                        showStatus(3);
                    } else {
                        getOilData(baseResponse.getData().getTrecords());
                        //下一页从已取得的最小订单id开始
                        startPage = getMinPagerId(baseResponse.getData().getTrecords());
                        showStatus(3);
                    }
                } else {
                    Toast.makeText(UserOrder.this, "" + baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    showStatus(1);
                }
            } else {
                showStatus(1);
            }
        }

        @Override
        public void onFailure(Call<BaseResponse<UserOrderBean>> call, Throwable t) {
            // isRefresh is cleared so a later load-more response does not wipe the existing rows.
            showStatus(1);
            isRefresh = false;
            swRefresh.setRefreshing(false);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_order);
        ButterKnife.bind(this);
        // Registered before the first request and unregistered in onDestroy; the subscribers run
        // on the main thread because they change views.
        EventBus.getDefault().register(this);
        initView();
        getUserOrder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //绑定成功后刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBindResult(EventMessage.BindResult bindResult) {
        // A failed bind is ignored; the spinner is turned on first so getUserOrder skips the
        // full-screen loading view.
        if (bindResult.bindSuccess) {
            isRefresh = true;
            swRefresh.setRefreshing(true);
            startPage = 0;
            getUserOrder();
        }
    }

    private void initData() {
        orders.clear();
        adapter.notifyDataSetChanged();
        pagerList.clear();
        isRefresh = false;
        isNoMore = false;
    }

    //二维码弹窗关闭后刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismissEvent(EventMessage.QrCodeDismiss messaage) {
        // Unlike a pull-to-refresh, this clears the list before the request is sent, and initData
        // leaves isRefresh false.
        if (messaage.isDismiss) {
            swRefresh.setRefreshing(true);
            initData();
            startPage = 0;
            getUserOrder();
        }
    }

    private void initView() {
        // Both lists are created before the adapter and its click listener, which read orders.
        pagerList = new ArrayList<>();
        orders = new ArrayList<>();
        adapter = new UserOrderAdapter(this);
        adapter.setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onClick(int resId, int position) {
                // resId 0 opens the QR dialog for the clicked order; 1 opens the scanner; other
                // values do nothing.
                switch (resId) {
                    case 0:
                        QRCodeDialog dialog = new QRCodeDialog();
                        dialog.show(getFragmentManager(), "");
                        Bundle bundle = new Bundle();
                        // The dialog receives the record tid as data, the fixed type "3", and the
                        // goods name.
                        bundle.putString("data", String.valueOf(orders.get(position).getTgoodsrecord().getTid()));
                        bundle.putString("type", String.valueOf(3));
                        bundle.putString("name", String.valueOf(orders.get(position).getTgoods().getTname()));
                        dialog.setArguments(bundle);
                        break;
                    case 1:
                        //调用扫一扫之前先判断是否有相机权限，高版本机型6.0动态获取
                        if (SystemUtil.isAndroidM()) {
                            // The scanner starts only when requestCameraPerm() returns true;
                            // otherwise the click does nothing.
                            if (requestCameraPerm()) {
                                startActivity(new Intent(UserOrder.this, ZbarQrCodeScan.class));
                            }
                        } else {
                            startActivity(new Intent(UserOrder.this, ZbarQrCodeScan.class));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        swRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swRefresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color
                .holo_red_light, android.R.color.holo_orange_light);
        // 24dp converted to pixels for this screen, used as the spinner's end offset.
        swRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swRefresh.setOnRefreshListener(refreshListener);
    }

    @OnClick({R.id.iv_back, R.id.ll_loading_failure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_loading_failure:
                showStatus(0);
                // A Retrofit Call runs only once, so the clone sends the same instartid and
                // incount again.
                call.clone().enqueue(callback);
                break;
        }
    }

    private void getUserOrder() {
        // Avoids showing the loading view on top of the swipe spinner.
        if (!swRefresh.isRefreshing()) {
            showStatus(0);
        }
        ApiService service = RetrofitBase.retrofit(this).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("instartid", String.valueOf(startPage));
        params.put("incount", String.valueOf(pageCount));
        // Stored in call so the failure view can retry this exact request.
        call = service.getUserOrderList(params);
        call.enqueue(callback);
    }

    /**
     * Called only with a non-empty page, so pagerList is never empty and Collections.min cannot
     * throw.
     */
    private int getMinPagerId(List<UserOrderBean.TrecordsBean> records) {
        for (UserOrderBean.TrecordsBean record : records) {
            pagerList.add(Integer.valueOf(record.getTgoodsrecord().getTid()));
        }
        return Collections.min(pagerList);
    }

    //筛选自助洗浴订单（后台没有筛选）
    private void getOilData(List<UserOrderBean.TrecordsBean> lists) {
        // Matching records are appended to orders, and the adapter always receives the whole list.
        for (UserOrderBean.TrecordsBean bean : lists) {
            if (bean.getTgoods().isTselfservice()) {
                orders.add(bean);
            }
        }
        adapter.setData(orders);
    }

    /**
     * @param status 页面显示状态
     *               0 显示加载
     *               1 获取数据失败
     *               2 获取数据为空
     *               3 展示主界面
     */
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
}
