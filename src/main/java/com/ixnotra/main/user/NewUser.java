/*
 * Shows the signed-in user's account page (name, round avatar, coin balance, fuel balance and
 * ticket count) and routes taps to other screens. On resume it fills the views from the user
 * cached in UserUtil, or, when only a saved phone number exists, re-validates the login with
 * checkStatus, whose success caches the returned user and calls initData. initData then fires
 * getGasCount and getUseTicketCount, whose callbacks fill the two remaining labels. LoginSuccess
 * messages from EventBus reach loginEvent, which redraws or clears the views; registration runs
 * from onCreate to onDestroy. Nickname edits and avatar uploads update the cached user and the
 * views only after the server answers with code 1.
 */
package com.ixnotra.main.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixnotra.R;
import com.ixnotra.bean.UploadUserHeadBean;
import com.ixnotra.bean.UserBean;
import com.ixnotra.main.base.BaseActivity;
import com.ixnotra.main.base.BaseResponse;
import com.ixnotra.main.common.CommonWeb;
import com.ixnotra.util.ApiService;
import com.ixnotra.util.EventMessage;
import com.ixnotra.util.RetrofitBase;
import com.ixnotra.util.SharePreferenceUtil;
import com.ixnotra.util.SystemUtil;
import com.ixnotra.util.UserUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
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

/**
 * 用户主界面
 */
public class NewUser extends BaseActivity {
    private static final int TIME_INTERVAL = 2000; // # milliseconds, desired time passed between two back presses
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press can never close the screen.
     */
    private long mBackPressed;

    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swRefresh;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_rest_coin)
    TextView tvRestCoin;
    @BindView(R.id.tv_rest_gas)
    TextView tvRestGas;
    @BindView(R.id.tv_rest_ticket)
    TextView tvRestTicket;
    @BindView(R.id.ll_about)
    LinearLayout llAbout;
    /**
     * Prefix for avatar paths, read once in onCreate from the "timagehost" entry of the "setting"
     * preferences; initData joins it to the account's tlogo with a "/".
     */
    private String imgBaseUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user);
        // Paired with unregister in onDestroy, so loginEvent keeps receiving messages while the
        // activity is stopped but not destroyed.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // init touches swRefresh, so it must come after ButterKnife.bind has filled the bound
        // fields.
        init();
        // Set in onCreate, so it is ready before onResume can call initData.
        imgBaseUrl = SharePreferenceUtil.get(this, "http://img.carwash.example/", "timagehost", "setting");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A cached login is drawn straight from memory; otherwise the server is asked only when a
        // phone number was saved, and with none the views keep whatever they already show.
        if (UserUtil.isLogin()) {
            initData(UserUtil.getUserInfo());
        } else {
            String tel = SharePreferenceUtil.get(this, "", "tel", "user");
            if (!TextUtils.isEmpty(tel)) {
                checkStatus(tel);
            }
        }
    }

    /**
     * Builds its own Retrofit client with a Gson converter on RetrofitBase.baseUrl, unlike the
     * other requests here, which use RetrofitBase.retrofit(this). The argument goes out as "tuid",
     * and every caller passes the saved "tel" value. The stored user id defaults to 0, so it is
     * sent as "0" when none is saved, and the session id is sent empty.
     */
    private void checkStatus(String uid) {
        int userId = SharePreferenceUtil.get(this, 0, "userid", "user");
        Retrofit retrofit = new Retrofit.Builder().baseUrl(RetrofitBase.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiService service = retrofit.create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("ostype", "2");
        params.put("isbusiness", "1");
        params.put("apptype", "1");
        params.put("osagent", SystemUtil.getDeviceInfo() + " " + SystemUtil.getScreen(this).heightPixels + "*" + SystemUtil.getScreen(this).widthPixels);
        params.put("osflag", "0");
        params.put("deviceid", SystemUtil.getInstallationID(this));
        params.put("openid", SharePreferenceUtil.getOpenId(this));
        params.put("sessionid", "");
        params.put("userid", String.valueOf(userId));
        params.put("tuid", uid);
        params.put("ttype", "2");
        Call<BaseResponse<UserBean>> call = service.loginCheck(params);
        call.enqueue(new Callback<BaseResponse<UserBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserBean>> call, Response<BaseResponse<UserBean>> response) {
                // Pull-to-refresh also calls this method, so both callbacks stop the spinner
                // before doing anything else.
                if (swRefresh.isRefreshing()) {
                    swRefresh.setRefreshing(false);
                }

                BaseResponse<UserBean> bean = response.body();
                // A missing body, such as from a non-2xx reply, is ignored and leaves the views
                // unchanged.
                if (bean != null) {
                    // Any code other than 1 is treated as a rejected login: the server message is
                    // shown, the cached login is dropped and the views are reset.
                    if (bean.getCode() != 1) {
                        Toast.makeText(NewUser.this, "" + bean.getMsg(), Toast.LENGTH_SHORT).show();
                        UserUtil.logout();
                        clearData();
                    } else {
                        UserBean user = bean.getData();
                        // The refresh listener checks this flag before it will re-validate again.
                        user.setLoginSuccess(true);
                        UserUtil.setUserInfo(user);
                        initData(user);

                        getGasCount();
                        getUseTicketCount();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserBean>> call, Throwable t) {
                if (swRefresh.isRefreshing()) {
                    swRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Expects bean and its account to be non-null. An empty name shows a prompt to set a nickname
     * instead. The coin label is the tvirtual value plus "个", so 5 becomes "5个". It ends by
     * requesting the fuel and ticket figures, which arrive later in their own callbacks.
     */
    private void initData(UserBean bean) {
        if (!TextUtils.isEmpty(bean.getTaccount().getTname())) {
            tvName.setText(bean.getTaccount().getTname());
        } else {
            tvName.setText("点击设置昵称");
        }
        // The default head drawable shows while loading or when the URL fails, and the image is
        // cropped to a circle.
        Glide.with(this).load(imgBaseUrl + "/" + bean.getTaccount().getTlogo()).bitmapTransform(new CropCircleTransformation(this)).placeholder(R.drawable.icon_user_head_default).into(ivImg);
        tvRestCoin.setText(bean.getTaccount().getTvirtual() + "个");
        getGasCount();
        getUseTicketCount();
    }

    /**
     * Delivered on the main thread. Code 0 means the cached user is current, so the page is
     * redrawn from it. Code 1 asks the server again using the saved phone number. Any other code
     * with success does nothing, and a failed login clears the page. uploadUserHead in this class
     * posts code 0 itself after changing the cached logo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(EventMessage.LoginSuccess login) {
        if (login.loginSuccess) {
            switch (login.code) {
                case 0:
                    initData(UserUtil.getUserInfo());
                    break;
                case 1:
                    String tel = SharePreferenceUtil.get(this, "", "tel", "user");
                    checkStatus(tel);
                    break;
            }
        } else {
            clearData();
        }
    }

    /**
     * Resets only the views to zero amounts, the login prompt and the default head; the cached
     * user is not touched here.
     */
    private void clearData() {
        tvRestCoin.setText("0个");
        tvRestGas.setText("0元");
        tvRestTicket.setText("0张");
        tvName.setText("点击登陆");
        Glide.with(this).load(R.drawable.icon_user_head_default).into(ivImg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Re-validates only when the cached user is flagged as logged in and a phone number is saved;
     * every other path stops the spinner at once so it does not spin with no request running.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (UserUtil.getUserInfo().isLoginSuccess()) {
                String tel = SharePreferenceUtil.get(NewUser.this, "", "tel", "user");
                if (!TextUtils.isEmpty(tel)) {
                    checkStatus(tel);
                } else {
                    swRefresh.setRefreshing(false);
                }
            } else {
                swRefresh.setRefreshing(false);
            }
        }
    };

    private void init() {
        swRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swRefresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        // The end offset is 24dp converted to pixels for the current screen, for example 72px at
        // density 3.
        swRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swRefresh.setOnRefreshListener(refreshListener);
    }

    /**
     * Every target except ll_about and ll_instruction first passes checkLogin, so those two pages
     * also open for guests; ll_rest_ticket is bound here but matches no case.
     */
    @OnClick({R.id.iv_img, R.id.tv_name, R.id.ll_rest_gas, R.id.ll_wash_ticket, R.id.ll_gas_ticket, R.id.ll_car_circle_order, R.id.ll_wash_record,
            R.id.ll_instruction, R.id.ll_about, R.id.ll_rest_ticket})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_img:
                if (checkLogin()) {
                    startActivity(new Intent(this, UserInfo.class));
                }
                break;
            case R.id.tv_name:
                if (checkLogin()) {
                    showSetNicknameDialog();
                }
                break;
            case R.id.ll_rest_gas:
                if (checkLogin()) {
                    Intent rest = new Intent(this, CommonWeb.class);
                    rest.putExtra("data", "加油记录");
                    // The page address is the stored "toillog" setting plus "?tuserid=" and the
                    // user id, e.g. a stored "x" with user 7 gives "x?tuserid=7".
                    rest.putExtra("url", SharePreferenceUtil.get(this, "", "toillog", "setting") + "?tuserid=" + UserUtil.getUserId(this));
                    startActivity(rest);
                }
                break;
            case R.id.ll_wash_ticket:
                if (checkLogin()) {
                    startActivity(new Intent(this, UserCard.class));
                }
                break;
            case R.id.ll_gas_ticket:
                if (checkLogin()) {
                    startActivity(new Intent(this, UserOrder.class));
                }
                break;
            case R.id.ll_wash_record:
                if (checkLogin()) {
                    startActivity(new Intent(this, UserWashCarRecord.class));
                }
                break;
            case R.id.ll_car_circle_order:
                if (checkLogin()) {
                    startActivity(new Intent(this, UserCarCircleOrder.class));
                }
                break;
            case R.id.ll_about:
                Intent about = new Intent(this, CommonWeb.class);
                about.putExtra("data", "关于我们");
                // The "tabout" setting is treated as a path relative to RetrofitBase.baseUrl.
                about.putExtra("url", RetrofitBase.baseUrl + SharePreferenceUtil.get(this, "", "tabout", "setting"));
                startActivity(about);
                break;
            case R.id.ll_instruction:
                intent = new Intent(this, CommonWeb.class);
                intent.putExtra("data", "洗车说明");
                intent.putExtra("url", RetrofitBase.baseUrl + "WX_Web/Explain.html");
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends an empty parameter map and parses the raw body as JSON. Only rcode 1 updates the
     * label, using data.totalmoney as a whole number: 150 shows as "150元". A missing totalmoney
     * reads as 0 through optInt, while a missing "data" object throws and is only logged. Network
     * failures leave the previous text in place.
     */
    private void getGasCount() {
        ApiService service = RetrofitBase.retrofit(this)
                .create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        Call<ResponseBody> call = service.getGasCount(params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) {
                    return;
                }
                try {
                    // Reads the whole body into memory; new String uses the platform default
                    // charset, which is UTF-8 on Android.
                    byte[] bytes = response.body().bytes();
                    JSONObject object = new JSONObject(new String(bytes));
                    if (object.optInt("rcode") == 1) {
                        int money = object.getJSONObject("data").optInt("totalmoney");
                        tvRestGas.setText(money + "元");
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Same shape as getGasCount, but sends ttypeid "0" and shows data.tcount with "张", so 3
     * becomes "3张".
     */
    private void getUseTicketCount() {
        ApiService service = RetrofitBase.retrofit(this)
                .create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("ttypeid", "0");
        Call<ResponseBody> call = service.getUseTicketCount(params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) {
                    return;
                }
                try {
                    byte[] bytes = response.body().bytes();
                    JSONObject object = new JSONObject(new String(bytes));
                    if (object.optInt("rcode") == 1) {
                        int ticket = object.getJSONObject("data").optInt("tcount");
                        tvRestTicket.setText(ticket + "张");
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Shows an input dialog whose confirm button stays disabled until the text passes the checks
     * below; confirming hands the text to setNickName.
     */
    private void showSetNicknameDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        @SuppressLint("InflateParams") final View view = LayoutInflater.from(this).inflate(R.layout.widge_double_edit_text, null);
        final EditText etName = (EditText) view.findViewById(R.id.et_first);
        final TextInputLayout tilName = (TextInputLayout) view.findViewById(R.id.til_first);
        tilName.setHint("请输入昵称");
        builder.setMessage("设置昵称")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        setNickName(etName.getText().toString());
                    }
                }).setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // AlertDialog buttons only exist once the dialog is shown, so disabling must follow
        // show().
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = s.toString();
                // Runs on each edit. Empty text or any plain space disables confirm and shows an
                // error, so "a b" is refused while "ab" is accepted; other whitespace such as tabs
                // is not checked.
                if (TextUtils.isEmpty(name)) {
                    tilName.setErrorEnabled(true);
                    tilName.setError("昵称不能为空");
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                } else if (name.contains(" ")) {
                    tilName.setErrorEnabled(true);
                    tilName.setError("昵称不能包含空格");
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                } else {
                    tilName.setErrorEnabled(false);
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Sends the new tname with an empty tmobile. On code 1 it updates both the label and the
     * cached account so a later initData shows the same name. Otherwise it shows the server
     * message, and a null body or network failure shows a retry message.
     */
    private void setNickName(final String name) {
        ApiService service = RetrofitBase.retrofit(this)
                .create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("tmobile", "");
        params.put("tname", name);
        Call<BaseResponse> call = service.setUserInfo(params);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse baseResponse = response.body();
                if (baseResponse != null) {
                    if (baseResponse.getCode() == 1) {
                        tvName.setText(name);
                        UserUtil.getUserInfo().getTaccount().setTname(name);
                    } else {
                        Toast.makeText(NewUser.this, "" + baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(NewUser.this, "修改昵称失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Toast.makeText(NewUser.this, "修改昵称失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only RESULT_OK results are handled by request code; cancelled results are ignored, and
     * UCrop's error code shows a failure toast. Request 1 carries a picked image that is sent to
     * UCrop, and UCrop's own result is then uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null && data.getData() != null) {
                        // The crop output goes to the cache directory under the current time in
                        // milliseconds, so each crop gets a new file name.
                        Uri mDestinationUri = Uri.fromFile(new File(getCacheDir(), String.valueOf(System.currentTimeMillis())));
                        UCrop uCrop = UCrop.of(data.getData(), mDestinationUri);
                        UCrop.Options options = new UCrop.Options();
                        // Forces a square crop saved as PNG, with the bitmap capped at 600 through
                        // setMaxBitmapSize.
                        options.withAspectRatio(1, 1);
                        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                        options.setMaxBitmapSize(600);
                        uCrop.withOptions(options);
                        uCrop.start(this);
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    final Uri resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {
                        uploadUserHead(resultUri);
                    }
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void uploadUserHead(final Uri resultUri) {
        File file = new File(resultUri.getPath());
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("ostype", "2")
                .addFormDataPart("isbusiness", "1")
                .addFormDataPart("apptype", "1")
                .addFormDataPart("osagent", SystemUtil.getDeviceInfo() + " " + SystemUtil.getScreen(this).heightPixels + "*"
                        + SystemUtil.getScreen(this).widthPixels)
                .addFormDataPart("osflag", "0")
                .addFormDataPart("deviceid", SystemUtil.getInstallationID(this))
                .addFormDataPart("openid", SharePreferenceUtil.getOpenId(this))
                .addFormDataPart("sessionid", SharePreferenceUtil.getRefreshToken(this))
                .addFormDataPart("userid", String.valueOf(UserUtil.getUserId(this)))
                .addFormDataPart("tname", TextUtils.isEmpty(UserUtil.getUserInfo().getTaccount().getTname()) ? ""
                        : UserUtil.getUserInfo().getTaccount().getTname())
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        ApiService service = RetrofitBase.retrofit(this).create(ApiService.class);
        Call<BaseResponse<UploadUserHeadBean>> call = service.uploadUserHead(requestBody);
        call.enqueue(new Callback<BaseResponse<UploadUserHeadBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<UploadUserHeadBean>> call, Response<BaseResponse<UploadUserHeadBean>> response) {
                BaseResponse<UploadUserHeadBean> baseResponse = response.body();
                if (baseResponse != null) {
                    if (baseResponse.getCode() == 1) {
                        UserUtil.getUserInfo().getTaccount().setTlogo(baseResponse.getData().getTrecord().getTlogo());
                        // Retrofit callbacks run on the main thread, so the MAIN-mode loginEvent
                        // here runs at once and initData starts loading the new remote logo. The
                        // Glide call below then targets the same ImageView, which replaces that
                        // request with the local cropped file.
                        EventBus.getDefault().post(new EventMessage.LoginSuccess(true, 0));
                        Toast.makeText(NewUser.this, "设置头像成功", Toast.LENGTH_SHORT).show();
                        Glide.with(NewUser.this)
                                .load(resultUri)
                                .bitmapTransform(new CropCircleTransformation(NewUser.this))
                                .into(ivImg);
                    } else {
                        Toast.makeText(NewUser.this, "" + baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(NewUser.this, "设置头像失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UploadUserHeadBean>> call, Throwable t) {
                Toast.makeText(NewUser.this, "设置头像失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Exits only when the second press comes within TIME_INTERVAL of the first. A press at 10000ms
     * stores 10000; a press at 11500 satisfies 12000 > 11500 and exits, while a press at 12500
     * shows the toast again and restarts the window.
     */
    @Override
    public void onBackPressed() {
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, "再按一次退出天天洗车", Toast.LENGTH_SHORT).show();
            mBackPressed = System.currentTimeMillis();
        }
    }
}
