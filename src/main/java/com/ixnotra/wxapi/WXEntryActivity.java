/*
 * Receives WeChat's callback intent: onCreate builds an IWXAPI for the app id and hands it the
 * launching intent, and the SDK then calls onReq or onResp on this activity. Only a successful
 * SendAuth response is passed on: its auth code is posted on the default EventBus as a WeChatToken
 * event, for whichever screen subscribed to it.
 */
package com.ixnotra.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.ixnotra.util.EventMessage;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信授权回调，把授权 code 交给登陆页
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxAPI.handleIntent(getIntent(), this);
        // The screen only receives the intent, so it closes right after handing it on and shows
        // nothing of its own.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types, and cancelled or refused auth (errCode not ERR_OK), post nothing,
        // so a subscriber only ever gets a usable code.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new EventMessage.WeChatToken(((SendAuth.Resp) resp).code));
        }
    }
}
