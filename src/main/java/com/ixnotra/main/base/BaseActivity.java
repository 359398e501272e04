/*
 * Gives activities a login gate and runtime permission requests through EasyPermissions.
 * checkLogin and the request*Perm methods return at once when the condition already holds.
 * Otherwise they start a login flow or a permission prompt and return false, so the caller can
 * stop its action. The system's permission results are handed to EasyPermissions, which calls
 * onPermissionsGranted or onPermissionsDenied. A permanently denied permission opens a dialog that
 * offers the app settings screen, with a message chosen by request code.
 */
package com.ixnotra.main.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.Window;

import com.ixnotra.util.UserUtil;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 拥有登录检测方法
 */

public abstract class BaseActivity extends Activity implements EasyPermissions.PermissionCallbacks {


    private static final int RC_CAMERA_PERM = 123;
    private static final int RC_LOCATION_CONTACTS_PERM = 124;
    private static final int RC_CALL_PERM = 125;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only works before a content view is set, so subclasses must call
        // super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

    }

    /**
     * 检测是否登录
     *
     * @return true 已登录  false 未登录
     */
    public boolean checkLogin() {
        // When no user is logged in, UserUtil.login is started from this activity, and false tells
        // the caller to abandon the action.
        if (!UserUtil.isLogin()) {
            UserUtil.login(this);
            return false;
        }

        return true;
    }


    /**
     * 请求相机权限
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    public boolean requestCameraPerm() {
        String perm = Manifest.permission.CAMERA;
        // On a false return the request runs asynchronously. Once the user grants it,
        // EasyPermissions calls this annotated method again, which then returns true, but the
        // original caller never sees that second result.
        if (!EasyPermissions.hasPermissions(this, perm)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要相机权限", RC_CAMERA_PERM, perm);
            return false;
        }

        return true;
    }
    /**
     * 请求拨打电话权限
     */
    @AfterPermissionGranted(RC_CALL_PERM)
    public boolean requestCallPerm() {
        String perm = Manifest.permission.CALL_PHONE;
        if (!EasyPermissions.hasPermissions(this, perm)) {
            EasyPermissions.requestPermissions(this, "拨打电话需要电话权限", RC_CALL_PERM, perm);
            return false;
        }

        return true;
    }

    /**
     * 请求粗定位权限
     */
    @AfterPermissionGranted(RC_LOCATION_CONTACTS_PERM)
    public void requestLocationPerm() {
        String perm = Manifest.permission.ACCESS_COARSE_LOCATION;
        if (!EasyPermissions.hasPermissions(this, perm)) {
            EasyPermissions.requestPermissions(this, "获取附近服务需要位置权限", RC_LOCATION_CONTACTS_PERM, perm);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions dispatch to the callbacks below and rerun the
        // @AfterPermissionGranted method whose code matches requestCode.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial ("don't ask again") opens the settings dialog. An ordinary
        // denial shows nothing, and the next call to a request method simply prompts again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            String notice = "";
            switch (requestCode) {
                case RC_CAMERA_PERM:
                    notice = "扫描二维码需要相机权限。是否设置应用权限？";
                    break;
                case RC_LOCATION_CONTACTS_PERM:
                    notice = "此应用没有位置权限,可能无法正常工作。是否设置应用权限？";
                    break;
                case RC_CALL_PERM:
                    notice = "拨打电话需要电话权限。是否设置应用权限？";
                    break;
            }
            new AppSettingsDialog.Builder(this).setRationale(notice).build().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data); //必须调用!
    }
}
