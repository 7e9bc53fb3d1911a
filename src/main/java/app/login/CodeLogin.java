/*
 * Login action that takes a "code" from the bundle and exchanges it for an account through
 * LoginApi.loginByCode with cookies enabled. Events reach the LoginCallback in the order
 * onPrePrepare, then onPreLogin when the request starts, then onPrepareFinish and either
 * onLoginSuccess or onLoginFailed; prepareLogin and onDestroy are empty.
 */
package app.login;

import android.os.Bundle;

import com.sdk.core.account.login.BaseLoginAction;
import com.sdk.core.account.login.LoginCallback;
import com.sdk.core.account.login.LoginHost;
import app.account.userinfo.Account2;
import com.sdk.core.net.request.RequestCallback;

public class CodeLogin extends BaseLoginAction {

    public CodeLogin(LoginHost host, int flavor) {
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
        // Without a bundle there is no code to send, so the preparation phase is closed and no
        // result callback follows.
        if (bundle == null) {
            if (callback != null) {
                callback.onPrepareFinish();
            }
            return;
        }
        String code = bundle.getString("code");
        LoginApi loginApi = new LoginApi(host.getContext());
        // A null or empty code makes loginByCode fail at once with -4113 before onStart, so
        // onPreLogin is skipped and the failure handler below reports -101.
        loginApi.loginByCode(code, "1", new RequestCallback<Account2>() {
            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    // Every server code is mapped to -101.
                    callback.onPrepareFinish();
                    callback.onLoginFailed(-101, msg);
                }
            }

            @Override
            public void onSuccess(Account2 result) {
                // Persisting happens before onLoginSuccess and even when there is no callback.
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
