/*
 * Plain stand-in for the WeChat SDK under its old package com.tencent.mm.sdk, which no registry
 * serves. WeChat sign-in is an outside service: this acts as an installed WeChat that authorises
 * every request. Only the members this app calls.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
