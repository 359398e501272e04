/*
 * Dialog that collects a name, phone number and licence plate, then binds a scanned record to the
 * logged-in account. The confirm click validates the inputs, and type selects the request: 0 sends
 * bindGoods with id as a goods record, 1 sends bindCard with id as a card record. While a request
 * runs, the progress bar replaces the confirm button and cancel is disabled; both Retrofit
 * callbacks restore them. On server code 1 the dialog closes and EventMessage.BindResult(true) is
 * posted on the default EventBus. Any other code shows the server message as a toast.
 */
package com.ixnotra.main.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnotra.R;
import com.ixnotra.main.base.BaseResponse;
import com.ixnotra.util.ApiService;
import com.ixnotra.util.EventMessage;
import com.ixnotra.util.RetrofitBase;
import com.ixnotra.util.SystemUtil;
import com.ixnotra.util.UserUtil;
import com.ixnotra.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views are looked up in initView, called from onCreate, so onClick and the bind methods only work
 * after the dialog has been shown.
 */
public class BindGoodsDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * id is the scanned record identifier, sent as tgoodsrecordid or tcardrecordid depending on
     * type.
     */
    private String id;
    /**
     * type chooses the endpoint in onClick: 0 for goods, 1 for card. Any other value passes
     * validation and sends nothing.
     */
    private int type;

    public BindGoodsDialog(Context context, String id, int type) {
        this(context, 0);
        this.id = id;
        this.type = type;
    }

    public BindGoodsDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_card_bind);
        LinearLayout llDialog = (LinearLayout) findViewById(R.id.ll_dialog);
        // The width is 80% of the screen. This must follow setContentView, which inflates ll_dialog.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (SystemUtil.getScreen(context).widthPixels * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        llDialog.setLayoutParams(params);
        initView();
    }

    private TextView tvCancel;
    private TextView tvConfirm;
    private EditText etName;
    private EditText etCarID;
    private EditText etTel;
    private ProgressBar loading;

    private void initView() {
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);

        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);

        etCarID = (EditText) findViewById(R.id.et_car_id);
        etName = (EditText) findViewById(R.id.et_name);
        etTel = (EditText) findViewById(R.id.et_tel);
        loading = (ProgressBar) findViewById(R.id.loading);
    }


    private void bindCard(String carId, String name, String tel) {
        loading.setVisibility(View.VISIBLE);
        tvConfirm.setVisibility(View.GONE);
        tvCancel.setEnabled(false);
        ApiService apiService = RetrofitBase.retrofit(context).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        // getUserId returning -1 means no logged-in account. In that case the dialog is dismissed
        // and no request is sent.
        int accountId = UserUtil.getUserId(context);
        if (accountId == -1) {
            dismiss();
        } else {
            params.put("tcarno", carId);
            params.put("tphone", tel);
            params.put("tname", name);
            params.put("taccountid", String.valueOf(accountId));
            // The scanned id goes in tcardrecordid here, while bindGoods sends the same value as
            // tgoodsrecordid.
            params.put("tcardrecordid", id);
            Call<BaseResponse> call = apiService.bindCard(params);
            // enqueue runs the call off the main thread, and Retrofit on Android delivers the
            // callbacks on the main thread, so the views can be changed directly inside them.
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    BaseResponse baseResponse = response.body();
                    // A null body, as with a non-2xx HTTP status, skips the code check and toast
                    // but still falls through to restore the buttons.
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 1) {
                            dismiss();
                            EventBus.getDefault().post(new EventMessage.BindResult(true));
                        } else {
                            Toast.makeText(context, "" + baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // This also runs after a successful dismiss, so the confirm button and cancel
                    // are reset whatever the outcome.
                    loading.setVisibility(View.GONE);
                    tvConfirm.setVisibility(View.VISIBLE);
                    tvCancel.setEnabled(true);
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    loading.setVisibility(View.GONE);
                    tvConfirm.setVisibility(View.VISIBLE);
                    tvCancel.setEnabled(true);
                }
            });
        }
    }

    /**
     * Same flow as bindCard, except the id is sent as tgoodsrecordid to the bindGoods endpoint,
     * and success also shows a confirmation toast.
     */
    private void bindGoods(String carId, String name, String tel) {
        loading.setVisibility(View.VISIBLE);
        tvConfirm.setVisibility(View.GONE);
        tvCancel.setEnabled(false);
        ApiService apiService = RetrofitBase.retrofit(context).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        int accountId = UserUtil.getUserId(context);
        if (accountId == -1) {
            dismiss();
        } else {
            params.put("tcarno", carId);
            params.put("tphone", tel);
            params.put("tname", name);
            params.put("taccountid", String.valueOf(accountId));
            params.put("tgoodsrecordid", id);
            Call<BaseResponse> call = apiService.bindGoods(params);
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 1) {
                            dismiss();
                            EventBus.getDefault().post(new EventMessage.BindResult(true));
                            Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "" + baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    loading.setVisibility(View.GONE);
                    tvConfirm.setVisibility(View.VISIBLE);
                    tvCancel.setEnabled(true);
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    loading.setVisibility(View.GONE);
                    tvConfirm.setVisibility(View.VISIBLE);
                    tvCancel.setEnabled(true);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                String carId = etCarID.getText().toString();
                String name = etName.getText().toString();
                String tel = etTel.getText().toString();
                // Checks run in order (name, phone, plate) and only the first failure is shown.
                // Util.isTel gives a non-empty message when it rejects the number and empty or
                // null when it accepts it, so a non-empty result is itself the toast text.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(context, "姓名不能为空", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(Util.isTel(tel))) {
                    Toast.makeText(context, Util.isTel(tel), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(carId)) {
                    Toast.makeText(context, "车牌号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    switch (type) {
                        case 0:
                            bindGoods(carId, name, tel);
                            break;
                        case 1:
                            bindCard(carId, name, tel);
                            break;
                    }
                }
        }
    }
}
