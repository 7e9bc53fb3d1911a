/*
 * Login action that reads a "code" string from the bundle and submits it through
 * LoginApi.registerByPassword with cookies enabled, turning the request's lifecycle into
 * LoginCallback events. The callback sees onPrePrepare first and onPreLogin once the request
 * starts. On completion it sees onPrepareFinish, then either onLoginSuccess with the stored
 * account or onLoginFailed; prepareLogin and onDestroy do nothing.
 */
package app.login;

import android.os.Bundle;

import com.sdk.core.account.login.BaseLoginAction;
import com.sdk.core.account.login.LoginCallback;
import com.sdk.core.account.login.LoginHost;
import app.account.userinfo.Account2;
import com.sdk.core.net.request.RequestCallback;

public class CodeBindLogin extends BaseLoginAction{

    public CodeBindLogin(LoginHost host, int flavor) {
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
        // A null bundle closes the preparation phase and returns without a request, so neither
        // onLoginSuccess nor onLoginFailed is called.
        if (bundle == null) {
            if (callback != null) {
                callback.onPrepareFinish();
            }
            return;
        }
        String code = bundle.getString("code");
        LoginApi loginApi = new LoginApi(host.getContext());
        loginApi.registerByPassword(code,"1",new RequestCallback<Account2>() {
            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onPrepareFinish();
                    // Every failure reaches the callback as -101 with only the message kept,
                    // including the -4113 that registerByPassword reports at once for a null or
                    // empty code.
                    callback.onLoginFailed(-101, msg);
                }
            }

            @Override
            public void onSuccess(Account2 result) {
                // The account is persisted before the callback runs, and this happens even when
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
