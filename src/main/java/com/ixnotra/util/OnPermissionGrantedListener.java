/*
 * Callback that NearbyAct registers with MainActivity so that loading starts after the grant.
 */
package com.ixnotra.util;

/**
 * 权限获取成功的回调
 */
public interface OnPermissionGrantedListener {

    void onPermissionGranted();
}
