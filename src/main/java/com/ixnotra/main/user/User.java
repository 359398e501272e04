/*
 * Drives the personal-center screen as a fragment. On view creation it reads the stored "tel"
 * value and, if there is one, checks the login with the server, then fills the name, circular
 * avatar and coin views. Login state is shared through the in-memory user record in UserUtil, and
 * EventBus LoginSuccess messages handled by loginEvent redraw the views from that record,
 * switching between the login button and the user panel. Pull-to-refresh and avatar upload both
 * post such a message after updating the record. Changing the avatar runs a chain: gallery pick
 * (request code 1), then a UCrop square crop, then a multipart upload.
 */
package com.ixnotra.main.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixnotra.main.base.BaseFragment;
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

/**
 * 个人中心
 */

public class User extends BaseFragment {
    @BindView(R.id.ll_user)
    LinearLayout llUser;
    @BindView(R.id.iv_user_head)
    ImageView ivUserHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.ll_user_info)
    LinearLayout llUserInfo;
    @BindView(R.id.ll_user_order)
    LinearLayout llUserOrder;
    @BindView(R.id.ll_user_card)
    LinearLayout llUserCard;
    /**
     * Prefix for avatar paths, joined as imgBaseUrl + "/" + tlogo. It is read by the checkStatus
     * callback and by loginEvent.
     */
    private String imgBaseUrl;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swRefresh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.frag_user, container, false);
        // Binding has to come before init(), which configures swRefresh through its bound field.
        ButterKnife.bind(this, view);
        init();
        // An empty stored value skips the server check, so the panel keeps the layout's initial
        // visibility until a login event arrives.
        String tel = SharePreferenceUtil.get(getActivity(), "", "tel", "user");
        if (!TextUtils.isEmpty(tel))
            checkStatus(tel);
        //获取图片前缀地址
        imgBaseUrl = SharePreferenceUtil.get(getActivity(), "http://img.service.example/", "timagehost", "setting");
        return view;
    }

    private void init() {
        //下拉刷新初始化
        swRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swRefresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        // The end offset is 24dp converted to pixels with the display density, so a density of 3.0
        // gives 72 px.
        swRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24, getResources().getDisplayMetrics()));
        swRefresh.setOnRefreshListener(refreshListener);
    }

    /**
     * 下拉列表刷新监听
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Only a logged-in user triggers a fetch; otherwise the spinner is stopped at once,
            // because nothing else would clear it.
            if (UserUtil.getUserInfo().isLoginSuccess()) {
                getUserInfo();
            } else {
                swRefresh.setRefreshing(false);
            }
        }
    };

    /**
     * 检查用户是否已登录
     */
    private void checkStatus(String uid) {
        // A missing "userid" preference yields 0, which is still sent as "0". This call builds a
        // plain Retrofit on RetrofitBase.baseUrl with a Gson converter, so every device and
        // session field is put into the params map by hand.
        int userId = SharePreferenceUtil.get(getActivity(), 0, "userid", "user");
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RetrofitBase.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiService service = retrofit.create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("ostype", "2");
        params.put("isbusiness", "1");
        params.put("apptype", "1");
        params.put("osagent", SystemUtil.getDeviceInfo() + " " + SystemUtil.getScreen(getActivity()).heightPixels + "*" + SystemUtil.getScreen(getActivity()).widthPixels);
        params.put("osflag", "0");
        params.put("deviceid", SystemUtil.getInstallationID(getActivity()));
        params.put("openid", SharePreferenceUtil.getOpenId(getActivity()));
        params.put("sessionid", SharePreferenceUtil.getRefreshToken(getActivity()));
        params.put("userid", String.valueOf(userId));
        // Receives the stored "tel" value passed from onCreateView.
        params.put("tuid", uid);//第三方平台openid或者手机号
        params.put("ttype", "2");
        Call<BaseResponse<UserBean>> call = service.loginCheck(params);
        call.enqueue(new Callback<BaseResponse<UserBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserBean>> call, Response<BaseResponse<UserBean>> response) {
                BaseResponse<UserBean> bean = response.body();
                // Only code 1 counts as a valid login. A null body (Retrofit gives one for a
                // non-2xx reply) or any other code leaves the views unchanged, and a network
                // failure is ignored as well.
                if (bean != null && bean.getCode() == 1) {
                    UserBean user = bean.getData();
                    // The flag is set before the record is stored, so the refresh listener's
                    // isLoginSuccess() gate passes afterwards.
                    user.setLoginSuccess(true);
                    UserUtil.setUserInfo(user);
                    btnLogin.setVisibility(View.GONE);
                    llUser.setVisibility(View.VISIBLE);
                    // An empty nickname shows a prompt instead, and tapping tv_name opens the
                    // nickname dialog.
                    if (!TextUtils.isEmpty(user.getTaccount().getTname()))
                        tvName.setText(user.getTaccount().getTname());
                    else
                        tvName.setText("点击设置用户昵称");
                    //显示图片
                    Glide.with(MyApplication.getInstance())
                            .load(imgBaseUrl + "/" + user.getTaccount().getTlogo())
                            .bitmapTransform(new CropCircleTransformation(getActivity()))
                            .placeholder(R.drawable.icon_user_head_default)
                            .into(ivUserHead);
                    // The coin balance comes from the same taccount object as the name and logo.
                    tvCoin.setText("天天币：" + user.getTaccount().getTvirtual());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserBean>> call, Throwable t) {
            }
        });
    }

    /**
     * 查询用户信息
     */
    private void getUserInfo() {
        // Unlike checkStatus, this call sends an empty params map through
        // RetrofitBase.retrofit(getActivity()).
        ApiService service = RetrofitBase.retrofit(getActivity()).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        Call<BaseResponse<UserBean>> call = service.getUserInfo(params);
        call.enqueue(new Callback<BaseResponse<UserBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserBean>> call, Response<BaseResponse<UserBean>> response) {
                // The spinner is cleared before the body is checked, and onFailure clears it too,
                // so each outcome ends the refresh.
                swRefresh.setRefreshing(false);
                BaseResponse<UserBean> bean = response.body();
                if (bean != null && bean.getCode() == 1) {
                    UserBean user = bean.getData();
                    user.setLoginSuccess(true);
                    UserUtil.setUserInfo(user);
                    // The record is stored first, so the loginEvent triggered by this post reads
                    // the fresh data from UserUtil.
                    EventBus.getDefault().post(new EventMessage.LoginSuccess(true, 0));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserBean>> call, Throwable t) {
                swRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so this fragment receives LoginSuccess events
        // from creation to destruction.
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到登录成功消息，刷新个人资料信息
     *
     * @param login 登录状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(EventMessage.LoginSuccess login) {
        // True redraws the user panel from UserUtil's record. False shows the login button and
        // resets the avatar to the default drawable.
        if (login.loginSuccess) {
            btnLogin.setVisibility(View.GONE);
            llUser.setVisibility(View.VISIBLE);
            UserBean bean = UserUtil.getUserInfo();
            if (!TextUtils.isEmpty(bean.getTaccount().getTname()))
                tvName.setText(bean.getTaccount().getTname());
            else
                tvName.setText("点击设置昵称");
            Glide.with(getActivity())
                    .load(imgBaseUrl + "/" + bean.getTaccount().getTlogo())
                    .bitmapTransform(new CropCircleTransformation(getActivity()))
                    .placeholder(R.drawable.icon_user_head_default)
                    .into(ivUserHead);
            tvCoin.setText("天天币：" + bean.getTaccount().getTvirtual());
        } else {
            btnLogin.setVisibility(View.VISIBLE);
            llUser.setVisibility(View.GONE);
            Glide.with(getActivity())
                    .load(R.drawable.icon_user_head_default)
                    .into(ivUserHead);
        }
    }

    @OnClick({R.id.iv_user_head, R.id.btn_login, R.id.ll_user_info, R.id.ll_user_order, R.id.ll_user_card, R.id.tv_name})
    public void onClick(View view) {
        // Each case is matched by view id from the @OnClick list.
        switch (view.getId()) {
            case R.id.tv_name://设置昵称
                showSetNicknameDialog();
                break;
            case R.id.iv_user_head: //选择头像
                // Picking an avatar needs a login; otherwise the tap does nothing.
                if (UserUtil.isLogin()) {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // Request code 1 is matched by the first case in onActivityResult, which
                    // starts the crop step.
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.btn_login:    //登录
                startActivity(new Intent(getActivity(), UserLogin.class));
                break;
            case R.id.ll_user_info: //我的资料
                // The info, order and card screens open only when checkLogin() returns true.
                if (checkLogin())
                    startActivity(new Intent(getActivity(), UserInfo.class));
                break;
            case R.id.ll_user_order:    //我的订单
                if (checkLogin())
                    startActivity(new Intent(getActivity(), UserOrder.class));
                break;
            case R.id.ll_user_card:     //我的卡券
                if (checkLogin())
                    startActivity(new Intent(getActivity(), UserCard.class));
                break;
        }
    }

    /**
     * 显示昵称设置弹窗
     */
    private void showSetNicknameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The layout is inflated with a null parent because the dialog's own view container hosts
        // it through setView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.widge_double_edit_text, null);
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
                        // The default AlertDialog button dismisses the dialog after this call, and
                        // the result arrives asynchronously in setNickName.
                        setNickName(etName.getText().toString());
                    }
                })
                .setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // getButton only returns a button once the dialog has been shown, so this must follow
        // show(). Starting disabled stops an untouched, empty field from being submitted.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit. For example, "" and "a b" disable the confirm button, while
                // "ab" enables it; only the plain space character is checked.
                String name = s.toString();
                if (TextUtils.isEmpty(name)) {
                    tilName.setErrorEnabled(true);
                    tilName.setError("昵称不能为空");
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                } else if (name.contains(" ")) {
                    tilName.setErrorEnabled(true);
                    tilName.setError("昵称不能包含空格");
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                } else {
                    tilName.setErrorEnabled(false);
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 设置昵称
     *
     * @param name 昵称
     */
    private void setNickName(final String name) {
        ApiService service = RetrofitBase.retrofit(getActivity()).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        // The request always carries an empty tmobile next to the new name.
        params.put("tmobile", "");
        params.put("tname", name);
        Call<BaseResponse> call = service.setUserInfo(params);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse baseResponse = response.body();
                // On code 1 the label and the in-memory record are updated directly, with no event
                // posted. Another code shows the server message (concatenation makes a null
                // message print as "null"), and a null body or failure shows a generic retry
                // toast.
                if (baseResponse != null) {
                    if (baseResponse.getCode() == 1) {
                        tvName.setText(name);
                        UserUtil.getUserInfo().getTaccount().setTname(name);
                    } else
                        Toast.makeText(getActivity(), "" + baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getActivity(), "修改昵称失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Toast.makeText(getActivity(), "修改昵称失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop falls through both branches and does nothing. Only
        // UCrop.RESULT_ERROR shows the failure toast.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: //图片选择完成
                    if (data != null && data.getData() != null) {
                        Uri mDestinationUri = Uri.fromFile(new File(getActivity().getCacheDir(), String.valueOf(System.currentTimeMillis())));
                        UCrop uCrop = UCrop.of(data.getData(), mDestinationUri);//设置权裁剪原始图片和裁剪结果图片
                        UCrop.Options options = new UCrop.Options();
                        options.withAspectRatio(1, 1);//设置截图比例为正方形
                        options.setCompressionFormat(Bitmap.CompressFormat.PNG);//设置压缩格式
                        // Caps the size of the bitmap UCrop decodes from the source at 600 pixels.
                        options.setMaxBitmapSize(600);
                        uCrop.withOptions(options);
                        // Starting with the fragment routes the crop result back to this method
                        // under UCrop.REQUEST_CROP.
                        uCrop.start(getActivity(), this);   //启动裁剪界面
                    }
                    break;
                case UCrop.REQUEST_CROP:    //裁剪完成
                    // UCrop.getOutput reads the destination Uri back from the result intent, and
                    // uploading happens only when one is present.
                    final Uri resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {
                        uploadUserHead(resultUri);  //上传头像
                    }
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 上传头像
     *
     * @param resultUri 图片uri
     */
    private void uploadUserHead(final Uri resultUri) {
        // getPath works here because the destination was built with Uri.fromFile, so the Uri maps
        // directly to the cached PNG.
        File file = new File(resultUri.getPath());
        // The form repeats the device and session fields sent by checkStatus, adds the user id
        // from UserUtil and the current name (an empty string when unset), and sends the cropped
        // file as the "file" part.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("ostype", "2")
                .addFormDataPart("isbusiness", "1")
                .addFormDataPart("apptype", "1")
                .addFormDataPart("osagent", SystemUtil.getDeviceInfo() + " " + SystemUtil.getScreen(getActivity()).heightPixels + "*" + SystemUtil.getScreen(getActivity()).widthPixels)
                .addFormDataPart("osflag", "0")
                .addFormDataPart("deviceid", SystemUtil.getInstallationID(getActivity()))
                .addFormDataPart("openid", SharePreferenceUtil.getOpenId(getActivity()))
                .addFormDataPart("sessionid", SharePreferenceUtil.getRefreshToken(getActivity()))
                .addFormDataPart("userid", String.valueOf(UserUtil.getUserId(getActivity())))
                .addFormDataPart("tname", TextUtils.isEmpty(UserUtil.getUserInfo().getTaccount().getTname()) ? ""
                        : UserUtil.getUserInfo().getTaccount().getTname())
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file)) //文件
                .build();
        ApiService service = RetrofitBase.retrofit(getActivity()).create(ApiService.class);
        Call<BaseResponse<UploadUserHeadBean>> call = service.uploadUserHead(requestBody);
        call.enqueue(new Callback<BaseResponse<UploadUserHeadBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<UploadUserHeadBean>> call, Response<BaseResponse<UploadUserHeadBean>> response) {
                BaseResponse<UploadUserHeadBean> baseResponse = response.body();
                // A body with a code other than 1 shows the server's message; a missing body or a
                // network failure shows the upload error.
                if (baseResponse != null) {
                    if (baseResponse.getCode() == 1) {
                        // The server's new logo path is saved first, so the LoginSuccess post
                        // below makes loginEvent reload the avatar from imgBaseUrl.
                        UserUtil.getUserInfo().getTaccount().setTlogo(baseResponse.getData().getTrecord().getTlogo());
                        EventBus.getDefault().post(new EventMessage.LoginSuccess(true, 0));
                        Snackbar.make(ll, "设置头像成功", Snackbar.LENGTH_SHORT).show();
                        // EventBus calls a MAIN-mode subscriber directly when posting from the
                        // main thread, so loginEvent's load has already started. This later load
                        // of the local cropped file replaces it on the same ImageView.
                        Glide.with(getActivity())
                                .load(resultUri)
                                .bitmapTransform(new CropCircleTransformation(getActivity()))
                                .into(ivUserHead);
                    } else {
                        Snackbar.make(ll, "" + baseResponse.getMsg(), Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    Snackbar.make(ll, "上传照片失败", Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UploadUserHeadBean>> call, Throwable t) {
                // A network failure shows the same message as a missing body.
                Snackbar.make(ll, "上传照片失败", Snackbar.LENGTH_SHORT).show();
            }
        });
    }
}
