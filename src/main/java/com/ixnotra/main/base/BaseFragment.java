/*
 * Fragment version of the activity base. checkLogin starts login from the host activity, and
 * camera and location requests go through EasyPermissions with the fragment as the requester.
 * Results arrive in onRequestPermissionsResult and are passed to EasyPermissions. A permanently
 * denied permission opens a settings dialog with a message for that code. There is no
 * call-permission request here, so only codes 123 and 124 are handled.
 */
package com.ixnotra.main.base;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.ixnotra.util.UserUtil;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseFragment extends Fragment implements EasyPermissions.PermissionCallbacks{
    /**
     * 检测是否登录
     *
     * @return true 已登录  false 未登录
     */
    public boolean checkLogin() {
        if (!UserUtil.isLogin()) {
            // getActivity() is the context for login, so this must only run while the fragment is
            // attached.
            UserUtil.login(getActivity());
            return false;
        }

        return true;
    }

    private static final int RC_CAMERA_PERM = 123;
    private static final int RC_LOCATION_CONTACTS_PERM = 124;
    /**
     * 请求相机权限
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    public boolean requestCameraPerm() {
        String perm = Manifest.permission.CAMERA;
        // The grant is checked against the host activity, but the request is made on the fragment.
        // That way the result is delivered to this fragment's onRequestPermissionsResult rather
        // than only to the activity.
        if (!EasyPermissions.hasPermissions(getActivity(), perm)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要相机权限", RC_CAMERA_PERM, perm);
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
        if (!EasyPermissions.hasPermissions(getActivity(), perm)) {
            EasyPermissions.requestPermissions(this, "获取附近服务需要位置权限", RC_LOCATION_CONTACTS_PERM, perm);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing this as the receiver routes the result to onPermissionsGranted or
        // onPermissionsDenied. It also reruns the @AfterPermissionGranted method that matches
        // requestCode.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onPermissionsDenied(int requestCode, List<String> perms) {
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
            new AppSettingsDialog.Builder(this).setRationale(notice).build().show();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data); //必须调用!
    }
}
