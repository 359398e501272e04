/*
 * Drives a single purchase of the GoodsBean in extra "data": it shows the price, creates an order,
 * runs the pay request, then either opens StorePaySuccess or cancels the order. The order type
 * read in onCreate picks the store or card endpoint at every step, and orderNo, set in pay, is the
 * shared state that cancelOrder and paySuccess read. Subclasses change layout, order type and unit
 * price through the protected hooks, and initView runs last in onCreate, after bean, type and
 * service are set. The loading state disables the pay button from order creation until a failure
 * or cancel ends it or the screen finishes.
 */
package com.ixnotra.main.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnotra.R;
import com.ixnotra.bean.GoodsBean;
import com.ixnotra.bean.OrderBean;
import com.ixnotra.bean.OrderListBean;
import com.ixnotra.main.base.BaseActivity;
import com.ixnotra.main.base.BaseResponse;
import com.ixnotra.main.store.StorePaySuccess;
import com.ixnotra.util.ApiService;
import com.ixnotra.util.RetrofitBase;
import com.ixnotra.util.UserUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 立即购买：显示商品与价格（可用天天币抵扣时可选），下单后通过 pay/unifiedorder 支付。
 * 未支付则告诉用户并取消订单；支付成功后洗车卡提交支付结果，再打开支付成功界面。
 * PayConfirmAct 沿用同一流程，只是价格与订单类型的来源不同。
 */
public class CommonPay extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.cb_coin)
    CheckBox cbCoin;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.loading)
    ProgressBar loading;
    protected GoodsBean bean;
    /**
     * Any value other than 0 takes the card branch in createOrder, cancelOrder and paySuccess.
     */
    private int type;//0 商品  1 洗车卡
    /**
     * Set only in pay, so cancelOrder and paySuccess must run after it.
     */
    String orderNo;//当前订单号
    private ApiService service;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from the hook before binding, so a subclass layout supplies the extra
        // views its own @BindView fields need.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        bean = getIntent().getParcelableExtra("data");
        // Read once, after bean is set, because the default hook reads the bean's type and
        // PayConfirmAct's version clears a stored value as it reads.
        type = getOrderType();
        service = RetrofitBase.retrofit(this).create(ApiService.class);
        initView();
    }

    protected int getLayoutId() {
        return R.layout.act_common_pay;
    }

    protected int getOrderType() {
        return bean.getType();
    }

    /**
     * 不用币时的单价
     */
    protected int getUnitPrice() {
        return bean.getPayPrice();
    }

    protected int getCount() {
        // Quantity is at least 1, so a bean with num 0 or below still prices and orders one item.
        return Math.max(1, bean.getNum());
    }

    protected void initView() {
        tvTitle.setText(bean.getTitle());
        //商品可用币且用户的币足够时才能选择抵扣
        int coins = UserUtil.isLogin() ? UserUtil.getUserInfo().getTaccount().getTvirtual() : 0;
        // Coins needed scale with quantity: needCoin 10 and count 3 require 30.
        int needCoin = bean.getNeedCoin() * getCount();
        if (bean.isCanUseCoin() && coins >= needCoin) {
            cbCoin.setVisibility(View.VISIBLE);
            cbCoin.setText("使用" + needCoin + "天天币抵扣（现有" + coins + "）");
            cbCoin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    showPrice();
                }
            });
        }
        // Shows the price once before any toggle.
        showPrice();
    }

    private void showPrice() {
        // With coins the total is the reduced price times count, otherwise the hook's unit price
        // times count: reducePrice 8, payPrice 10 and count 2 give ¥16 or ¥20. Prices are ints, so
        // no decimals appear.
        int price = cbCoin.isChecked() ? bean.getReducePrice() * getCount() : getUnitPrice() * getCount();
        tvPrice.setText("¥" + price);
    }

    private void showLoading(boolean show) {
        loading.setVisibility(show ? View.VISIBLE : View.GONE);
        // Disabling the button while loading keeps a second tap from creating another order.
        btnPay.setEnabled(!show);
    }

    private void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @OnClick({R.id.iv_back, R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_pay:
                if (checkLogin()) {
                    createOrder();
                }
                break;
        }
    }

    //下单
    private void createOrder() {
        // Loading starts before any request; each path below ends it through orderFailed or
        // cancelOrder, or leaves the screen in showSuccess.
        showLoading(true);
        Map<String, String> params = new HashMap<>();
        // The coin flag is sent for both order types; the price shown on screen is not sent.
        params.put("tusevirtual", cbCoin.isChecked() ? "1" : "0");
        if (type == 0) {
            params.put("tgoodsid", String.valueOf(bean.getId()));
            params.put("tcount", String.valueOf(getCount()));
            service.createStoreOrder(params).enqueue(new Callback<BaseResponse<OrderListBean>>() {
                @Override
                public void onResponse(Call<BaseResponse<OrderListBean>> call, Response<BaseResponse<OrderListBean>> response) {
                    BaseResponse<OrderListBean> body = response.body();
                    if (body != null && body.getCode() == 1) {
                        // A store order may return several records; their pay amounts are summed
                        // and paid under the first record's order number, so records of 12.5 and
                        // 7.5 pay 20.0 as one total.
                        double money = 0;
                        for (OrderListBean.TrecordBean record : body.getData().getTrecord()) {
                            money += record.getTpaymoney();
                        }
                        pay(body.getData().getTrecord().get(0).getTorderno(), money);
                    } else {
                        orderFailed(body);
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<OrderListBean>> call, Throwable t) {
                    // Network failures share orderFailed with error bodies; a null body shows the
                    // fixed failure text.
                    orderFailed(null);
                }
            });
        } else {
            params.put("tcardgoodsid", String.valueOf(bean.getId()));
            service.createCardOrder(params).enqueue(new Callback<BaseResponse<OrderBean>>() {
                @Override
                public void onResponse(Call<BaseResponse<OrderBean>> call, Response<BaseResponse<OrderBean>> response) {
                    BaseResponse<OrderBean> body = response.body();
                    if (body != null && body.getCode() == 1) {
                        // A card order returns one record, paid with its own amount.
                        pay(body.getData().getTrecord().getTorderno(), body.getData().getTrecord().getTpaymoney());
                    } else {
                        orderFailed(body);
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<OrderBean>> call, Throwable t) {
                    orderFailed(null);
                }
            });
        }
    }

    private void orderFailed(BaseResponse body) {
        showLoading(false);
        showMsg(body == null ? "下单失败" : body.getMsg());
    }

    //统一下单支付，每个订单都要经过支付
    private void pay(String no, final double money) {
        // Stored before the request so cancelOrder has it on any failure below.
        orderNo = no;
        // The amount is sent in whole cents, rounded: 19.999 becomes 2000. The title sits in a
        // CDATA section so markup characters in it are not read as XML.
        String xml = "<xml><body><![CDATA[" + bean.getTitle() + "]]></body><out_trade_no>" + no
                + "</out_trade_no><total_fee>" + Math.round(money * 100) + "</total_fee><trade_type>APP</trade_type></xml>";
        RequestBody body = RequestBody.create(MediaType.parse("text/xml; charset=utf-8"), xml);
        service.getPrepareId(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    // The reply is parsed as raw JSON rather than BaseResponse, and rcode 1 counts
                    // as paid.
                    if (json.optInt("rcode") == 1) {
                        paySuccess(money);
                    } else {
                        showMsg(json.optString("rmsg"));
                        cancelOrder();
                    }
                } catch (Exception e) {
                    showMsg("支付失败");
                    cancelOrder();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showMsg("支付失败");
                cancelOrder();
            }
        });
    }

    //未支付的订单取消
    private void cancelOrder() {
        Map<String, String> params = new HashMap<>();
        params.put("torderno", orderNo);
        // The cancel endpoint follows the order type, and either reply, success or not, only ends
        // loading.
        Call<BaseResponse> call = type == 0 ? service.cancelStoreOrder(params) : service.cancelCardOrder(params);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                showLoading(false);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                showLoading(false);
            }
        });
    }

    //洗车卡需提交支付结果，商品支付后即完成
    private void paySuccess(final double money) {
        // Store orders finish at once; card orders need submitCardPayResult to succeed first.
        if (type == 0) {
            showSuccess(money);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("torderno", orderNo);
        service.submitCardPayResult(params).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse body = response.body();
                if (body != null && body.getCode() == 1) {
                    showSuccess(money);
                } else {
                    // A failed submit does not cancel the order; it shows the error and ends
                    // loading.
                    orderFailed(body);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                orderFailed(null);
            }
        });
    }

    private void showSuccess(double money) {
        bean.setPayTime(System.currentTimeMillis());
        // The amount is truncated to whole units for the bean, so 19.9 becomes 19, and the success
        // screen receives this edited bean.
        bean.setPayPrice((int) money);
        Intent i = new Intent(this, StorePaySuccess.class);
        i.putExtra("data", bean);
        startActivity(i);
        // Finishing keeps back navigation from returning to the paid order screen.
        finish();
    }
}
