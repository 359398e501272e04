/*
 * Plain stand-in for the WeChat SDK under its old package com.tencent.mm.sdk, which no registry
 * serves. WeChat sign-in is an outside service: this acts as an installed WeChat that authorises
 * every request. Only the members this app calls.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** Receives what IWXAPI.handleIntent finds in an intent from WeChat. */
public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
