/*
 * Plain stand-in for the WeChat SDK under its old package com.tencent.mm.sdk, which no registry
 * serves. WeChat sign-in is an outside service: this acts as an installed WeChat that authorises
 * every request. Only the members this app calls.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** Sign-in: the request asks WeChat for an auth code, the answer carries it. */
public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
