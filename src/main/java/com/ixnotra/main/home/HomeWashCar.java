/*
 * Fetches the car-wash card packages, shows them in a two-column grid, and opens PayConfirmAct for
 * the chosen package once checkLogin passes. onCreate binds the views, then init sets up the
 * adapter and getCard sends the request. The shared callback moves the screen through the loading,
 * failure, empty and content states with showStatus. setGoodsInfo keeps only the packages whose
 * trob is 0 and turns each into a GoodsBean that also carries its content, valid days and use
 * count. It then gives that filtered list to the adapter, so a grid position indexes infos
 * directly. The failure panel sends a clone of the stored call again.
 */
package com.ixnotra.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnotra.R;
import com.ixnotra.adapter.HomeWashCarAdapter;
import com.ixnotra.bean.CardBean;
import com.ixnotra.bean.GoodsBean;
import com.ixnotra.main.base.BaseActivity;
import com.ixnotra.main.base.BaseResponse;
import com.ixnotra.main.base.MyApplication;
import com.ixnotra.main.common.PayConfirmAct;
import com.ixnotra.util.ApiService;
import com.ixnotra.util.OnButtonClickListener;
import com.ixnotra.util.RetrofitBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 车辆清洗
 */

public class HomeWashCar extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_nearby_wash_point)
    TextView tvNearbyWashPoint;
    @BindView(R.id.ll_loading_failure)
    LinearLayout llLoadingFailure;
    @BindView(R.id.ll_none_data)
    LinearLayout llNoneData;
    @BindView(R.id.loading)
    ProgressBar loading;

    private HomeWashCarAdapter adapter;
    /**
     * Holds only the filtered entries and is the same list passed to the adapter, which keeps the
     * click positions aligned with it.
     */
    private List<GoodsBean> infos;
    /**
     * Kept so the failure panel can clone it, because a Retrofit Call runs only once.
     */
    private Call<BaseResponse<CardBean>> call;

    /**
     * Used by both the first request and retries. A code of 1 counts as success; any other code
     * shows the failure panel and toasts the message, and "" + null gives the text "null" instead
     * of an exception.
     */
    private Callback<BaseResponse<CardBean>> callback = new Callback<BaseResponse<CardBean>>() {
        @Override
        public void onResponse(Call<BaseResponse<CardBean>> call, Response<BaseResponse<CardBean>> response) {
            BaseResponse<CardBean> baseResponse = response.body();
            if (baseResponse != null) {
                if (baseResponse.getCode() == 1) {
                    CardBean cardBean = baseResponse.getData();
                    // Emptiness is checked on the raw list, before any filtering. If every entry
                    // has a non-zero trob, the content state (3) is shown with an empty grid.
                    if (cardBean.getList() == null || cardBean.getList().size() == 0) {
                        showStatus(2);
                    } else {
                        showStatus(3);
                        setGoodsInfo(cardBean);
                    }
                } else {
                    // 获取套餐列表失败
                    showStatus(1);
                    Toast.makeText(MyApplication.getInstance(), "" + baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else {
                showStatus(1);
            }
        }

        @Override
        public void onFailure(Call<BaseResponse<CardBean>> call, Throwable t) {
            // Network or parsing failures show the failure panel, which the user can tap to retry.
            showStatus(1);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home_wash_car);
        ButterKnife.bind(this);

        init();
        // init has to run first, because the callback passes data to the adapter that init
        // creates.
        getCard();
    }

    private void init() {
        infos = new ArrayList<>();
        adapter = new HomeWashCarAdapter(this);
        adapter.setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onClick(int resId, int position) {
                if (checkLogin()) {
                    Intent i = new Intent(HomeWashCar.this, PayConfirmAct.class);
                    // position indexes the filtered infos list.
                    i.putExtra("data", infos.get(position));
                    startActivity(i);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
    }

    private void getCard() {
        showStatus(0);
        // The service is rebuilt on each call, and the request parameters never change, so each
        // retry repeats the same query.
        ApiService service = RetrofitBase.retrofit(this).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("instartid", "0");
        params.put("incount", "200");
        call = service.getCardList(params);
        call.enqueue(callback);
    }

    private void setGoodsInfo(CardBean cardBean) {
        for (CardBean.ListBean bean : cardBean.getList()) {
            // Only packages with a trob of 0 are listed. For example, entries with trob 0, 1 and 0
            // give two grid cells, kept in their original order.
            if (bean.getTcardgoodspackage().getTrob() == 0) {
                GoodsBean info = new GoodsBean();
                info.setTitle(bean.getTcardgoods().getTname());
                // Coin payment is allowed only when the coin requirement is not zero.
                info.setCanUseCoin(bean.getTcardgoods().getTvirtualneed() != 0);
                info.setNum(1);
                info.setId(bean.getTcardgoods().getTid());

                info.setOriginalPrice((int) bean.getTcardgoods().getTmembermoney());
                info.setReducePrice((int) bean.getTcardgoods().getTmoney());
                info.setMarketPrice((int) bean.getTcardgoods().getTmarketmoney());
                info.setImgUrl(bean.getTcardgoods().getTminiimage());
                info.setNeedCoin((int) bean.getTcardgoods().getTvirtualneed());
                info.setSales(bean.getTcardgoods().getTsalecount());
                info.setRobNum(bean.getTcardgoodspackage().getTrobresetcount());
                info.setContent(bean.getTcardgoods().getTcontent());
                info.setUsefulDays(bean.getTcardgoods().getTcarddays());

                info.setType(1);
                // A per-user value of 0 becomes a limit of 99; a value such as 2 is copied across
                // unchanged.
                if (bean.getTcardgoodspackage().getTrobuseronly() == 0) {
                    info.setRobNumLimit(99);
                } else {
                    info.setRobNumLimit(bean.getTcardgoodspackage().getTrobuseronly());
                }
                // Cards marked single store tsinglecount as their use count; all other cards get
                // -1 instead.
                if (bean.getTcardgoods().isTissingle()) {
                    info.setUseTimes(bean.getTcardgoods().getTsinglecount());
                } else {
                    info.setUseTimes(-1);
                }
                infos.add(info);
            }
        }
        // Called once, after the loop, so the adapter and the click handler share this one list.
        adapter.setData(infos);
    }

    @OnClick({R.id.iv_back, R.id.ll_loading_failure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_loading_failure:
                // clone builds an unexecuted copy of the same request with the same parameters and
                // sends it through the same callback. The spinner replaces the panel, so the retry
                // cannot be tapped again.
                showStatus(0);
                call.clone().enqueue(callback);
                break;
        }
    }

    /**
     * Codes: 0 loading, 1 failure, 2 empty, 3 content. Every case sets all three views, so at most
     * one of them is visible, and an unknown code leaves the views as they are.
     */
    private void showStatus(int status) {
        switch (status) {
            case 0:
                //获取数据前
                loading.setVisibility(View.VISIBLE);
                llLoadingFailure.setVisibility(View.GONE);
                llNoneData.setVisibility(View.GONE);
                break;
            case 1:
                //获取数据失败
                loading.setVisibility(View.GONE);
                llLoadingFailure.setVisibility(View.VISIBLE);
                llNoneData.setVisibility(View.GONE);
                break;
            case 2:
                //无数据
                loading.setVisibility(View.GONE);
                llLoadingFailure.setVisibility(View.GONE);
                llNoneData.setVisibility(View.VISIBLE);
                break;
            case 3:
                //获取数据成功
                loading.setVisibility(View.GONE);
                llLoadingFailure.setVisibility(View.GONE);
                llNoneData.setVisibility(View.GONE);
                break;
        }
    }
}
