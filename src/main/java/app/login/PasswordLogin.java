/*
 * Password login action that keeps state across calls. login stores the bundle in savedBundle
 * before handing off to BaseLoginAction, and prepareLogin later reads user_name and password from
 * it and posts them through LoginApi.loginByPhoneWithFlag. The account returned there is kept in
 * userInfo. loginWithKey routes a token through loginWithFlag, which sends it to
 * LoginApi.refreshUserInfo together with userInfo, or with the current account from AccountManager
 * when none is held. loginWithBundle is a separate direct path through loginByPhone, and onDestroy
 * clears userInfo but not savedBundle.
 */
package app.login;

import android.content.Intent;
import android.os.Bundle;

import sdk.core.SdkCore;
import com.sdk.core.account.login.BaseLoginAction;
import com.sdk.core.account.login.LoginCallback;
import com.sdk.core.account.login.LoginHost;
import app.account.sdk.core.manager.AccountManager;
import app.account.userinfo.Account2;
import com.sdk.core.net.request.RequestCallback;

public class PasswordLogin extends BaseLoginAction {

    /**
     * Set only by login; while it is null, prepareLogin does nothing beyond onPrePrepare and
     * onPrepareFinish.
     */
    public Bundle savedBundle;
    /**
     * Account from the last successful prepareLogin, used to build the request interceptor in
     * loginWithFlag; null until then and after onDestroy.
     */
    public Account2 userInfo;

    public PasswordLogin(LoginHost host,
                              int flavor) {
        super(host, flavor);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        userInfo = null;
    }

    /**
     * The bundle must not be null. Failures pass the server code through, and success always
     * persists the account before notifying.
     */
    public void loginWithBundle(Bundle bundle, final LoginCallback callback) {
        String userName = bundle.getString("user_name");
        String password = bundle.getString("password");


        LoginApi action = new LoginApi(host.getContext());
        action.loginByPhone(userName, flavor, "1",
                password, new RequestCallback<Account2>() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onPreLogin(flavor);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onPrepareFinish();
                    callback.onLoginFailed(code, msg);
                }
            }

            @Override
            public void onSuccess(Account2 result) {
                result.persist(host.getContext(), true);
                if (callback != null) {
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
    public void login(Bundle bundle,LoginCallback callback) {
        // Saved before super.login so that a later prepareLogin on this instance can read the
        // credentials.
        savedBundle = bundle;
        super.login(bundle,callback);
    }

    @Override
    public void loginWithKey(String tooken, LoginCallback callback) {
        // Always passes false, so the account returned by refreshUserInfo is persisted.
        loginWithFlag(tooken,false,callback);
    }

    @Override
    public void prepareLogin(final LoginCallback callback) {

        if (callback != null) {
            callback.onPrePrepare(flavor);
        }
        if (savedBundle == null) {
            if (callback != null) {
                callback.onPrepareFinish();
            }
            return;
        }
        String userName = savedBundle.getString("user_name");
        String password = savedBundle.getString("password");
        LoginApi action = new LoginApi(host.getContext());
        action.loginByPhoneWithFlag(userName, flavor, "1",
                password, new RequestCallback<Account2>() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onPreLogin(flavor);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    // For flavor 7 with code 40004 the failure is reported without
                    // onPrepareFinish, so the preparation phase stays open for the caller; every
                    // other failure closes it first.
                    if(flavor == 7
                            && code == 40004) {
                        callback.onLoginFailed(code, msg);
                    } else {
                        callback.onPrepareFinish();
                        callback.onLoginFailed(code, msg);
                    }
                }
            }

            @Override
            public void onSuccess(Account2 result) {
                // Kept even when it is not persisted, so loginWithFlag can reuse it.
                userInfo = result;
                // Persistence follows the same tracker state that loginByPhoneWithFlag used to
                // choose its parser.
                if(SdkCore.getTracker().isEnabled()) {
                    result.persist(host.getContext(), true);
                }
                if (callback != null) {
                    callback.onPrepareFinish();
                    callback.onLoginSuccess(result);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void loginWithFlag(String phoneTooken, boolean bFlag, LoginCallback callback) {
        if(callback != null) {
            callback.onPrePrepare(flavor);
        }
        // 把userInfo中带入
        if(userInfo == null) {
            // Falls back to the stored current account when no prepareLogin has succeeded, and
            // caches it in userInfo for later calls.
            userInfo = AccountManager.getCurrent(host.getContext());
        }
        LoginApi loginApi = new LoginApi(host.getContext());
        // bFlag is passed as the weixinEnabled argument and also decides persistence below: false
        // persists the result, true leaves storage untouched.
        loginApi.refreshUserInfo(userInfo, phoneTooken, bFlag, flavor, new RequestCallback<Account2>() {
            @Override
            public void onFailure(int code, String msg) {
                if(callback != null) {
                    callback.onPrepareFinish();
                    callback.onLoginFailed(code, msg);
                }
            }

            @Override
            public void onSuccess(Account2 result) {
                if(!bFlag) {
                    result.persist(host.getContext(), true);
                }
                if(callback != null) {
                    callback.onPrepareFinish();
                    callback.onLoginSuccess(result);
                }
            }

            @Override
            public void onStart() {
                if(callback != null) {
                    callback.onPreLogin(flavor);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

}
