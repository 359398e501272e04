/*
 * Shows the user's ordinary, non-self-service orders in a swipe-to-refresh list, loaded in pages
 * from the same order-list endpoint. Each request sends startPage as instartid and pageCount as
 * incount; the shared callback reads the result. The callback keeps only non-self-service records,
 * and getNormalData picks the empty or content view from the filtered list. Refresh, load-more and
 * EventBus paths all share the flags isRefresh, isLoadingMore and isNoMore, which control whether
 * a response replaces or extends orders.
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
 * 普通订单界面
 * zbar第三方二维码扫描
 */
public class UserOrderNormal extends BaseActivity {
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
     * Filtered rows shown by the adapter; adapter click positions index into this list, so its
     * order must match what setData last received.
     */
    private List<UserOrderBean.TrecordsBean> orders;
    private UserOrderAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * Overwritten by each getUserOrder call; the failure view clones it to retry.
     */
    private Call<BaseResponse<UserOrderBean>> call;
    /**
     * The list is cleared only when a successful response arrives, so existing rows stay on screen
     * until then.
     */
    private boolean isRefresh;//是否是刷新
    private boolean isLoadingMore;
    /**
     * Set after an empty page; load-more stays blocked until initData clears it.
     */
    private boolean isNoMore;//没有更多的state
    /**
     * Request cursor: 0 on the first load or a refresh, otherwise the smallest tid gathered in
     * pagerList.
     */
    private int startPage;
    /**
     * Number of records requested per call, sent as incount.
     */
    private int pageCount = 200;
    private int lastVisibleItem;
    /**
     * Holds every tid from successful pages until initData clears it, so the cursor is the minimum
     * over everything fetched since the last refresh.
     */
    private List<Integer> pagerList;
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The swipe spinner is already visible, so getUserOrder will not also show the loading
            // view.
            isRefresh = true;
            //刷新下拉刷新page应重新归零
            startPage = 0;
            getUserOrder();
        }
    };
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Bottom means the last visible index equals itemCount minus one.
            super.onScrollStateChanged(recyclerView, newState);
            //滚动到底部时
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                // Skips loading when a request is in flight, no more pages exist, or a
                // pull-to-refresh is running.
                if (!isLoadingMore && !isNoMore && !swRefresh.isRefreshing()) {
                    isLoadingMore = true;
                    getUserOrder();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Saved here because the state callback has no position of its own.
            lastVisibleItem = manager.findLastVisibleItemPosition();
        }
    };
    private Callback<BaseResponse<UserOrderBean>> callback = new Callback<BaseResponse<UserOrderBean>>() {
        @Override
        public void onResponse(Call<BaseResponse<UserOrderBean>> call, Response<BaseResponse<UserOrderBean>> response) {
            // Resets the spinner and isLoadingMore on any response, allowing the next load-more.
            swRefresh.setRefreshing(false);
            // A non-2xx response has a null body in Retrofit and ends in the failure view.
            BaseResponse<UserOrderBean> baseResponse = response.body();
            isLoadingMore = false;
            if (baseResponse != null) {
                // Only code 1 counts as success; other codes show the server message and the
                // failure view.
                if (baseResponse.getCode() == 1) {
                    if (isRefresh) {
                        // Done before the size checks so orders.size() reflects only the new
                        // response.
                        initData();
                    }
                    // Empty page and empty list gives the empty view; empty page with rows kept
                    // shows content and stops load-more.
                    if (baseResponse.getData().getTrecords().size() == 0 && orders.size() == 0) {
                        isNoMore = true;
                        showStatus(2);
                    } else if (baseResponse.getData().getTrecords().size() == 0) {
                        isNoMore = true;
                        showStatus(3);
                    } else {
                        // getNormalData sets the view itself.
                        getNormalData(baseResponse.getData().getTrecords());
                        //下一页从已取得的最小订单id开始
                        startPage = getMinPagerId(baseResponse.getData().getTrecords());
                    }
                } else {
                    Toast.makeText(UserOrderNormal.this, "" + baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    showStatus(1);
                }
            } else {
                showStatus(1);
            }
        }

        @Override
        public void onFailure(Call<BaseResponse<UserOrderBean>> call, Throwable t) {
            // Clearing isRefresh keeps a later load-more response from wiping the list.
            showStatus(1);
            isRefresh = false;
            swRefresh.setRefreshing(false);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_order_normal);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; MAIN thread mode lets the subscribers touch views.
        EventBus.getDefault().register(this);
        initView();
        getUserOrder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A page still on its way no longer keeps this screen alive.
        call.cancel();
    }

    //绑定成功后刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBindResult(EventMessage.BindResult bindResult) {
        // Turning the spinner on first makes getUserOrder skip the loading view.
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
        if (messaage.isDismiss) {
            // The list is emptied before the request, and initData leaves isRefresh false for the
            // response.
            swRefresh.setRefreshing(true);
            initData();
            startPage = 0;
            getUserOrder();
        }
    }

    private void initView() {
        // Created before the adapter listener, which reads orders.
        pagerList = new ArrayList<>();
        orders = new ArrayList<>();
        adapter = new UserOrderAdapter(this);
        adapter.setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onClick(int resId, int position) {
                // 0 opens the QR dialog for the order at position, 1 opens the scanner, anything
                // else is ignored.
                switch (resId) {
                    case 0:
                        QRCodeDialog dialog = new QRCodeDialog();
                        dialog.show(getFragmentManager(), "");
                        Bundle bundle = new Bundle();
                        // Dialog arguments are the record tid, a fixed type "3", and the goods
                        // name.
                        bundle.putString("data", String.valueOf(orders.get(position).getTgoodsrecord().getTid()));
                        bundle.putString("type", String.valueOf(3));
                        bundle.putString("name", String.valueOf(orders.get(position).getTgoods().getTname()));
                        dialog.setArguments(bundle);
                        break;
                    case 1:
                        //调用扫一扫之前先判断是否有相机权限，高版本机型6.0动态获取
                        if (SystemUtil.isAndroidM()) {
                            // Starts the scanner only if requestCameraPerm() returns true.
                            if (requestCameraPerm()) {
                                startActivity(new Intent(UserOrderNormal.this, ZbarQrCodeScan.class));
                            }
                        } else {
                            startActivity(new Intent(UserOrderNormal.this, ZbarQrCodeScan.class));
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
        // Converts 24dp to pixels as the spinner's end offset.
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
                // A Retrofit Call cannot be executed twice, so a clone resends the same
                // parameters.
                call.clone().enqueue(callback);
                break;
        }
    }

    private void getUserOrder() {
        // Keeps the loading view from appearing under an active swipe spinner.
        if (!swRefresh.isRefreshing()) {
            showStatus(0);
        }
        ApiService service = RetrofitBase.retrofit(this).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("instartid", String.valueOf(startPage));
        params.put("incount", String.valueOf(pageCount));
        // Kept in call so a failure can be retried with the same instartid.
        call = service.getUserOrderList(params);
        call.enqueue(callback);
    }

    //筛选非自助订单
    private void getNormalData(List<UserOrderBean.TrecordsBean> lists) {
        for (UserOrderBean.TrecordsBean bean : lists) {
            // Keeps only records whose goods are not self-service, appending to earlier pages.
            if (!bean.getTgoods().isTselfservice()) {
                orders.add(bean);
            }
        }
        // Counts the whole filtered list, so a page with only self-service records still shows
        // earlier rows, or the empty view if there are none.
        if (orders.size() == 0) {
            showStatus(2);
        } else {
            showStatus(3);
            adapter.setData(orders);
        }
    }

    private int getMinPagerId(List<UserOrderBean.TrecordsBean> records) {
        for (UserOrderBean.TrecordsBean record : records) {
            pagerList.add(Integer.valueOf(record.getTgoodsrecord().getTid()));
        }
        // Only reached with a non-empty page, so pagerList has elements and Collections.min does
        // not throw.
        return Collections.min(pagerList);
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
