/*
 * Shows the fuel-top-up screen: it loads one page of fuel products into a three-column grid, shows
 * a station count and an optional daily limit, and opens the payment screen for the selected
 * product. onCreate binds the views, sets up the list through init, and then starts two
 * independent asynchronous requests. The goods callback turns the server items into GoodsBean
 * entries in infos, which the adapter displays; taps on an item store its position in index, and
 * the buy button reads infos at that index. showStatus switches between the loading, failure and
 * empty layouts.
 */
package com.ixnotra.main.home;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnotra.R;
import com.ixnotra.adapter.HomeGasAdapter;
import com.ixnotra.bean.GoodsBean;
import com.ixnotra.bean.StoreGoodsBean;
import com.ixnotra.main.base.BaseActivity;
import com.ixnotra.main.base.BaseResponse;
import com.ixnotra.main.common.PayConfirmAct;
import com.ixnotra.util.ApiService;
import com.ixnotra.util.OnButtonClickListener;
import com.ixnotra.util.RetrofitBase;
import com.ixnotra.util.SharePreferenceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页加油
 */
public class HomeGas extends BaseActivity {
    @BindView(R.id.tv_gas_station_count)
    TextView tvGasStationCount;
    @BindView(R.id.tv_add_limit)
    TextView tvAddLimit;
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.ll_none_data)
    LinearLayout llNoneData;
    @BindView(R.id.ll_loading_failure)
    LinearLayout llLoadingFailure;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.tv_send_price)
    TextView tvSendPrice;
    private HomeGasAdapter adapter;
    /**
     * One GoodsBean per loaded server item, in the same order the adapter shows them, so adapter
     * positions and index point straight into this list.
     */
    private List<GoodsBean> infos;
    private List<StoreGoodsBean.ListBean> goodsList;
    /**
     * Sent as instartid; it starts at 0 and, after each non-empty page, becomes the smallest tid
     * of that page.
     */
    private int startPage = 0;
    private final int pageCount = 20;//每页数量
    private Call<BaseResponse<StoreGoodsBean>> call;
    /**
     * Position of the selected product; it starts at 0 to match the first item, which setGoodsInfo
     * marks as clicked.
     */
    private int index = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home_gas);
        ButterKnife.bind(this);
        // init must run before the requests because their callbacks write into infos and the
        // adapter, which init creates.
        init();
        getGoodsList();
        getGasStationCount();
    }

    private void init() {
        infos = new ArrayList<>();
        goodsList = new ArrayList<>();
        adapter = new HomeGasAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The flag argument is ignored: any tap replays the flip animation, shows that item's
        // bonus amount and remembers the position for the buy button.
        adapter.setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onClick(int flag, int position) {
                showAnim();
                tvSendPrice.setText("赠送" + infos.get(position).getSendPrice() + "元");
                index = position;//记录当前点击到第几个
            }
        });
        //显示加油限额
        int limit = SharePreferenceUtil.get(HomeGas.this, 0, "gaslimit", "setting");
        if (limit == 0) {
            tvAddLimit.setVisibility(View.GONE);
        } else {
            tvAddLimit.setText("每天加油限额为" + limit + "元");
        }
    }

    //播放加钱文字的动画
    private void showAnim() {
        // Flips the bonus text around its horizontal axis to 180 degrees and back to 0 within 800
        // ms, so the text ends in its normal orientation.
        ObjectAnimator animator = ObjectAnimator.ofFloat(tvSendPrice, "rotationX", 0.0F, 180F, 0.0F);
        animator.setDuration(800).start();
    }

    /**
     * 获取加油站数量
     */
    private void getGasStationCount() {
        // Sends fixed query values to getLBSStore and shows how many entries the response's
        // data.list holds; for example, a list of 7 stores displays "7".
        ApiService service = RetrofitBase.retrofit(this).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("tlng", "113.140435");
        params.put("tlat", "29.366346");
        params.put("tradius", "500000");
        params.put("tcore", "0");
        params.put("tservice", "1");
        params.put("tall", "0");
        Call<ResponseBody> call = service.getLBSStore(params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only HTTP 200 is parsed; any other code leaves the count text unchanged.
                if (response.code() == 200) {
                    try {
                        JSONObject json = new JSONObject(new String(response.body().bytes()));
                        // The count is set only when rcode is 1 and data.list exists; other
                        // replies and parse errors leave the text as it was.
                        if (json.optInt("rcode") == 1) {
                            JSONArray array = json.optJSONObject("data").optJSONArray("list");
                            if (array != null) {
                                tvGasStationCount.setText(String.valueOf(array.length()));
                            }
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A network failure is ignored, so the count keeps whatever the layout showed before.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * 获取加油产品信息
     */
    private void getGoodsList() {
        // Shows the spinner and hides the failure and empty layouts until goodsCallBack replaces
        // them.
        showStatus(0);
        ApiService service = RetrofitBase.retrofit(this).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("tgoodstypes", "");
        params.put("tmenuitem", "1");
        params.put("instartid", String.valueOf(startPage));
        params.put("incount", String.valueOf(pageCount));
        // The call is kept in a field so that a tap on the failure layout can clone and resend
        // exactly this request.
        call = service.getStoreGoodsList(params);
        call.enqueue(goodsCallBack);
    }

    /**
     * A null body, which Retrofit returns for non-2xx responses, or a network failure shows the
     * failure layout. An empty page counts as "no data" only when nothing was loaded before;
     * otherwise it just hides the spinner.
     */
    private Callback<BaseResponse<StoreGoodsBean>> goodsCallBack = new Callback<BaseResponse<StoreGoodsBean>>() {
        @Override
        public void onResponse(Call<BaseResponse<StoreGoodsBean>> call, Response<BaseResponse<StoreGoodsBean>> response) {
            BaseResponse<StoreGoodsBean> baseResponse = response.body();
            if (baseResponse != null) {
                if (baseResponse.getData().getList().size() == 0 && goodsList.size() == 0) {
                    showStatus(2);
                } else if (baseResponse.getData().getList().size() == 0) {
                    showStatus(3);
                } else {
                    goodsList.addAll(baseResponse.getData().getList());
                    setGoodsInfo(baseResponse.getData());
                    // This runs only in the non-empty branch, which is what getMinPagerId needs.
                    startPage = getMinPagerId(baseResponse.getData().getList());
                    showStatus(3);
                }
            } else {
                showStatus(1);
            }
        }

        @Override
        public void onFailure(Call<BaseResponse<StoreGoodsBean>> call, Throwable t) {
            showStatus(1);
        }
    };

    /**
     * Returns the smallest tid in the page, for example 42 for tids 57, 42 and 60. Collections.min
     * throws on an empty list, so callers must pass a non-empty page.
     */
    private int getMinPagerId(List<StoreGoodsBean.ListBean> goodsList) {
        List<Integer> pagerList = new ArrayList<>();
        for (StoreGoodsBean.ListBean listBean : goodsList) {
            pagerList.add(listBean.getTgoods().getTid());
        }
        return Collections.min(pagerList);
    }

    /**
     * Appends one GoodsBean per item, with prices truncated to int. It then marks the first entry
     * selected, pushes infos to the adapter and shows that entry's bonus. infos must be non-empty
     * at that point, which holds because this runs only for non-empty pages.
     */
    private void setGoodsInfo(StoreGoodsBean page) {
        for (StoreGoodsBean.ListBean bean : page.getList()) {
            GoodsBean info = new GoodsBean();
            info.setTitle(bean.getTgoods().getTname());
            // Coin payment is allowed exactly when the item needs a non-zero virtual amount.
            info.setCanUseCoin(bean.getTgoods().getTvirtualneed() != 0);
            info.setNum(1);
            info.setId(bean.getTgoods().getTid());
            info.setOriginalPrice((int) bean.getTgoods().getTmembermoney());
            info.setReducePrice((int) bean.getTgoods().getTmoney());
            info.setMarketPrice((int) bean.getTgoods().getTmarketmoney());
            info.setImgUrl(bean.getTgoods().getTminiimage());
            info.setNeedCoin((int) bean.getTgoods().getTvirtualneed());
            info.setType(0);
            // The bonus is the usage limit minus the member price, for example 110 − 100 = 10,
            // shown as "赠送10元"; the int cast drops any fraction.
            info.setSendPrice((int) (bean.getTgoods().getTuselimit() - bean.getTgoods().getTmembermoney()));
            info.setRobNum(bean.getTgoodspackage().getTrobresetcount());//默认每天可抢数量
            info.setSales(bean.getTgoods().getTsalenum());
            // A per-user limit of 0 from the server becomes 99 on the client.
            if (bean.getTgoodspackage().getTrobuseronly() == 0) {
                info.setRobNumLimit(99);
            } else {
                info.setRobNumLimit(bean.getTgoodspackage().getTrobuseronly());//用户可抢数量
            }
            info.setClicked(false);
            infos.add(info);
        }
        // The first entry is preselected so that it matches the initial value of index.
        infos.get(0).setClicked(true);
        adapter.setData(infos);
        //刚刚进入时展示，再点击其他Item仍然展示一次
        showAnim();
        tvSendPrice.setText("赠送" + infos.get(0).getSendPrice() + "元");
    }

    /**
     * Status codes: 0 loading, 1 failure, 2 no data, 3 loaded (all three hidden). Any other value
     * changes nothing.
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

    @OnClick({R.id.iv_back, R.id.btn_buy, R.id.ll_loading_failure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_buy:
                //直接购买
                if (checkLogin() && index < infos.size()) {
                    Intent i = new Intent(this, PayConfirmAct.class);
                    i.putExtra("data", infos.get(index));
                    startActivity(i);
                }
                break;
            case R.id.ll_loading_failure:
                // A Retrofit Call can run only once, so the stored call is cloned. The clone
                // resends the same parameters, including the same instartid, through the same
                // callback. The spinner replaces the panel, so the retry cannot be tapped again.
                showStatus(0);
                call.clone().enqueue(goodsCallBack);
                break;
        }
    }
}
