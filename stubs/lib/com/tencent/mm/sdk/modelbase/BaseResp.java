/*
 * Plain stand-in for the WeChat SDK under its old package com.tencent.mm.sdk, which no registry
 * serves. WeChat sign-in is an outside service: this acts as an installed WeChat that authorises
 * every request. Only the members this app calls.
 */
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request. */
public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;
    public String errStr;
}
