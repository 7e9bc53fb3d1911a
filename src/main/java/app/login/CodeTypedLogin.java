/*
 * Login action that sends the bundle's "code" through LoginApi.verifyToken. It passes this
 * action's flavor as the account type, which verifyToken uses both in the request body and in the
 * result parser. The callback receives onPrePrepare and onPreLogin when the request starts, then
 * onPrepareFinish with onLoginSuccess or onLoginFailed, whose code is always -101. prepareLogin
 * and onDestroy do nothing.
 */
package app.login;

import android.os.Bundle;

import com.sdk.core.account.login.BaseLoginAction;
import com.sdk.core.account.login.LoginCallback;
import com.sdk.core.account.login.LoginHost;
import app.account.userinfo.Account2;
import com.sdk.core.net.request.RequestCallback;

/**
 * Code login through verifyToken with the flavor of this action as the account type (9 for
 * WeChat, 12).
 */
public class CodeTypedLogin extends BaseLoginAction {

    public CodeTypedLogin(LoginHost host, int flavor) {
        super(host, flavor);
    }


    @Override
    public void onDestroy() {

    }

    @Override
    public void prepareLogin(LoginCallback callback) {

    }


    @Override
    public void login(Bundle bundle, final LoginCallback callback) {
        if (callback != null) {
            callback.onPrePrepare(flavor);
        }
        // A null bundle ends after onPrepareFinish, without any request or result callback.
        if (bundle == null) {
            if (callback != null) {
                callback.onPrepareFinish();
            }
            return;
        }
        String code = bundle.getString("code");
        LoginApi loginApi = new LoginApi(host.getContext());
        // verifyToken always adds the cookie response interceptor, so no cookie flag is passed
        // here; a null or empty code fails at once with -4113, which is reported below as -101.
        loginApi.verifyToken(code,flavor,new RequestCallback<Account2>() {
            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onPrepareFinish();
                    callback.onLoginFailed(-101, msg);
                }
            }

            @Override
            public void onSuccess(Account2 result) {
                // The returned account is persisted before the callback is notified, even when
                // callback is null.
                result.persist(host.getContext(), true);
                if (callback != null) {
                    callback.onPrepareFinish();
                    callback.onLoginSuccess(result);
                }
            }

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onPreLogin(flavor);
                }
            }

            @Override
            public void onFinish() {

            }
        });


    }


}
