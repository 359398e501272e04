/*
 * Shows wash-car records as a list that loads 20 at a time as the user scrolls to the bottom.
 * Every request goes through getWashRecord. The shared callback appends the returned records to
 * recordsBeen and moves the paging cursor to the smallest tid seen so far. It also switches the
 * loading, failure and empty overlays through showStatus. The flags isLoadingMore and isNoMore
 * gate the scroll listener, so it starts one page request at a time and none after an empty page.
 */
package com.ixnotra.main.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnotra.R;
import com.ixnotra.adapter.UserWashCarRecordAdapter;
import com.ixnotra.bean.UserWashRecordBean;
import com.ixnotra.main.base.BaseActivity;
import com.ixnotra.main.base.BaseResponse;
import com.ixnotra.main.base.MyApplication;
import com.ixnotra.util.ApiService;
import com.ixnotra.util.RetrofitBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserWashCarRecord extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.ll_loading_failure)
    LinearLayout llLoadingFailure;
    @BindView(R.id.ll_none_data)
    LinearLayout llNoneData;

    private UserWashCarRecordAdapter adapter;
    /**
     * Holds every record loaded so far in arrival order; the adapter is always handed this whole
     * list, not just the newest page.
     */
    private List<UserWashRecordBean.RecordsBean> recordsBeen;
    /**
     * Collects the tid of every record from every page and is never cleared, so its minimum covers
     * all loaded pages.
     */
    private List<Integer> pagerList;

    private LinearLayoutManager manager;
    /**
     * Adapter position of the last visible row, refreshed on each scroll event and compared with
     * the item count when scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * Set by the scroll listener before it starts a page request and cleared at the start of both
     * callback methods, so paging stays blocked until the request answers or fails.
     */
    private boolean isLoadingMore;
    /**
     * Becomes true once a successful response carries an empty page and is never reset, which ends
     * scroll paging for this screen.
     */
    private boolean isNoMore;
    /**
     * Holds the most recent request. The retry click clones it because a Retrofit Call can run
     * only once, so a retry resends the same instartid.
     */
    private Call<BaseResponse<UserWashRecordBean>> call;

    /**
     * Sent as instartid: 0 for the first page, then the smallest loaded tid.
     */
    private int startPage = 0;
    private final int pageCount = 20;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_wash_car_record);
        ButterKnife.bind(this);
        init();
        getWashRecord();
    }

    private void init() {
        pagerList = new ArrayList<>();
        recordsBeen = new ArrayList<>();
        adapter = new UserWashCarRecordAdapter(this);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @OnClick({R.id.iv_back, R.id.ll_loading_failure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_loading_failure:
                // The retry does not call showStatus(0), so the failure panel stays up until the
                // callback replaces it.
                call.clone().enqueue(callback);
                break;
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Fires only when scrolling stops with the final row visible.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == adapter.getItemCount()) {
                if (!isLoadingMore && !isNoMore) {
                    isLoadingMore = true;
                    getWashRecord();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = manager.findLastVisibleItemPosition();
        }
    };


    private Callback<BaseResponse<UserWashRecordBean>> callback = new Callback<BaseResponse<UserWashRecordBean>>() {
        @Override
        public void onResponse(Call<BaseResponse<UserWashRecordBean>> call, Response<BaseResponse<UserWashRecordBean>> response) {
            BaseResponse<UserWashRecordBean> baseResponse = response.body();
            // Cleared before any branch, so an error code or a missing body also lets the next
            // scroll start a request.
            isLoadingMore = false;
            if (baseResponse != null) {
                // Only a code of 1 counts as success; any other code keeps the list and toasts the
                // server's message.
                if (baseResponse.getCode() == 1) {
                    // An empty page with nothing loaded means there are no records at all, so the
                    // empty panel replaces the list.
                    if (baseResponse.getData().getRecords().size() == 0 && recordsBeen.size() == 0) {
                        isNoMore = true;
                        showStatus(2);
                    } else if (baseResponse.getData().getRecords().size() == 0) {
                        isNoMore = true;
                        showStatus(3);
                    } else {
                        recordsBeen.addAll(baseResponse.getData().getRecords());
                        // Reached only with a non-empty page, so pagerList is never empty when
                        // Collections.min runs.
                        startPage = getMinPagerId(baseResponse.getData().getRecords());
                        adapter.setData(recordsBeen);
                        showStatus(3);
                    }
                } else {
                    if (recordsBeen.size() == 0) {
                        showStatus(1);
                    } else {
                        showStatus(3);
                    }
                    Toast.makeText(MyApplication.getInstance(), "" + baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else {
                // A missing body keeps an already shown list and only toasts; with nothing shown,
                // the failure panel offers a retry.
                if (recordsBeen.size() != 0) {
                    showStatus(3);
                    Toast.makeText(UserWashCarRecord.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
                else {
                    showStatus(1);
                }
            }
        }

        @Override
        public void onFailure(Call<BaseResponse<UserWashRecordBean>> call, Throwable t) {
            // Network and conversion failures follow the same rule as a missing body.
            isLoadingMore = false;
            if (recordsBeen.size() != 0) {
                showStatus(3);
                Toast.makeText(UserWashCarRecord.this, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
            else {
                showStatus(1);
            }
        }
    };


    private void getWashRecord() {
        showStatus(0);
        // Builds a new service proxy for every request; the two paging values travel as form
        // fields.
        ApiService service = RetrofitBase.retrofit(this).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("instartid", String.valueOf(startPage));
        params.put("incount", String.valueOf(pageCount));
        call = service.getWashCarRecord(params);
        call.enqueue(callback);
    }

    /**
     * Adds each record's tid to pagerList and returns the smallest tid collected so far.
     * Collections.min throws on an empty list, so the first call must get at least one record.
     */
    private int getMinPagerId(List<UserWashRecordBean.RecordsBean> records) {
        for (UserWashRecordBean.RecordsBean bean : records) {
            pagerList.add(Integer.valueOf(bean.getTid()));
        }
        return Collections.min(pagerList);
    }

    /**
     * Status 0 shows the spinner, 1 the failure panel and 2 the empty panel, while 3 hides all
     * three; any other value changes nothing.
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
