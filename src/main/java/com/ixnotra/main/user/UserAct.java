/*
 * Drives the account screen: on creation it checks the saved phone number with the server, caches
 * the returned user in UserUtil and swaps the login button for the user panel with nickname, round
 * avatar and coin balance. Later changes arrive as the LoginSuccess EventBus event, and loginEvent
 * redraws the panel from the cached UserUtil data; pull-to-refresh and avatar upload both post
 * that event. A nickname dialog, an avatar chain of pick, then crop, then upload driven by
 * onActivityResult request codes, and a double-press back exit complete the screen. EventBus
 * registration in onCreate is paired with unregistering in onDestroy.
 */
package com.ixnotra.main.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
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

import com.bumptech.glide.Glide;
import com.ixnotra.R;
import com.ixnotra.bean.UploadUserHeadBean;
import com.ixnotra.bean.UserBean;
import com.ixnotra.main.base.BaseActivity;
import com.ixnotra.main.base.BaseResponse;
import com.ixnotra.main.base.MyApplication;
import com.ixnotra.util.ApiService;
import com.ixnotra.util.EventMessage;
import com.ixnotra.util.RetrofitBase;
import com.ixnotra.util.SharePreferenceUtil;
import com.ixnotra.util.SystemUtil;
import com.ixnotra.util.UserUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserAct extends BaseActivity {
    @BindView(R.id.iv_user_head)
    ImageView ivUserHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.ll_user_info)
    LinearLayout llUserInfo;
    @BindView(R.id.ll_user_order)
    LinearLayout llUserOrder;
    @BindView(R.id.ll_user_card)
    LinearLayout llUserCard;
    @BindView(R.id.ll_user)
    LinearLayout llUser;
    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swRefresh;

    /**
     * Read from the "setting" preferences in onCreate, with a built-in default; avatar URLs are
     * built as this value plus "/" plus the account's tlogo.
     */
    private String imgBaseUrl;

    /**
     * Time of the last back press that showed the exit toast; it stays 0 until then, so the first
     * press never exits.
     */
    private long mBackPressed;//退出按键
    /**
     * Window in milliseconds within which a second back press closes the screen.
     */
    private static final int TIME_INTERVAL = 2000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_user);
        // Registered before any request is sent, so LoginSuccess events posted by getUserInfo or
        // uploadUserHead reach loginEvent.
        EventBus.getDefault().register(this);
        // Views must be bound before init(), which configures swRefresh, and before any callback
        // touches the bound views.
        ButterKnife.bind(this);
        init();

        // Only a stored phone number triggers the server check; with none, no request is made and
        // the screen keeps its layout state.
        String tel = SharePreferenceUtil.get(this, "", "tel", "user");
        if (!TextUtils.isEmpty(tel))
            checkStatus(tel);

        // Set after checkStatus starts its request, yet still before the avatar load, because the
        // enqueued callback runs on the main thread only after onCreate has returned.
        imgBaseUrl = SharePreferenceUtil.get(this, "http://img.carwash.example/",
                "timagehost", "setting");
    }

    /**
     * Styles the pull-to-refresh spinner: a white disc, three cycling colours and a 24dp end
     * offset converted to pixels for the screen density.
     */
    private void init() {
        swRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swRefresh.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        swRefresh.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                        this.getResources().getDisplayMetrics()));
        swRefresh.setOnRefreshListener(refreshListener);
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Without a logged-in user no request is made, so the spinner must be stopped here or
            // it would keep spinning.
            if (UserUtil.getUserInfo().isLoginSuccess())
                UserAct.this.getUserInfo();
            else
                swRefresh.setRefreshing(false);
        }
    };

    //检测当前登录的手机号是否注册
    private void checkStatus(String uid) {
        // Stored numeric user id, 0 when none is saved; it is sent as the userid parameter.
        int userId = SharePreferenceUtil.get(this, 0, "userid", "user");

        // Built on each call with its own base URL and Gson converter instead of RetrofitBase, so
        // every device and session field is set explicitly below.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RetrofitBase.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiService service = retrofit.create(ApiService.class);

        Map<String, String> params = new HashMap<>();
        params.put("ostype", "2");
        params.put("isbusiness", "1");
        params.put("apptype", "1");
        // Device description, then screen height*width in pixels, e.g. "<device> 1920*1080".
        params.put("osagent", SystemUtil.getDeviceInfo() + " " + SystemUtil.getScreen(this).heightPixels + "*" + SystemUtil.getScreen(this).widthPixels);
        params.put("osflag", "0");
        params.put("deviceid", SystemUtil.getInstallationID(this));//设备标识字符串
        params.put("openid", SharePreferenceUtil.getOpenId(this));
        params.put("sessionid", SharePreferenceUtil.getRefreshToken(this));
        params.put("userid", String.valueOf(userId));
        // The phone number passed in, read from the "tel" preference in onCreate.
        params.put("tuid", uid);
        params.put("ttype", "2");

        Call<BaseResponse<UserBean>> call = service.loginCheck(params);
        call.enqueue(new Callback<BaseResponse<UserBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserBean>> call, Response<BaseResponse<UserBean>> response) {
                BaseResponse<UserBean> bean = response.body();
                // A missing body or any code other than 1 leaves the screen unchanged.
                if (bean != null && bean.getCode() == 1) {
                    UserBean user = bean.getData();
                    // The login flag is set before caching, because refreshListener and loginEvent
                    // read it back through UserUtil.getUserInfo().
                    user.setLoginSuccess(true);
                    UserUtil.setUserInfo(user);

                    // Shows the user panel in place of the login button; the logged-out branch of
                    // loginEvent reverses this.
                    btnLogin.setVisibility(View.GONE);
                    llUser.setVisibility(View.VISIBLE);

                    // An empty nickname shows a prompt instead; tapping tvName opens the nickname
                    // dialog.
                    if (!TextUtils.isEmpty(user.getTaccount().getTname()))
                        tvName.setText(user.getTaccount().getTname());
                    else
                        tvName.setText("点击设置用户昵称");

                    // Loads with the application context, so the request is not tied to this
                    // activity's lifecycle; the default head image shows until the picture
                    // arrives.
                    Glide.with(MyApplication.getInstance())
                            .load(imgBaseUrl + "/" + user.getTaccount().getTlogo())
                            .bitmapTransform(new CropCircleTransformation(UserAct.this))
                            .placeholder(R.drawable.icon_user_head_default)
                            .into(ivUserHead);

                    tvCoin.setText("天天币：" + user.getTaccount().getTvirtual());

                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserBean>> call, Throwable t) {
            }
        });
    }

    //刷新用户信息
    private void getUserInfo() {
        // Uses the shared RetrofitBase client, and the request map is sent empty.
        ApiService service = RetrofitBase.retrofit(this).create(ApiService.class);

        Map<String, String> params = new HashMap<>();

        Call<BaseResponse<UserBean>> call = service.getUserInfo(params);
        call.enqueue(new Callback<BaseResponse<UserBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserBean>> call, Response<BaseResponse<UserBean>> response) {
                // Stopped first, so the spinner ends whatever the body holds.
                swRefresh.setRefreshing(false);
                BaseResponse<UserBean> bean = response.body();
                if (bean != null && bean.getCode() == 1) {
                    UserBean user = bean.getData();
                    user.setLoginSuccess(true);
                    UserUtil.setUserInfo(user);
                    // No views are touched here; the event reaches loginEvent, which redraws name,
                    // avatar and coins from the user just cached.
                    EventBus.getDefault().post(new EventMessage.LoginSuccess(true, 0));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserBean>> call, Throwable t) {
                swRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Sends the new nickname and changes the label and the cached account only after the server
     * returns code 1, so a rejected name never shows locally.
     */
    private void setNickName(final String name) {
        ApiService service = RetrofitBase.retrofit(this).create(ApiService.class);

        final Map<String, String> params = new HashMap<>();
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
                        Toast.makeText(UserAct.this, "" + baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A response without a parsable body gets the same message as a network
                    // failure.
                    Toast.makeText(UserAct.this, "修改昵称失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Toast.makeText(UserAct.this, "修改昵称失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread whatever thread posted, so it may touch views; apart from the
     * loginSuccess flag it ignores the event's payload and rebuilds the panel from UserUtil.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(EventMessage.LoginSuccess login) {
        if (login.loginSuccess) {
            btnLogin.setVisibility(View.GONE);
            llUser.setVisibility(View.VISIBLE);
            UserBean bean = UserUtil.getUserInfo();

            if (!TextUtils.isEmpty(bean.getTaccount().getTname()))
                tvName.setText(bean.getTaccount().getTname());
            else
                tvName.setText("点击设置昵称");

            Glide.with(this).load(imgBaseUrl + "/" + bean.getTaccount().getTlogo())
                    .bitmapTransform(new CropCircleTransformation(this))
                    .placeholder(R.drawable.icon_user_head_default)
                    .into(ivUserHead);

            tvCoin.setText("天天币：" + bean.getTaccount().getTvirtual());
        } else {
            // Logged-out state: the login button returns, the panel hides, and the default head
            // image is loaded explicitly so a previous user's picture does not stay.
            btnLogin.setVisibility(View.VISIBLE);
            llUser.setVisibility(View.GONE);
            Glide.with(this).load(R.drawable.icon_user_head_default).into(ivUserHead);
        }
    }

    /**
     * Routes taps on the bound views; the avatar, info, order and card entries are guarded by a
     * login check, while the nickname label opens its dialog without one.
     */
    @OnClick({R.id.iv_user_head, R.id.btn_login, R.id.ll_user_info, R.id.ll_user_order,
            R.id.ll_user_card, R.id.tv_name})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_name:
                showSetNicknameDialog();
                break;
            case R.id.iv_user_head:
                if (UserUtil.isLogin()) {
                    // Request code 1 hands the picked image to onActivityResult, which starts the
                    // crop.
                    intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    UserAct.this.startActivityForResult(intent, 1);
                }
                break;
            case R.id.btn_login:
                startActivity(new Intent(this, UserLogin.class));
                break;
            case R.id.ll_user_info:
                if (checkLogin())
                    startActivity(new Intent(this, UserInfo.class));
                break;
            case R.id.ll_user_order:
                if (checkLogin())
                    startActivity(new Intent(this, UserOrder.class));
                break;
            case R.id.ll_user_card:
                if (checkLogin())
                    startActivity(new Intent(this, UserCard.class));
                break;
        }
    }

    /**
     * Builds the nickname prompt from a reusable text-field layout and keeps the confirm button
     * enabled only while the entered text is non-empty and has no spaces.
     */
    private void showSetNicknameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(UserAct.this);

        View view = LayoutInflater.from(UserAct.this).inflate(R.layout.widge_double_edit_text, null);
        final EditText etName = (EditText) view.findViewById(R.id.et_first);
        final TextInputLayout tilName = (TextInputLayout) view.findViewById(R.id.til_first);
        tilName.setHint("请输入昵称");

        builder.setMessage("设置昵称")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setNickName(etName.getText().toString());
                    }
                }).setView(view);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // getButton returns null until the dialog is shown, so disabling must follow show();
        // confirm stays off until the first valid edit.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = s.toString();
                // Only the plain space character is checked, so a tab passes.
                if (TextUtils.isEmpty(name)) {
                    tilName.setErrorEnabled(true);
                    tilName.setError("昵称不能为空");
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                } else if (name.contains(" ")) {
                    tilName.setErrorEnabled(true);
                    tilName.setError("昵称不能包含空格");
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                } else {
                    // Turning error display off also clears the message left by an earlier invalid
                    // value.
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
     * Handles the steps of the avatar chain; nothing runs unless resultCode is RESULT_OK, so a
     * cancelled pick or crop does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri resultUri;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null && data.getData() != null) {
                        // Each crop writes to a new cache file named by the current time in
                        // milliseconds, so earlier crops are not overwritten.
                        Uri mDestinationUri = Uri.fromFile(
                                new File(this.getCacheDir(), String.valueOf(System.currentTimeMillis()))
                        );
                        UCrop uCrop = UCrop.of(data.getData(), mDestinationUri);

                        UCrop.Options options = new UCrop.Options();
                        // Square 1:1 crop saved as PNG; setMaxBitmapSize(600) caps the size of the
                        // bitmap uCrop decodes.
                        options.withAspectRatio(1, 1);
                        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                        options.setMaxBitmapSize(600);

                        uCrop.withOptions(options);
                        // The crop activity's result comes back to this method, where case
                        // UCrop.REQUEST_CROP reads its output Uri.
                        uCrop.start(UserAct.this);
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    // A null Uri means there is no cropped file to upload.
                    resultUri = UCrop.getOutput(data);
                    if (resultUri != null)
                        uploadUserHead(resultUri);
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Toast.makeText(UserAct.this, "获取图片失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uploads the cropped file as multipart form data with the same device and session fields
     * checkStatus sends, plus the userid and cached nickname; the avatar changes only after the
     * server returns code 1.
     */
    private void uploadUserHead(final Uri resultUri) {
        // The Uri was made by Uri.fromFile, so its path is the local cache file path.
        File file = new File(resultUri.getPath());

        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("ostype", "2")
                .addFormDataPart("isbusiness", "1")
                .addFormDataPart("apptype", "1")
                .addFormDataPart("osagent", SystemUtil.getDeviceInfo() + " " + SystemUtil.getScreen(this).heightPixels + "*" + SystemUtil.getScreen(this).widthPixels)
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
                        // The server's new logo path is cached first, so the LoginSuccess event
                        // below builds the avatar URL from it.
                        UserUtil.getUserInfo().getTaccount().setTlogo(baseResponse.getData().getTrecord().getTlogo());
                        EventBus.getDefault().post(new EventMessage.LoginSuccess(true, 0));
                        Snackbar.make(ll, "设置头像成功", Snackbar.LENGTH_SHORT).show();
                        // Issued after the event, so this load of the local file replaces the
                        // network load loginEvent just started on the same view and shows the new
                        // picture at once.
                        Glide.with(UserAct.this).load(resultUri).bitmapTransform(new CropCircleTransformation(UserAct.this)).into(ivUserHead);
                    } else {
                        Snackbar.make(ll, "" + baseResponse.getMsg(), Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    Snackbar.make(ll, "上传照片失败", Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UploadUserHeadBean>> call, Throwable t) {
                Snackbar.make(ll, "上传照片失败", Snackbar.LENGTH_SHORT).show();
            }
        });
    }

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
