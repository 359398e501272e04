/*
 * Runs a phone-number sign-in screen that can switch to an invitation-code registration form, and
 * can first fetch a WeChat identity so that the phone login is sent along with it. Clicks arrive
 * in onClick, which checks the text fields and then starts one of three Retrofit requests:
 * register, plain login, or WeChat-linked login. Which login runs depends on whether unionId has
 * been filled. unionId is set only after an EventMessage.WeChatToken event is handled and
 * getAccessToken exchanges its code. Each successful path saves the phone and user id in the
 * "user" preferences, posts EventMessage.LoginSuccess and finishes the activity.
 */
package com.ixnotra.main.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnotra.R;
import com.ixnotra.bean.UserBean;
import com.ixnotra.bean.WeChatAccessToken;
import com.ixnotra.main.base.BaseActivity;
import com.ixnotra.main.base.BaseResponse;
import com.ixnotra.util.ApiService;
import com.ixnotra.util.EventMessage;
import com.ixnotra.util.RetrofitBase;
import com.ixnotra.util.SharePreferenceUtil;
import com.ixnotra.util.UserUtil;
import com.ixnotra.util.Util;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserLogin extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.btn_get_verification_code)
    Button btnGetVerificationCode;
    @BindView(R.id.et_verification_code)
    EditText etVerificationCode;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.et_invitation_code)
    EditText etInvitationCode;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.ll_invitation_code)
    LinearLayout llInvitationCode;
    @BindView(R.id.ll_divider)
    LinearLayout llDivider;
    @BindView(R.id.tv_we_chat_login)
    TextView tvWeChatLogin;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_register_notice)
    TextView tvRegisterNotice;

    /**
     * The two values of type; changeShowType switches on them, so they must stay distinct.
     */
    private final int LOGIN = 0;
    private final int REGISTER = 1;

    //0: 登陆页面，1：注册页面
    private int type = LOGIN;
    /**
     * Created on the first WeChat click and reused after that.
     */
    private IWXAPI wxAPI;

    /**
     * Built in initView with a plain OkHttpClient and used only for the token exchange; every
     * other request gets its Retrofit from RetrofitBase.
     */
    private Retrofit retrofit;
    /**
     * Null until getAccessToken succeeds; a non-empty unionId makes the login button call
     * loginByWeChat instead of login.
     */
    private String openId;
    private String unionId;
    /**
     * Shown when the WeChat entry is clicked; closed by weChatLogin when WeChat is missing,
     * otherwise by onResume.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_login);
        ButterKnife.bind(this);
        // Registering lets getWeChatToken receive events; onDestroy unregisters so the finished
        // activity no longer gets them.
        EventBus.getDefault().register(this);
        // Creates dialog and retrofit here, so both exist before any click or event can use them.
        initView();
    }

    private void initView() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在打开微信");
        OkHttpClient client = new OkHttpClient.Builder()
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(RetrofitBase.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Both branches set the same nine views, so switching back and forth leaves nothing stale;
     * going back to LOGIN shows the WeChat entry and divider again even after getAccessToken has
     * hidden them.
     */
    private void changeShowType() {
        switch (type) {
            case LOGIN:
                tvTitle.setText("登陆");
                btnLogin.setVisibility(View.VISIBLE);
                btnRegister.setVisibility(View.GONE);
                llInvitationCode.setVisibility(View.GONE);
                tvRegister.setVisibility(View.VISIBLE);
                llDivider.setVisibility(View.VISIBLE);
                tvWeChatLogin.setVisibility(View.VISIBLE);
                tvLogin.setVisibility(View.GONE);
                tvRegisterNotice.setVisibility(View.GONE);
                break;

            case REGISTER:
                llInvitationCode.setVisibility(View.VISIBLE);
                btnLogin.setVisibility(View.GONE);
                btnRegister.setVisibility(View.VISIBLE);
                tvTitle.setText("邀请码注册");
                tvRegister.setVisibility(View.GONE);
                llDivider.setVisibility(View.GONE);
                tvWeChatLogin.setVisibility(View.GONE);
                tvLogin.setVisibility(View.VISIBLE);
                tvRegisterNotice.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_get_verification_code, R.id.btn_register, R.id.btn_login, R.id.tv_register,
                     R.id.tv_we_chat_login, R.id.tv_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.btn_get_verification_code:
                String tel = etTel.getText().toString();
                // Util.isTel returns an empty string for a valid number and otherwise a message
                // that is shown as a toast.
                String msg = Util.isTel(tel);
                if (msg.equals("")) {//手机号无误
                    getVerificationCode(tel);
                    //开启倒计时
                    timer.start();
                    // The countdown starts and the button is disabled before the server answers;
                    // getVerificationCode undoes both if the request is rejected or fails.
                    btnGetVerificationCode.setEnabled(false);
                } else {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_register:
                tel = etTel.getText().toString();
                String code = etVerificationCode.getText().toString();
                String invitationCode = etInvitationCode.getText().toString();
                // Fields are checked in order and the first empty one shows its toast and breaks,
                // so no request is sent.
                if (TextUtils.isEmpty(tel)) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(invitationCode)) {
                    Toast.makeText(this, "邀请码不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                register(tel, code, invitationCode);
                break;

            case R.id.btn_login:
                tel = etTel.getText().toString();
                code = etVerificationCode.getText().toString();
                if (TextUtils.isEmpty(tel)) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                // unionId is filled only by a successful getAccessToken, so without a WeChat step
                // this is a plain phone login.
                if (TextUtils.isEmpty(unionId)) {//直接登陆
                    login(tel, code);
                } else {//微信登陆
                    loginByWeChat(tel, code);
                }
                break;

            case R.id.tv_register:
                type = REGISTER;
                changeShowType();
                break;

            case R.id.tv_login:
                type = LOGIN;
                changeShowType();
                break;

            case R.id.tv_we_chat_login:
                // The dialog stays up while WeChat opens and is closed by onResume when the user
                // returns.
                dialog.show();
                weChatLogin();
                break;
        }
    }

    //注册
    private void register(final String tel, String code, String invitationCode) {
        // Unlike the login paths, this request reads the raw body and parses it as JSON instead of
        // using BaseResponse.
        ApiService service = RetrofitBase.retrofitRC().create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("tphone", tel);
        params.put("tcode", code);
        params.put("trecommend", invitationCode);
        Call<ResponseBody> call = service.registerByInvitationCode(params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    //HTTP错误状态没有body，与读不出的答复一样提示失败
                    if (response.body() == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The body can be read only once, so it is turned into bytes a single time and
                    // decoded with the platform default charset.
                    byte[] bytes = response.body().bytes();
                    JSONObject object = new JSONObject(new String(bytes));
                    // optInt returns 0 for a missing rcode, so any reply without rcode 1 goes to
                    // the else branch; optString shows an empty message when rmsg is missing.
                    if (object.optInt("rcode") == 1) {
                        Toast.makeText(UserLogin.this, "登陆成功", Toast.LENGTH_SHORT).show();
                        int id = object.optJSONObject("data").optInt("tuserid");
                        //存储登陆信息
                        SharePreferenceUtil.save(UserLogin.this, tel, "tel", "user");
                        SharePreferenceUtil.save(UserLogin.this, id, "userid", "user");
                        // The second argument is 1 here but 0 in both login paths, so subscribers
                        // can tell registration apart from login.
                        EventBus.getDefault().post(new EventMessage.LoginSuccess(true, 1));
                        finish();
                    } else {
                        Toast.makeText(UserLogin.this, object.optString("rmsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(UserLogin.this, "failure", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(UserLogin.this, "failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //普通登陆
    private void login(final String tel, String code) {
        ApiService service = RetrofitBase.retrofit(this).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("tphone", tel);
        params.put("tcode", code);
        Call<BaseResponse<UserBean>> call = service.loginByTel(params);
        call.enqueue(new Callback<BaseResponse<UserBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserBean>> call, Response<BaseResponse<UserBean>> response) {
                // A null body, for example from an HTTP error status, leaves the screen unchanged
                // and shows no message.
                BaseResponse<UserBean> bean = response.body();
                if (bean != null) {
                    if (bean.getCode() != 1) {
                        Toast.makeText(UserLogin.this, bean.getMsg() + "", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(UserLogin.this, "登陆成功", Toast.LENGTH_SHORT).show();
                        //存储登陆信息
                        SharePreferenceUtil.save(UserLogin.this, tel, "tel", "user");
                        // The user id comes from data.taccount.tid and is saved next to the phone
                        // under the "user" file.
                        SharePreferenceUtil.save(UserLogin.this, bean.getData().getTaccount().getTid(),
                                                        "userid", "user");
                        UserBean user = bean.getData();
                        // The user is marked as logged in before it is passed to UserUtil, so the
                        // stored info already carries that flag.
                        user.setLoginSuccess(true);
                        UserUtil.setUserInfo(user);
                        EventBus.getDefault().post(new EventMessage.LoginSuccess(true, 0));
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserBean>> call, Throwable t) {
                Toast.makeText(UserLogin.this, "failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //微信登陆
    private void loginByWeChat(final String tel, String code) {
        // Sends the openId and unionId from getAccessToken together with the phone and code;
        // tisoldweixin is always "1". The reply is handled the same way as in login.
        ApiService service = RetrofitBase.retrofit(this).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("tappid", "YOUR_WECHAT_APP_ID");
        params.put("topenid", openId);
        params.put("tunionid", unionId);
        params.put("tisoldweixin", "1");
        params.put("tphone", tel);
        params.put("tcode", code);
        Call<BaseResponse<UserBean>> call = service.loginByWeChat(params);
        call.enqueue(new Callback<BaseResponse<UserBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserBean>> call, Response<BaseResponse<UserBean>> response) {
                BaseResponse<UserBean> bean = response.body();
                if (bean != null) {
                    if (bean.getCode() != 1) {
                        Toast.makeText(UserLogin.this, bean.getMsg() + "", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(UserLogin.this, "登陆成功", Toast.LENGTH_SHORT).show();
                        //存储登陆信息
                        SharePreferenceUtil.save(UserLogin.this, tel, "tel", "user");
                        SharePreferenceUtil.save(UserLogin.this, bean.getData().getTaccount().getTid(),
                                                        "userid", "user");
                        UserBean user = bean.getData();
                        user.setLoginSuccess(true);
                        UserUtil.setUserInfo(user);
                        EventBus.getDefault().post(new EventMessage.LoginSuccess(true, 0));
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserBean>> call, Throwable t) {
                Toast.makeText(UserLogin.this, "failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs on the main thread, so it can start the request and later update views. The event's
     * token field holds the authorization code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWeChatToken(EventMessage.WeChatToken weChatToken) {
        if (weChatToken != null) {
            getAccessToken(weChatToken.token);
        }
    }

    private void getAccessToken(String code) {
        // Uses the retrofit built in initView rather than the RetrofitBase helpers.
        ApiService service = retrofit.create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        //授权码交给自己的服务器换取token，AppSecret只保存在服务器上
        params.put("appid", "YOUR_WECHAT_APP_ID");
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        Call<WeChatAccessToken> call = service.getToken(params);
        call.enqueue(new Callback<WeChatAccessToken>() {
            @Override
            public void onResponse(Call<WeChatAccessToken> call, Response<WeChatAccessToken> response) {
                WeChatAccessToken token = response.body();
                // The exchange counts as successful only when an access token is present; other
                // replies and failures show the same retry toast.
                if (token != null && !TextUtils.isEmpty(token.getAccessToken())) {
                    // The refresh token and both ids are saved in the "user" preferences and also
                    // kept in fields, which switches the next login click to loginByWeChat.
                    SharePreferenceUtil.save(UserLogin.this, token.getRefreshToken(), "refreshToken", "user");
                    SharePreferenceUtil.save(UserLogin.this, token.getUnionId(), "unionid", "user");
                    SharePreferenceUtil.save(UserLogin.this, token.getOpenId(), "openid", "user");
                    unionId = token.getUnionId();
                    openId = token.getOpenId();
                    // Hides the WeChat entry so the user goes on to enter a phone number and code.
                    tvWeChatLogin.setVisibility(View.GONE);
                    llDivider.setVisibility(View.GONE);
                } else {
                    Toast.makeText(UserLogin.this, "获取微信信息失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<WeChatAccessToken> call, Throwable t) {
                Toast.makeText(UserLogin.this, "获取微信信息失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling stops onTick from touching the button after the activity is gone.
        timer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from WeChat resumes this activity, which closes the "opening WeChat" dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void weChatLogin() {
        if (wxAPI == null) {
            wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        }
        // Without WeChat installed the dialog is closed here, because no switch to WeChat will
        // happen for onResume to close it.
        if (!wxAPI.isWXAppInstalled()) {
            dialog.dismiss();
            Toast.makeText(this, "请安装微信", Toast.LENGTH_SHORT).show();
        } else {
            // Registers the app id with WeChat before the authorization request is sent.
            wxAPI.registerApp("YOUR_WECHAT_APP_ID");
            SendAuth.Req req = new SendAuth.Req();
            // 应用授权作用域，如获取用户信息：snsapi_userinfo
            req.scope = "snsapi_userinfo";
            // 用于保持请求和回调的状态，授权请求后原样带回给第三方，该参数可用于防止请求伪造
            req.state = "wechat_sdk";
            wxAPI.sendReq(req);
        }
    }

    private void getVerificationCode(String tel) {
        ApiService service = RetrofitBase.retrofit(this).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("tphone", tel);
        Call<BaseResponse> call = service.getVerificationCode(params);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // A null body leaves the countdown running until it ends on its own.
                BaseResponse bean = response.body();
                if (bean != null) {
                    if (bean.getCode() == 1) {
                        Toast.makeText(UserLogin.this, "获取验证码成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(UserLogin.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        // CountDownTimer.cancel does not call onFinish, so it is called directly
                        // to enable the button and restore its text at once instead of waiting out
                        // the countdown.
                        timer.cancel();
                        timer.onFinish();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Toast.makeText(UserLogin.this, "请求失败，请检查网络", Toast.LENGTH_SHORT).show();
                timer.cancel();
                timer.onFinish();
            }
        });
    }

    /**
     * Counts 60000 ms in steps of 1000 ms, and the button shows whole seconds: 45000 ms left gives
     * 45000/1000 = 45, so "45秒". onFinish enables the button again, and getVerificationCode also
     * calls it by hand to end a countdown early.
     */
    private CountDownTimer timer = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            btnGetVerificationCode.setText(millisUntilFinished / 1000L + "秒");
        }

        @Override
        public void onFinish() {
            btnGetVerificationCode.setEnabled(true);
            btnGetVerificationCode.setText("获取验证码");
        }
    };
}
