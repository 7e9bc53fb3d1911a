/*
 * Runs WeChat sign-in or account binding for an Activity. requestAuth registers a broadcast
 * receiver for the auth-code action and then sends a WeChat auth request built with the configured
 * app id. When the code broadcast arrives, the receiver routes it by pendingAction either to a
 * login request or to an account bind. If the code is missing or empty, it reports -100 to
 * whichever callbacks are set. release unregisters the receiver and is meant to be called while
 * the Activity is still alive.
 */
package wechat.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.account.userinfo.BindInfo;
import app.account.userinfo.UserInfoRepository;
import com.sdk.core.net.request.RequestCallback;
import com.sdk.core.account.login.LoginCallback;
import sdk.core.login.LoginRequester;
import app.account.sdk.core.error.AccountException;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录入口
 */
public class WechatLogin {

    public Activity activity;

    public LoginCallback callback;
    public RequestCallback<BindInfo> listener;

    public IWXAPI wxApi;
    /**
     * Prevents a second registration when authorization is requested more than once.
     */
    public boolean receiverRegistered;
    // 1024: 登录, 1025: 绑定
    public int pendingAction;
    public LoginRequester loginRequester;
    public long lastCodeTime = 0;

    public WechatLogin(Activity activity) {
        this.activity = activity;
    }

    public void startLogin(LoginCallback callback) {
        this.callback = callback;
        // Has to be set before requestAuth so that the incoming code is routed to login.
        this.pendingAction = 1024;
        requestAuth();
    }

    public void release() {
        // Unregisters only after a registration; the catch absorbs the exception raised if the
        // receiver was already removed.
        if (receiverRegistered) {
            try {
                activity.unregisterReceiver(codeReceiver);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Sends the code from the auth broadcast to the login requester of type 9. An AccountException
     * prints a stack trace and is reported to the callback as a failure with -100.
     */
    private void loginWithCode(String token) {
        try {
            // Type 9 is also the type that sendCode passes for binding.
            loginRequester = LoginRequester.Factory.create(activity, 9);
            Bundle args = new Bundle();
            // The auth code travels under the "code" key, and the requester reports its outcome to
            // the callback given to startLogin.
            args.putString("code", token);
            loginRequester.request(args, callback);
        } catch (AccountException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onLoginFailed(-100, e.getMessage());
            }
        }
    }

    private void requestAuth() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter("org.njord.account.action.SEND_AUTH_CODE");
            // From Android 13 a runtime receiver has to declare whether it is exported;
            // RECEIVER_NOT_EXPORTED lets only this app's own broadcasts reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(codeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(codeReceiver, filter);
            }
            receiverRegistered = true;
        }
        // The API object is created once, on first use, and reused for later requests.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(activity, WechatConfig.appId, false);
        }
        SendAuth.Req request = new SendAuth.Req();
        // Asks for the user-info scope; state is sent as a fixed value.
        request.scope = "snsapi_userinfo";
        request.state = "none";
        wxApi.sendReq(request);
    }

    private void sendCode(String code) {
        new UserInfoRepository(activity).bindAccount(
                9, null, code, null, null, null, null, listener);
    }

    public BroadcastReceiver codeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (intent != null && intent.getAction()
                    .equals("org.njord.account.action.SEND_AUTH_CODE")) {
                String code = null;
                // The assignment in the test reads the extra once, and a null or empty code goes
                // to the failure branch.
                if (!TextUtils.isEmpty(code = intent.getStringExtra("code"))) {
                    System.currentTimeMillis();
                    // Any other pendingAction value, including the initial 0, drops the code
                    // without notifying anyone.
                    if (pendingAction == 1024) {
                        loginWithCode(code);
                    } else if (pendingAction == 1025) {
                        sendCode(code);
                    }
                } else {
                    // Both callbacks are notified when present, since either one may be waiting
                    // for the code.
                    if (callback != null) {
                        callback.onLoginFailed(-100, "wechat get code error!");
                    }
                    if (listener != null) {
                        listener.onFailure(-100, "wechat get code error!");
                    }
                }
            }
        }
    };
}
