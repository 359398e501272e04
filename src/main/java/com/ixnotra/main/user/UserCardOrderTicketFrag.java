/*
 * Shows the signed-in user's card records in a list, loaded from the server, with swipe-to-refresh
 * and overlay views for loading, failure and empty results. getUserCard builds the request and
 * keeps it in call, and the shared callback fills cards and the adapter, then picks an overlay
 * through showStatus. The list reloads on a swipe, on a successful BindResult event from EventBus,
 * or when the retry view is tapped; the retry clones the last call. cards is the only copy of the
 * loaded data, and the adapter's click listener uses it to find the record behind a row, so it
 * must match what the adapter was last given.
 */
package com.ixnotra.main.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnotra.R;
import com.ixnotra.adapter.UserCardShopOrderAdapter;
import com.ixnotra.bean.WashOrderTicketBean;
import com.ixnotra.main.base.BaseFragment;
import com.ixnotra.main.base.BaseResponse;
import com.ixnotra.main.base.MyApplication;
import com.ixnotra.main.common.CommonBindDialog;
import com.ixnotra.util.ApiService;
import com.ixnotra.util.EventMessage;
import com.ixnotra.util.OnButtonClickListener;
import com.ixnotra.util.RetrofitBase;
import com.ixnotra.util.UserUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserCardOrderTicketFrag extends BaseFragment {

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
    Unbinder unbinder;
    private UserCardShopOrderAdapter adapter;
    /**
     * Holds an empty bean from init until the first non-empty successful response replaces it; row
     * positions from the adapter index into its lists.
     */
    private WashOrderTicketBean cards;
    private boolean isRefresh;

    /**
     * Last list request built by getUserCard; a Retrofit Call can be enqueued only once, so
     * onViewClicked clones it to repeat the same parameters.
     */
    private Call<BaseResponse<WashOrderTicketBean>> call;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_user_card, container, false);
        // Views must be bound before init and getUserCard, since both use the bound recyclerView
        // and swRefresh.
        unbinder = ButterKnife.bind(this, view);
        // Registration here is paired with unregistration in onDestroyView, so a re-created view
        // registers again only after the old one was removed; EventBus rejects a second
        // registration of the same subscriber.
        EventBus.getDefault().register(this);
        init();
        getUserCard();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because getUserCard changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBindResult(EventMessage.BindResult bindResult) {
        if (bindResult.bindSuccess)
            getUserCard();
    }

    /**
     * When this fires, swRefresh is already refreshing, so getUserCard skips the centred loading
     * view and the swipe spinner alone shows progress.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getUserCard();
        }
    };

    private void init() {
        cards = new WashOrderTicketBean();
        adapter = new UserCardShopOrderAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        //下拉刷新
        swRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swRefresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color
                .holo_red_light, android.R.color.holo_orange_light);
        // End offset of the spinner is 24 dp turned into pixels for this screen.
        swRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension
                (TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swRefresh.setOnRefreshListener(refreshListener);

        adapter.setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onClick(int viewId, int position) {
                // Only records not yet bound open the bind dialog; taps on bound rows do nothing.
                // The dialog gets the record's tid as text, the value 1 and the tname at the same
                // position in tbcardgoods.
                if (!cards.getTbcardrecord().get(position).is_tisbind()) {

                    CommonBindDialog dialog = new CommonBindDialog(getActivity(), R.style
                            .NoBorderDialog, String.valueOf(cards.getTbcardrecord().get(position)
                            .get_tid()), 1, cards.getTbcardgoods().get(position).get_tname());
                    dialog.show();
                }
            }
        });

    }

    private void showBindDialog(final int position) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_bind_car_no, null);
        final TextInputLayout tilContainer = (TextInputLayout) view.findViewById(R.id.til_container);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setView(view)
                .setMessage("提示")
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = tilContainer.getEditText().getText().toString();
                if (TextUtils.isEmpty(content)) {
                    tilContainer.setError("请输入车牌号");
                    tilContainer.setErrorEnabled(true);
                } else if (content.contains(" ")) {
                    tilContainer.setError("车牌号不能包含空格");
                    tilContainer.setErrorEnabled(true);
                } else {
                    tilContainer.setErrorEnabled(false);
                    bindCarNo(content, position, dialog);
                }
            }
        });
    }

    /**
     * Sends the car number with the card record's tid. On code 1 it closes the dialog and reloads.
     * Any other code only shows the server message and leaves the dialog open for another try; a
     * null body does nothing.
     */
    private void bindCarNo(String carNo, int position, final AlertDialog dialog) {
        ApiService service = RetrofitBase.retrofitRC().create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("carno", carNo);
        params.put("tcardid", String.valueOf(cards.getTbcardrecord().get(position).get_tid()));
        Call<BaseResponse> call = service.bindCarNo(params);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse result = response.body();
                if (null != result) {
                    if (result.getCode() == 1) {
                        Toast.makeText(getActivity(), "绑定成功", Toast.LENGTH_SHORT).show();
                        // Setting refreshing before getUserCard makes it skip the loading overlay,
                        // so the spinner stands in for it.
                        swRefresh.setRefreshing(true);
                        dialog.dismiss();
                        getUserCard();
                    } else {
                        Toast.makeText(getActivity(), "" + result.getMsg(), Toast
                                .LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Only a toast; the dialog stays open.
                Toast.makeText(getActivity(), "绑定失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void getUserCard() {
        // A refresh already in progress has its own spinner, so the loading view is shown only for
        // loads started some other way.
        if (!swRefresh.isRefreshing()) {
            showStatus(0);
        }
        ApiService service = RetrofitBase.retrofitRC().create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("taccountid", String.valueOf(UserUtil.getUserId(getActivity())));
        params.put("num", "200");

        call = service.getUserCardShopList(params);
        call.enqueue(callback);
    }

    private Callback<BaseResponse<WashOrderTicketBean>> callback = new Callback<BaseResponse<WashOrderTicketBean>>() {
        @Override
        public void onResponse(Call<BaseResponse<WashOrderTicketBean>> call, Response<BaseResponse<WashOrderTicketBean>> response) {
            // An answer that arrives after onDestroyView has no views left to show it in.
            if (swRefresh == null) return;
            BaseResponse<WashOrderTicketBean> result = response.body();
            // Stopped before any branch, so the spinner ends whatever the outcome.
            swRefresh.setRefreshing(false);
            if (null != result) {
                if (result.getCode() == 1) {
                    // Emptiness is judged by tbcardrecord alone; cards and the adapter keep their
                    // previous contents in this case.
                    if (result.getData().getTbcardrecord().size() == 0) {
                        showStatus(2);
                    } else {
                        // cards is replaced before setData so that later clicks index the same
                        // lists the adapter shows.
                        cards = result.getData();
                        adapter.setData(cards.getTbcardgoods(), cards.getTbcardrecord());
                        showStatus(3);
                    }
                } else {
                    // A non-1 code shows the failure overlay along with the server message.
                    showStatus(1);
                    Toast.makeText(MyApplication.getInstance(), "" + result.getMsg(), Toast
                            .LENGTH_SHORT).show();
                }
            } else {
                showStatus(1);
            }
        }

        @Override
        public void onFailure(Call<BaseResponse<WashOrderTicketBean>> call, Throwable t) {
            if (swRefresh == null) return;
            swRefresh.setRefreshing(false);
            showStatus(1);
        }
    };


    /**
     * 用于显示加载的动态或结果
     *
     * @param status 0--加载中    1--加载失败  2--无相关数据   3--隐藏加载动画
     */
    private void showStatus(int status) {
        // Case 3 hides all three overlays and leaves the list visible; any other value changes
        // nothing.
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
     * Retry from the failure overlay: shows the loading view and resends the last request through
     * the same callback, so the result is handled just as in getUserCard.
     */
    @OnClick(R.id.tv_refresh)
    public void onViewClicked() {
        showStatus(0);
        call.clone().enqueue(callback);
    }
}
