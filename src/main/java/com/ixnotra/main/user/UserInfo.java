/*
 * Shows the signed-in user's profile (coin balance, bound phone, avatar, nickname) from the cached
 * user info in UserUtil and lets the user change it. For an avatar change, a gallery pick (request
 * code 1) is handed to UCrop for a square PNG crop into the cache directory, and the crop is
 * uploaded as a multipart form; on success the cached logo name is updated and a
 * LoginSuccess(true) event is broadcast. Nicknames are checked in a dialog and then sent to the
 * server. Logout is driven by EventBus: the confirm dialog posts LoginSuccess(false), which this
 * activity receives in loginEvent to log out on the server and locally, and then close.
 */
package com.ixnotra.main.user;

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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.ixnotra.main.base.BaseActivity;
import com.ixnotra.main.base.BaseResponse;
import com.ixnotra.main.base.MyApplication;
import com.ixnotra.main.common.CommonWeb;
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

public class UserInfo extends BaseActivity {
    @BindView(R.id.iv_user_head)
    ImageView ivUserHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    /**
     * Used only as the anchor view for every Snackbar in this screen.
     */
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_coin)
    TextView tvCoin;
    /**
     * Image host read from preferences in init; the stored logo file name is appended to it to
     * build the avatar URL.
     */
    private String imgBaseUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_info);
        // Registration must be paired with the unregister in onDestroy, or the bus keeps
        // delivering events to a destroyed activity.
        EventBus.getDefault().register(this);
        // Binding must come before init, because init writes straight into the bound views and
        // they are null until bound.
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        // Assumes the cached user info, its account and its phone record are all present; any of
        // them being null throws here.
        tvCoin.setText(String.valueOf(UserUtil.getUserInfo().getTaccount().getTvirtual()));
        tvTel.setText(UserUtil.getUserInfo().getTaccountphone().getTphone());
        imgBaseUrl = SharePreferenceUtil.get(this, "http://img.example/", "timagehost", "setting");
        Glide.with(this).load(imgBaseUrl + "/" + UserUtil.getUserInfo().getTaccount().getTlogo())
                .bitmapTransform(new CropCircleTransformation(this))
                .placeholder(R.drawable.icon_user_head_default)
                .into(ivUserHead);
        // A null or empty nickname shows a prompt to set one instead of a blank label.
        if (!TextUtils.isEmpty(UserUtil.getUserInfo().getTaccount().getTname())) {
            tvName.setText(UserUtil.getUserInfo().getTaccount().getTname());
        } else {
            tvName.setText("点击设置用户昵称");
        }
    }

    /**
     * Delivered on the main thread for every LoginSuccess post, including the ones this activity
     * posts itself. Only false (from the logout confirm) acts; the true events sent after avatar
     * or nickname changes are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(EventMessage.LoginSuccess login) {
        if (!login.loginSuccess) {
            // The server logout request is built first, reading tel and openid from preferences,
            // then the local session is cleared and the screen closed.
            logout();
            UserUtil.logout();
            finish();
        }
    }

    @OnClick({R.id.iv_back, R.id.ll_about, R.id.ll_user_head, R.id.ll_user_name, R.id.ll_user_tel, R.id.ll_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_about:
                Intent intent = new Intent(this, CommonWeb.class);
                intent.putExtra("data", "关于我们");
                // The page URL is the server address plus the stored "tabout" path; when that value is
                // missing only the base is used.
                intent.putExtra("url", RetrofitBase.baseUrl +
                        SharePreferenceUtil.get(this, "", "tabout", "setting"));
                startActivity(intent);
                break;
            case R.id.ll_user_head:
                Intent img = new Intent(Intent.ACTION_PICK, null);
                img.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Request code 1 is the one onActivityResult treats as "image picked, start
                // cropping".
                startActivityForResult(img, 1);
                break;
            case R.id.ll_user_name:
                showSetNicknameDialog();
                break;
            case R.id.ll_user_tel:
                startActivity(new Intent(this, UserChangeBoundTel.class));
                break;
            case R.id.ll_logout:
                new AlertDialog.Builder(this)
                        .setMessage("是否退出登陆？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The confirm button does not log out directly; the posted event
                                // reaches loginEvent here and also any other LoginSuccess
                                // subscribers.
                                EventBus.getDefault().post(new EventMessage.LoginSuccess(false, 0));
                            }
                        })
                        .create()
                        .show();
                break;
        }
    }

    /**
     * Sends a logout request to the server, keyed by the stored phone if present (ttype "2") or
     * else by openid (ttype "1"). If both are empty the request still goes out with no parameters.
     */
    private void logout() {
        String tel = SharePreferenceUtil.get(this, "", "tel", "user");
        String openid = SharePreferenceUtil.get(this, "", "openid", "user");
        ApiService service = RetrofitBase.retrofit(this).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(tel)) {
            params.put("ttype", "2");
            params.put("tuid", tel);
        } else if (!TextUtils.isEmpty(openid)) {
            params.put("ttype", "1");
            params.put("tuid", openid);
        }
        Call<BaseResponse> call = service.logout(params);
        // The response and failure are both ignored; the caller finishes the activity right away
        // without waiting for them.
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled pick or crop does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null && data.getData() != null) {
                        // The crop output file is named by the current time in milliseconds inside
                        // the app cache dir, so each crop gets a new file.
                        final Uri mDestinationUri = Uri.fromFile(new File(this.getCacheDir(), String.valueOf(System.currentTimeMillis())));
                        UCrop uCrop = UCrop.of(data.getData(), mDestinationUri);
                        UCrop.Options options = new UCrop.Options();
                        // Forces a 1:1 crop saved as PNG, with the crop bitmap size capped at 600.
                        options.withAspectRatio(1, 1);
                        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                        options.setMaxBitmapSize(600);
                        uCrop.withOptions(options);
                        uCrop.start(this);
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    // UCrop puts the cropped file's Uri in the result intent; its path is then
                    // read as a File by uploadUserHead.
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
        // The Uri was built with Uri.fromFile, so getPath gives the local file path of the cropped
        // image.
        File file = new File(resultUri.getPath());

        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("ostype", "2")
                .addFormDataPart("isbusiness", "1")
                .addFormDataPart("apptype", "1")
                .addFormDataPart("osagent", SystemUtil.getDeviceInfo() + " "+SystemUtil.getScreen(this).heightPixels+"*"+SystemUtil.getScreen(this).widthPixels)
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
                // Skips all view work if the activity is already finishing when the response
                // arrives.
                if (!isFinishing()) {
                    BaseResponse<UploadUserHeadBean> baseResponse = response.body();
                    if (baseResponse != null) {
                        // Code 1 means success: the cached logo takes the server's new name so
                        // later screens build the right URL. The event tells other subscribers to
                        // refresh, and the local cropped file is shown rather than fetching it
                        // again from the host.
                        if (baseResponse.getCode() == 1) {
                            UserUtil.getUserInfo().getTaccount().setTlogo(baseResponse.getData().getTrecord().getTlogo());
                            EventBus.getDefault().post(new EventMessage.LoginSuccess(true, 0));
                            Snackbar.make(ll,"设置头像成功",Snackbar.LENGTH_SHORT).show();
                            Glide.with(UserInfo.this)
                                    .load(resultUri)
                                    .bitmapTransform(new CropCircleTransformation(UserInfo.this))
                                    .into(ivUserHead);
                        } else {
                            Snackbar.make(ll, "" + baseResponse.getMsg(), Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        Snackbar.make(ll,"设置头像失败",Snackbar.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UploadUserHeadBean>> call, Throwable t) {
                // Uses the application context because the activity may already be gone when the
                // failure arrives.
                Toast.makeText(MyApplication.getInstance(), "上传照片失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the nickname dialog whose OK button stays disabled until the text passes the checks
     * in the watcher below.
     */
    private void showSetNicknameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Reuses a two-field layout; only the first field and its TextInputLayout are used.
        View view = LayoutInflater.from(this).inflate(R.layout.widge_double_edit_text, null);
        final EditText etName = (EditText) view.findViewById(R.id.et_first);
        final TextInputLayout tilName = (TextInputLayout) view.findViewById(R.id.til_first);
        tilName.setHint("请输入昵称");
        builder.setMessage("设置昵称")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setNickName(etName.getText().toString());
            }
        }).setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // getButton only returns the button after show(), so it is disabled here, after showing,
        // and starts off disabled until the user types a valid name.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text or text with an ASCII space disables OK and shows an error.
                String name = s.toString();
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
     * Sends the new nickname with an empty "tmobile" field; the label and the cache change only
     * after the server confirms.
     */
    private void setNickName(final String name) {
        ApiService service = RetrofitBase.retrofit(this).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("tmobile", "");
        params.put("tname", name);
        Call<BaseResponse> call = service.setUserInfo(params);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse baseResponse = response.body();
                if (baseResponse != null) {
                    // On code 1 the label, the cached account name and other subscribers (via
                    // LoginSuccess(true)) are all updated to the new name.
                    if (baseResponse.getCode() == 1) {
                        tvName.setText(name);
                        UserUtil.getUserInfo().getTaccount().setTname(name);
                        Snackbar.make(ll, "设置成功", Snackbar.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new EventMessage.LoginSuccess(true, 0));
                    } else {
                        // Any other code shows the server message.
                        Toast.makeText(UserInfo.this, "" + baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Snackbar.make(ll, "设置昵称失败，请重试", Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Snackbar.make(ll, "设置昵称失败，请重试", Snackbar.LENGTH_SHORT).show();
            }
        });
    }
}
