/*
 * Scans codes with the ZBar camera view and asks the server what each scanned code is. Record
 * codes open BindGoodsDialog, whose dismissal closes this screen; merchant codes fetch the
 * available limit, show a pay dialog prefilled with it and call scanPay. The camera starts in
 * onResume and stops in onPause. After each result the preview stays paused until showMsg, the
 * cancel button or finishing resumes or ends it, so one code is handled at a time.
 */
package com.ixnotra.main.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnotra.R;
import com.ixnotra.bean.ScanUseLimitBean;
import com.ixnotra.main.base.BaseActivity;
import com.ixnotra.main.base.BaseResponse;
import com.ixnotra.util.ApiService;
import com.ixnotra.util.RetrofitBase;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 扫一扫：商品记录、洗车卡记录的二维码打开绑定车牌的Dialog，商家的付款码用可用额度付款
 */
public class ZbarQrCodeScan extends BaseActivity implements ZBarScannerView.ResultHandler {
    @BindView(R.id.scanner_view)
    ZBarScannerView scannerView;
    private ApiService service;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zbar_qr_code_scan);
        ButterKnife.bind(this);
        service = RetrofitBase.retrofit(this).create(ApiService.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set before starting the camera so the first decoded frame has somewhere
        // to go.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing the camera on pause frees it for other apps; onResume starts it again.
        scannerView.stopCamera();
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    public void handleResult(Result rawResult) {
        // The raw text goes to the server unchanged; nothing is parsed on the device.
        getQrCodeInfo(rawResult.getContents());
    }

    //出错后继续扫描
    private void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // Every error path in this screen goes through here, so the scanner resumes after each
        // message.
        scannerView.resumeCameraPreview(this);
    }

    //查询二维码是什么：0 商品记录  1 洗车卡记录  2 商家
    private void getQrCodeInfo(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("tcode", code);
        service.getQrCodeInfo(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    // Any code other than 1 shows the server message and resumes scanning.
                    if (json.optInt("rcode") != 1) {
                        showMsg(json.optString("rmsg"));
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    // Types 0 and 1 go to the bind dialog; every other type, not only 2, is
                    // treated as a merchant.
                    int type = data.getInt("ttype");
                    if (type == 0 || type == 1) {
                        BindGoodsDialog dialog = new BindGoodsDialog(ZbarQrCodeScan.this, data.getString("tid"), type);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Closing the dialog ends the scan screen in every case; the
                                // camera is not resumed for another code.
                                finish();
                            }
                        });
                        dialog.show();
                    } else {
                        getScanUseLimit(data.getString("tid"));
                    }
                } catch (Exception e) {
                    showMsg("无法识别的二维码");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showMsg("网络错误，请重试");
            }
        });
    }

    //商家的可用额度
    private void getScanUseLimit(final String businessId) {
        Map<String, String> params = new HashMap<>();
        params.put("tbusinessid", businessId);
        service.getScanUseLimit(params).enqueue(new Callback<BaseResponse<ScanUseLimitBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<ScanUseLimitBean>> call, Response<BaseResponse<ScanUseLimitBean>> response) {
                BaseResponse<ScanUseLimitBean> body = response.body();
                if (body != null && body.getCode() == 1) {
                    showPayDialog(businessId, body.getData());
                } else {
                    // A null body, as Retrofit gives for a non-2xx reply, shows the fixed message
                    // instead of a server one.
                    showMsg(body == null ? "获取可用额度失败" : body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<ScanUseLimitBean>> call, Throwable t) {
                showMsg("获取可用额度失败");
            }
        });
    }

    //付款金额默认为全部可用额度
    private void showPayDialog(final String businessId, ScanUseLimitBean limit) {
        // The limit is shown with at most two decimals and no trailing zeros: 80.0 becomes 80 and
        // 3.456 becomes 3.46.
        String money = new DecimalFormat("0.##").format(limit.getTtotalmoneylimit());
        final EditText etMoney = new EditText(this);
        // The decimal flag without the signed flag lets the keyboard enter digits and a point but
        // no minus sign.
        etMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etMoney.setText(money);
        // The dialog cannot be dismissed outside its buttons, so scanning resumes only through
        // Cancel or after a failed payment.
        new AlertDialog.Builder(this)
                .setTitle(limit.getTbusinessex().getTbusiness().getTname())
                .setMessage("可用额度" + money + "元")
                .setView(etMoney)
                .setPositiveButton("付款", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The amount text is sent as typed, with no check on the device against
                        // the limit.
                        scanPay(businessId, etMoney.getText().toString());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        scannerView.resumeCameraPreview(ZbarQrCodeScan.this);
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void scanPay(String businessId, String money) {
        Map<String, String> params = new HashMap<>();
        params.put("tbusinessid", businessId);
        params.put("tmoney", money);
        service.scanPay(params).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse body = response.body();
                if (body != null && body.getCode() == 1) {
                    // The success message is shown directly rather than through showMsg because
                    // the screen finishes instead of scanning again.
                    Toast.makeText(ZbarQrCodeScan.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    showMsg(body == null ? "付款失败" : body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                showMsg("付款失败");
            }
        });
    }
}
