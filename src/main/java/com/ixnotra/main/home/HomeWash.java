/*
 * Fetches a list of card packages from the server, shows them in a vertical list, and opens
 * PayConfirmAct for the package whose button is tapped. onCreate binds the views, init wires the
 * adapter and its click handler, and getCard sends the request. A single callback then switches
 * the screen between the loading, failure, empty and content states through showStatus. On
 * success, the adapter gets the raw list entries, and setGoodsInfo builds infos as a parallel
 * GoodsBean list in the same order, so one row position indexes both. Tapping the failure panel
 * sends a clone of the stored call again.
 */
package com.ixnotra.main.home;

import android.content.Intent;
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
import com.ixnotra.adapter.HomeWashAdapter;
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

public class HomeWash extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_loading_failure)
    LinearLayout llLoadingFailure;
    @BindView(R.id.ll_none_data)
    LinearLayout llNoneData;
    @BindView(R.id.loading)
    ProgressBar loading;

    private HomeWashAdapter adapter;
    /**
     * GoodsBean entries in the same order as the adapter rows; the click handler reads this list
     * by row position, so it must be filled before any tap can reach it.
     */
    private List<GoodsBean> infos;
    private CardBean cardBean;
    /**
     * Kept so the failure panel can clone it, because a Retrofit Call can be executed only once.
     */
    private Call<BaseResponse<CardBean>> call;

    /**
     * Shared by the first request and every retry. A code of 1 counts as success; any other code
     * shows the failure panel and toasts the server message, where the leading "" turns a null
     * message into the text "null" instead of throwing.
     */
    private Callback<BaseResponse<CardBean>> callback = new Callback<BaseResponse<CardBean>>() {
        @Override
        public void onResponse(Call<BaseResponse<CardBean>> call, Response<BaseResponse<CardBean>> response) {
            BaseResponse<CardBean> baseResponse = response.body();
            if (baseResponse != null) {
                if (baseResponse.getCode() == 1) {
                    cardBean = baseResponse.getData();
                    // A null or empty list shows the empty panel (status 2) and leaves both the
                    // adapter and infos untouched.
                    if (cardBean.getList() == null || cardBean.getList().size() == 0) {
                        showStatus(2);
                    } else {
                        showStatus(3);
                        // The adapter and infos are filled from the same list in the same order,
                        // which keeps a row position valid as an index into infos.
                        adapter.setData(cardBean.getList());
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
            // Network and conversion errors end up here and show the failure panel, which the user
            // can tap to retry.
            showStatus(1);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home_wash);
        ButterKnife.bind(this);

        // init must run before getCard, because the callback writes to the adapter that init
        // creates.
        init();
        getCard();
    }

    private void init() {
        infos = new ArrayList<>();
        adapter = new HomeWashAdapter(this);
        adapter.setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onClick(int resId, int position) {
                Intent i = new Intent(HomeWash.this, PayConfirmAct.class);
                i.putExtra("data", infos.get(position));
                startActivity(i);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void getCard() {
        showStatus(0);
        // The service is built from RetrofitBase on each call, and the parameters are fixed, so
        // every retry sends the same instartid and incount values.
        ApiService service = RetrofitBase.retrofit(this).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("instartid", "0");
        params.put("incount", "200");
        call = service.getCardList(params);
        call.enqueue(callback);
    }

    private void setGoodsInfo(CardBean cardBean) {
        for (CardBean.ListBean bean : cardBean.getList()) {
            infos.add(getGoodsInfo(bean));
        }
    }

    //购卡页（UserCard）也用这份购买信息
    public static GoodsBean getGoodsInfo(CardBean.ListBean bean) {
        GoodsBean info = new GoodsBean();
        info.setTitle(bean.getTcardgoods().getTname());
        // An item is marked as payable with coins only when its coin requirement is not zero.
        info.setCanUseCoin(bean.getTcardgoods().getTvirtualneed() != 0);
        info.setNum(1);
        info.setId(bean.getTcardgoods().getTid());//tcardgoods表里的id

        info.setOriginalPrice((int) bean.getTcardgoods().getTmembermoney());
        info.setReducePrice((int) bean.getTcardgoods().getTmoney());
        info.setMarketPrice((int) bean.getTcardgoods().getTmarketmoney());
        info.setImgUrl(bean.getTcardgoods().getTminiimage());
        info.setNeedCoin((int) bean.getTcardgoods().getTvirtualneed());
        info.setSales(bean.getTcardgoods().getTsalecount());
        info.setRobNum(bean.getTcardgoodspackage().getTrobresetcount());
        info.setType(1);
        // A trobuseronly of 0 becomes a limit of 99; any other value, such as 3, is copied
        // across as the limit.
        if (bean.getTcardgoodspackage().getTrobuseronly() == 0) {
            info.setRobNumLimit(99);
        } else {
            info.setRobNumLimit(bean.getTcardgoodspackage().getTrobuseronly());
        }
        return info;
    }

    @OnClick({R.id.iv_back, R.id.ll_loading_failure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_loading_failure:
                // clone gives a fresh copy of the same request that has not been executed, which
                // is needed because the stored call has already run. The spinner replaces the
                // panel, so the retry cannot be tapped again.
                showStatus(0);
                call.clone().enqueue(callback);
                break;
        }
    }

    /**
     * Codes: 0 loading, 1 failure, 2 empty, 3 content. Each case sets all three views so that at
     * most one of them is visible, and any other value changes nothing.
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
