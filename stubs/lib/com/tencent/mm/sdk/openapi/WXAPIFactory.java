/*
 * Plain stand-in for the WeChat SDK under its old package com.tencent.mm.sdk, which no registry
 * serves. WeChat sign-in is an outside service: this acts as an installed WeChat that authorises
 * every request. Only the members this app calls.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

public class WXAPIFactory {

    private static final String EXTRA_AUTH_CODE = "_wxapi_sendauth_resp_token";
    private static final String EXTRA_AUTH_STATE = "_wxapi_sendauth_resp_state";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(context);
    }

    /**
     * Answers a sign-in request as the WeChat app does: it starts the app's
     * &lt;package&gt;.wxapi.WXEntryActivity with a new auth code.
     */
    private static class StandInWXAPI implements IWXAPI {
        private final Context context;

        StandInWXAPI(Context context) {
            this.context = context;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof SendAuth.Req)) {
                return false;
            }
            String packageName = context.getPackageName();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXEntryActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_AUTH_CODE, UUID.randomUUID().toString().replace("-", ""));
            intent.putExtra(EXTRA_AUTH_STATE, ((SendAuth.Req) req).state);
            intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_AUTH_CODE)) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.code = intent.getStringExtra(EXTRA_AUTH_CODE);
            resp.state = intent.getStringExtra(EXTRA_AUTH_STATE);
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
            handler.onResp(resp);
            return true;
        }
    }
}
