/*
 * Login action whose work happens in prepareLogin. It requests an account from
 * LoginApi.requestSmsCode with cookies enabled, needing nothing from a bundle, and persists the
 * account it gets back. login and onActivityResult only defer to BaseLoginAction, and onDestroy is
 * empty.
 */
package app.login;

import android.content.Intent;
import android.os.Bundle;

import com.sdk.core.account.login.BaseLoginAction;
import com.sdk.core.account.login.LoginCallback;
import com.sdk.core.account.login.LoginHost;
import app.account.userinfo.Account2;
import com.sdk.core.net.request.RequestCallback;

public class GuestLogin extends BaseLoginAction {

    public GuestLogin(LoginHost host, int flavor) {
        super(host, flavor);
    }

    @Override
    public void prepareLogin(final LoginCallback callback) {

        // The preparation phase is opened and closed before the request is sent; the handlers
        // below call onPrepareFinish again when the request completes.
        if (callback != null) {
            callback.onPrePrepare(flavor);
            callback.onPrepareFinish();
        }
        LoginApi loginApi = new LoginApi(host.getContext());
        loginApi.requestSmsCode("1", new RequestCallback<Account2>() {
            @Override
            public void onStart() {
                if(callback != null) {
                    callback.onPreLogin(flavor);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if(callback != null) {
                    callback.onPrepareFinish();
                    // Unlike the code-based actions, the server's failure code is passed through
                    // unchanged.
                    callback.onLoginFailed(code, msg);
                }
            }

            @Override
            public void onSuccess(Account2 result) {
                // Persisted before the callback is notified, even when callback is null.
                result.persist(host.getContext(), true);
                if(callback != null) {
                    callback.onPrepareFinish();
                    callback.onLoginSuccess(result);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void login(Bundle bundle, LoginCallback callback) {
        super.login(bundle, callback);
    }



}
