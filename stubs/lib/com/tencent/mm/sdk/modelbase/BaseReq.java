/*
 * Plain stand-in for the WeChat SDK under its old package com.tencent.mm.sdk, which no registry
 * serves. WeChat sign-in is an outside service: this acts as an installed WeChat that authorises
 * every request. Only the members this app calls.
 */
package com.tencent.mm.sdk.modelbase;

/** A request the app sends to WeChat. */
public abstract class BaseReq {
}
