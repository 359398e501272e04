/*
 * Same bind flow as BindGoodsDialog, but views are injected by ButterKnife, the title is passed
 * in, and the inputs are TextInputLayouts. The bind button validates name, phone and plate, and
 * also rejects spaces in the name and plate. It then calls bindGoods for type 0 or bindCard for
 * type 1 with the scanned id. While a request runs, the progress bar replaces the bind button.
 * Code 1 dismisses the dialog and posts EventMessage.BindResult(true) on the default EventBus;
 * other codes toast the server message.
 */
package com.ixnotra.main.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
 * 绑定扫码结果的Dialog,由于id不同，接口不同则类型不同
 */
public class CommonBindDialog extends Dialog {
    private Context context;
    private String id;
    private int type;
    private String title;

    /**
     * 构造器
     *
     * @param context 上下文
     * @param id      扫描返回的id
     * @param type    扫描类型，衣服：0，卡：1
     */
    public CommonBindDialog(Context context, int themeResId, String id, int type, String title) {
        // Every field is set here, before show() triggers onCreate, which reads context and title.
        super(context, themeResId);
        this.context = context;
        this.id = id;
        this.type = type;
        this.title = title;
    }


    /**
     * These fields are filled by ButterKnife.bind in onCreate and stay null until then.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.til_container_no)
    TextInputLayout tilContainerNo;
    @BindView(R.id.til_container_name)
    TextInputLayout tilContainerName;
    @BindView(R.id.til_container_tel)
    TextInputLayout tilContainerTel;
    @BindView(R.id.btn_bind)
    Button btnBind;
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.ll_dialog)
    LinearLayout llDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bind_card);
        // bind must follow setContentView because it looks the ids up in the inflated layout. It
        // also attaches the @OnClick handler to btn_bind.
        ButterKnife.bind(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (SystemUtil.getScreen(context).widthPixels * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        llDialog.setLayoutParams(params);
        tvTitle.setText(title);
    }


    private void bindCard(String carId, String name, String tel) {
        loading.setVisibility(View.VISIBLE);
        btnBind.setVisibility(View.GONE);
        // Unlike bindGoods, this service is built from RetrofitBase.retrofitRC() rather than
        // retrofit(context).
        ApiService apiService = RetrofitBase.retrofitRC().create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        // -1 means no logged-in account, so the dialog closes without sending a request.
        int accountId = UserUtil.getUserId(context);
        if (accountId == -1) {
            dismiss();
        } else {
            params.put("tcarno", carId);
            params.put("tphone", tel);
            params.put("tname", name);
            params.put("taccountid", String.valueOf(accountId));
            // The scanned id is sent as tcardrecordid here; bindGoods sends it as tgoodsrecordid.
            params.put("tcardrecordid", id);
            Call<BaseResponse> call = apiService.bindCard(params);
            // Callbacks arrive on the main thread, so the views are updated directly. A null body
            // skips the code check but still restores the bind button.
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 1) {
                            dismiss();
                            EventBus.getDefault().post(new EventMessage.BindResult(true));
                        } else {
                            Toast.makeText(context, "" + baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // This runs after a successful dismiss as well, so the button and progress bar
                    // are reset whatever the outcome.
                    loading.setVisibility(View.GONE);
                    btnBind.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    loading.setVisibility(View.GONE);
                    btnBind.setVisibility(View.VISIBLE);
                    Toast.makeText(context, "绑定失败！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void bindGoods(String carId, String name, String tel) {
        loading.setVisibility(View.VISIBLE);
        btnBind.setVisibility(View.GONE);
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
                            // Only the goods path shows a success toast; the card path signals
                            // success solely through the posted event.
                            Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "" + baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    loading.setVisibility(View.GONE);
                    btnBind.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    loading.setVisibility(View.GONE);
                    btnBind.setVisibility(View.VISIBLE);
                    Toast.makeText(context, "绑定失败！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    @OnClick(R.id.btn_bind)
    public void onViewClicked() {
        String carId = tilContainerNo.getEditText().getText().toString();
        String name = tilContainerName.getEditText().getText().toString();
        String tel = tilContainerTel.getEditText().getText().toString();
        // Checks run in order and only the first failure is shown: empty name, a phone that
        // Util.isTel rejects (its non-empty result is the message), empty plate, then a space in
        // the name or plate.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(context, "姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(Util.isTel(tel))) {
            Toast.makeText(context, Util.isTel(tel), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(carId)) {
            Toast.makeText(context, "车牌号不能为空", Toast.LENGTH_SHORT).show();
        } else if (name.contains(" ")) {
            Toast.makeText(context, "姓名不能有空格", Toast.LENGTH_SHORT).show();
        } else if (carId.contains(" ")) {
            Toast.makeText(context, "车牌号不能有空格", Toast.LENGTH_SHORT).show();
        } else {
            // 0 binds goods and 1 binds a card; any other type makes the click do nothing after
            // validation.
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
