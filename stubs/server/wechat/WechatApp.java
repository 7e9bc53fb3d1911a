/*
 * Plays WeChat's side of sign-in: answer accepts only an intent aimed at com.tencent.mm with
 * command type 1, echoes transaction and state into a SendAuth.Resp, records each new code in
 * codes, and sends the reply through MMessageActV2 under a context reporting WeChat's package
 * name; exchange then hands out each code's user once.
 */
package server.wechat;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands for the WeChat app (package com.tencent.mm) and its sign-in service, which are not here.
 * Like WeChat, it answers an app's auth request (the SendAuth.Req intent that the WeChat SDK
 * starts) for the user signed in to it: with the user's consent it issues a one-use auth code and
 * calls the requesting app's &lt;package&gt;.wxapi.WXEntryActivity back with it (SendAuth.Resp,
 * sent through the SDK's own channel, as WeChat sends it); without consent the answer carries
 * ERR_USER_CANCEL and no code. The account server stand-in exchanges a code for the user.
 */
public class WechatApp {

    public static final String PACKAGE = "com.tencent.mm";

    public static class User {
        public final String openId;
        public final String nickname;
        public final String avatarUrl;

        public User(String openId, String nickname, String avatarUrl) {
            this.openId = openId;
            this.nickname = nickname;
            this.avatarUrl = avatarUrl;
        }
    }

    public final SecureRandom random = new SecureRandom();
    /** The user signed in to WeChat. */
    public final User user;
    /** Auth codes not yet exchanged, with the user each was issued for. */
    public final Map<String, User> codes = new ConcurrentHashMap<>();

    public WechatApp(String nickname, String avatarUrl) {
        user = new User("o" + hex(14), nickname, avatarUrl);
    }

    /**
     * Answers the auth request that the SDK sent to WeChat; returns the code it issued, or null
     * when the user declined.
     */
    public String answer(Context context, Intent request, boolean consent) {
        if (request == null || request.getComponent() == null
                || !PACKAGE.equals(request.getComponent().getPackageName())
                || request.getIntExtra("_wxapi_command_type", 0) != 1) {
            throw new IllegalArgumentException("not a WeChat auth request: " + request);
        }
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.transaction = req.transaction;
        resp.state = req.state;
        if (consent) {
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.code = hex(16);
            codes.put(resp.code, user);
        } else {
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        }
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = request.getStringExtra("_mmessage_appPackage");
        args.content = request.getStringExtra("_mmessage_content");
        args.bundle = bundle;
        MMessageActV2.send(new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        }, args);
        return resp.code;
    }

    /** The user an auth code was issued for, once; null for an unknown or used code. */
    public User exchange(String code) {
        return code == null ? null : codes.remove(code);
    }

    public String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
