/*
 * Turns WeChat's callback into an in-app broadcast and closes at once. onCreate passes the
 * launching intent to the SDK, whose handleIntent calls onReq or onResp on this handler. Only
 * SendAuth responses are forwarded, and the code extra is present only when errCode is ERR_OK.
 */
package com.fenvilor.video.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import wechat.login.WechatConfig;

/**
 * The screen WeChat calls back after an auth request (SendAuth). It hands the auth code to
 * WechatLogin through the broadcast it listens for; a refused or cancelled auth sends no code.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, WechatConfig.appId, false).handleIntent(getIntent(), this);
        // The screen has no UI of its own, so it finishes right after the intent is handled.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // setPackage keeps the broadcast inside this app, so only this app's receivers get the
            // code.
            Intent intent = new Intent("org.njord.account.action.SEND_AUTH_CODE").setPackage(getPackageName());
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                intent.putExtra("code", ((SendAuth.Resp) resp).code);
            }
            sendBroadcast(intent);
        }
    }
}
