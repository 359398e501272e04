/*
 * Hosts the app's three main screens as tabs switched by a radio group, offers camera and location
 * permission checks through EasyPermissions, and refreshes the login state from the server when
 * the screen is created. onCreate builds the tabs and fetches settings. When no user is logged in
 * but a phone number is stored, it calls checkStatus, whose asynchronous reply either saves the
 * returned user or logs out. Hosted screens can register an OnPermissionGrantedListener, which
 * onPermissionsGranted invokes after the user grants a request started by requestCameraPerm or
 * requestLocationPerm.
 */
package com.ixnotra;

import android.Manifest;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.ixnotra.bean.UserBean;
import com.ixnotra.main.base.BaseResponse;
import com.ixnotra.main.home.HomeAct;
import com.ixnotra.main.nearby.NearbyAct;
import com.ixnotra.main.user.NewUser;
import com.ixnotra.util.ApiService;
import com.ixnotra.util.OnPermissionGrantedListener;
import com.ixnotra.util.RetrofitBase;
import com.ixnotra.util.SharePreferenceUtil;
import com.ixnotra.util.SystemUtil;
import com.ixnotra.util.UserUtil;
import com.ixnotra.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainActivity extends TabActivity implements EasyPermissions.PermissionCallbacks {

    private static final int RC_CAMERA_PERM = 123;
    private static final int RC_LOCATION_CONTACTS_PERM = 124;

    public RadioGroup rgTab;
    private TabHost tabHost = null;

    /**
     * Single listener slot: a later setOnPermissionGrantedListener call replaces the previous one,
     * and it fires for any granted request code.
     */
    private OnPermissionGrantedListener listener;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        rgTab = (RadioGroup) findViewById(R.id.rg_main);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setFocusable(true);
        // Tab tags are "0", "1" and "4", but switching uses indexes, which follow the order of the
        // addTab calls: 0 is home, 1 is nearby and 2 is the user screen.
        android.widget.TabHost.TabSpec home = tabHost.newTabSpec("0");
        home.setIndicator("首页").setContent(new Intent(this, HomeAct.class));
        // setup with the local activity manager has to run before the first addTab, because each
        // tab's content is given as an activity intent.
        tabHost.setup(getLocalActivityManager());
        tabHost.addTab(home);
        android.widget.TabHost.TabSpec nearby = tabHost.newTabSpec("1");
        nearby.setIndicator("附近服务").setContent(new Intent(this, NearbyAct.class));
        tabHost.addTab(nearby);
        android.widget.TabHost.TabSpec my = tabHost.newTabSpec("4");
        my.setIndicator("我的").setContent(new Intent(this, NewUser.class));
        tabHost.addTab(my);
        tabHost.setCurrentTab(0);
        // Maps each radio button to a tab index; an id not listed leaves the current tab
        // unchanged.
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_home:
                        tabHost.setCurrentTab(0);
                        break;
                    case R.id.rb_nearby:
                        tabHost.setCurrentTab(1);
                        break;
                    case R.id.rb_user:
                        tabHost.setCurrentTab(2);
                        break;
                }
            }
        });

        Util.getSettingInfo(this);// 每次进入获取系统参数

        // A stored phone number with no logged-in user means an earlier session may still be
        // valid, so the server is asked about it; with no stored number, nothing is sent.
        if (!UserUtil.isLogin()) {
            String mobile = SharePreferenceUtil.get(this, "", "tel", "user");
            if (!TextUtils.isEmpty(mobile)) {
                checkStatus(mobile);
            }
        }

    }

    /**
     * Returns true when a user is logged in. Otherwise it starts the login flow through
     * UserUtil.login and returns false, so callers should stop and wait for the login to finish.
     */
    public boolean checkLogin() {
        boolean isLogin = true;
        if (!UserUtil.isLogin()) {
            isLogin = false;
            UserUtil.login(this);
        }
        return isLogin;
    }

    /**
     * Returns true if the camera permission is already held; otherwise it asks for it and returns
     * false. EasyPermissions calls this method again once the request with code RC_CAMERA_PERM is
     * granted, so the caller's work can resume there.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    public boolean requestCameraPerm() {
        boolean isHasPermission = true;
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            isHasPermission = false;
            EasyPermissions.requestPermissions(this, "扫描二维码需要相机权限", RC_CAMERA_PERM, Manifest.permission.CAMERA);
        }
        return isHasPermission;
    }

    /**
     * Same pattern as requestCameraPerm, for coarse location and tied to
     * RC_LOCATION_CONTACTS_PERM.
     */
    @AfterPermissionGranted(RC_LOCATION_CONTACTS_PERM)
    public boolean requestLocationPerm() {
        boolean isHasPermission = true;
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            isHasPermission = false;
            EasyPermissions.requestPermissions(this, "获取附近服务需要位置权限", RC_LOCATION_CONTACTS_PERM, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        return isHasPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and reruns the matching @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (listener != null)
            listener.onPermissionGranted();
    }

    public void setOnPermissionGrantedListener(OnPermissionGrantedListener listener) {
        this.listener = listener;
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app-settings dialog; a plain denial is left alone so
        // the request can be asked again. A request code not listed keeps the empty notice.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            String notice = "";
            switch (requestCode) {
                case RC_CAMERA_PERM:
                    notice = "扫描二维码需要相机权限。是否设置应用权限？";
                    break;
                case RC_LOCATION_CONTACTS_PERM:
                    notice = "此应用没有位置权限,可能无法正常工作。是否设置应用权限？";
                    break;
            }
            new AppSettingsDialog.Builder(this)
                    .setRationale(notice)
                    .build()
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void checkStatus(final String mobile) {
        // The saved user id defaults to 0 when none is stored and is sent as text.
        int userId = SharePreferenceUtil.get(this, 0, "userid", "user");
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RetrofitBase.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiService service = retrofit.create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("ostype", "2");
        params.put("isbusiness", "1");
        params.put("apptype", "1");
        // Device description followed by the screen size as height*width in pixels, for example
        // "... 1920*1080".
        params.put("osagent", SystemUtil.getDeviceInfo() + " " + SystemUtil.getScreen(this).heightPixels + "*" + SystemUtil.getScreen(this).widthPixels);
        params.put("osflag", "0");
        params.put("deviceid", SystemUtil.getInstallationID(this));
        params.put("openid", SharePreferenceUtil.getOpenId(this));
        // The session id is sent empty; the identity fields are userid and the stored phone number
        // in tuid.
        params.put("sessionid", "");
        params.put("userid", String.valueOf(userId));
        params.put("tuid", mobile);
        params.put("ttype", "2");

        Call<BaseResponse<UserBean>> call = service.loginCheck(params);
        // The call runs asynchronously, so the login state changes after onCreate has returned.
        call.enqueue(new Callback<BaseResponse<UserBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserBean>> call, Response<BaseResponse<UserBean>> response) {
                BaseResponse<UserBean> bean = response.body();
                // A missing body leaves the login state unchanged, as does a network failure in
                // onFailure.
                if (bean != null) {
                    // Any code other than 1 clears the local login; code 1 stores the returned
                    // user marked as logged in.
                    if (bean.getCode() != 1) {
                        UserUtil.logout();
                    } else {
                        UserBean user = bean.getData();
                        user.setLoginSuccess(true);
                        UserUtil.setUserInfo(user);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserBean>> call, Throwable t) {

            }
        });
    }
}
