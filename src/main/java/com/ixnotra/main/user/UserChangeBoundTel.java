/*
 * Changes the phone number bound to the account. The current number comes from the stored user
 * info; the user asks for a code on the old number and on the new one, and each request starts its
 * own 60-second countdown that keeps that button disabled. Submitting sends both numbers, both
 * codes and the stored account ids. On success it posts a LoginSuccess event and closes. The
 * request type value also selects which countdown to undo if that request fails.
 */
package com.ixnotra.main.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnotra.R;
import com.ixnotra.main.base.BaseActivity;
import com.ixnotra.main.base.BaseResponse;
import com.ixnotra.util.ApiService;
import com.ixnotra.util.EventMessage;
import com.ixnotra.util.RetrofitBase;
import com.ixnotra.util.UserUtil;
import com.ixnotra.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserChangeBoundTel extends BaseActivity {

    @BindView(R.id.et_old_verification_code)
    EditText etOldVerificationCode;
    @BindView(R.id.btn_get_old_verification_code)
    Button btnGetOldVerificationCode;
    @BindView(R.id.et_new_verification_code)
    EditText etNewVerificationCode;
    @BindView(R.id.btn_get_new_verification_code)
    Button btnGetNewVerificationCode;
    @BindView(R.id.tv_old_tel)
    TextView tvOldTel;
    @BindView(R.id.et_new_tel)
    EditText etNewTel;
    /**
     * Sent as tphonetype and matched in onFailure to pick a timer.
     */
    private final int OLD_CODE = 1;
    private final int NEW_CODE = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_change_bound_tel);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // The old number is shown here and read back from this TextView both for the code request
        // and for submit.
        tvOldTel.setText(UserUtil.getUserInfo().getTaccountphone().getTphone());
    }

    @OnClick({R.id.iv_back, R.id.btn_get_old_verification_code, R.id.btn_get_new_verification_code, R.id.btn_submit})
    public void onViewClicked(View view) {
        String msg;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_get_old_verification_code:
                String oldTel = tvOldTel.getText().toString();
                // isTel returns an empty string for a valid number and otherwise a message, which
                // is shown as a toast.
                msg = Util.isTel(oldTel);
                if (msg.equals("")) {
                    getVerificationCode(oldTel, OLD_CODE);
                    // The countdown starts and the button is disabled at once, before any reply,
                    // so it can't be pressed again; only onFailure or the timer's end re-enables
                    // it.
                    oldTimer.start();
                    btnGetOldVerificationCode.setEnabled(false);
                } else {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_get_new_verification_code:
                String newTel = etNewTel.getText().toString();
                msg = Util.isTel(newTel);
                if (msg.equals("")) {
                    getVerificationCode(newTel, NEW_CODE);
                    newTimer.start();
                    btnGetNewVerificationCode.setEnabled(false);
                } else {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_submit:
                String oTel = tvOldTel.getText().toString();
                String nTel = etNewTel.getText().toString();
                String oCode = etOldVerificationCode.getText().toString();
                String nCode = etNewVerificationCode.getText().toString();
                // Submit checks only that the fields are filled in; the number format is checked
                // only when a code is requested.
                if (TextUtils.isEmpty(oTel) || TextUtils.isEmpty(nTel)) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(oCode) || TextUtils.isEmpty(nCode)) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    changeBoundTel(oTel, nTel, oCode, nCode);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        oldTimer.cancel();
        newTimer.cancel();
    }

    private CountDownTimer oldTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            btnGetOldVerificationCode.setText(l / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // At the end the button works again and shows its original label.
            btnGetOldVerificationCode.setEnabled(true);
            btnGetOldVerificationCode.setText("获取验证码");
        }
    };

    private CountDownTimer newTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            btnGetNewVerificationCode.setText(l / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            btnGetNewVerificationCode.setEnabled(true);
            btnGetNewVerificationCode.setText("获取验证码");
        }
    };

    /**
     * A non-1 code shows the server message but leaves the countdown running; a null body is
     * silent.
     */
    private void getVerificationCode(String tel, final int phoneType) {
        ApiService service = RetrofitBase.retrofit(this).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("tphone", tel);
        params.put("tphonetype", String.valueOf(phoneType));
        Call<BaseResponse> call = service.getChangeTelVerificationCode(params);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse result = response.body();
                if (result != null) {
                    if (result.getCode() == 1) {
                        Toast.makeText(UserChangeBoundTel.this, "获取验证码成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(UserChangeBoundTel.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Toast.makeText(UserChangeBoundTel.this, "请求失败，请检查网络", Toast.LENGTH_SHORT).show();
                switch (phoneType) {
                    case OLD_CODE:
                        // cancel stops the ticks but does not call onFinish, so onFinish is called
                        // directly to restore the button now.
                        oldTimer.cancel();
                        oldTimer.onFinish();
                        break;
                    case NEW_CODE:
                        newTimer.cancel();
                        newTimer.onFinish();
                        break;
                }
            }
        });
    }

    /**
     * steps is fixed at "0". Both ids are taken from the stored user info: the account tid and the
     * tid of its phone record.
     */
    private void changeBoundTel(String oTel, String nTel, String oCode, String nCode) {
        ApiService service = RetrofitBase.retrofit(this).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("steps", "0");
        params.put("taccountid", String.valueOf(UserUtil.getUserInfo().getTaccount().getTid()));
        params.put("taccountphoneid", String.valueOf(UserUtil.getUserInfo().getTaccountphone().getTid()));
        params.put("oldphone", oTel);
        params.put("oldcode", oCode);
        params.put("newphone", nTel);
        params.put("newcode", nCode);
        Call<BaseResponse> call = service.changeTel(params);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse result = response.body();
                if (null != result) {
                    if (result.getCode() == 1) {
                        Toast.makeText(UserChangeBoundTel.this, "修改绑定手机成功,请重新登陆", Toast.LENGTH_SHORT).show();
                        // Posts LoginSuccess(false, 0) to subscribers elsewhere, while the toast
                        // asks the user to log in again, then closes this screen.
                        EventBus.getDefault().post(new EventMessage.LoginSuccess(false, 0));
                        finish();
                    } else {
                        Toast.makeText(UserChangeBoundTel.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Only a toast; the inputs stay filled in so the user can submit again.
                Toast.makeText(UserChangeBoundTel.this, "请求失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
