/*
 * Gates an action behind a signed-in account. check calls success straight away when
 * AccountManager reports a login. Otherwise it starts a login and forwards the outcome first to
 * the app's LoginCallback and then to the caller. The SDK's preparation callbacks are ignored.
 */
package app.video.main.login;

import android.app.Activity;

import app.account.sdk.core.manager.AccountManager;
import app.account.userinfo.Account2;
import app.core2.LoginCallback;

/**
 * Lets an answer through only for a signed-in user: at once when an account is signed in,
 * otherwise after the app's login (the guest login of the account SDK) succeeds. The caller hears
 * back on the main thread.
 */
public final class AdGate {
    public interface AdGateCallback {
        void success();

        void onLoginFailed(int code, String s);
    }

    public static void check(Activity activity, AdGateCallback callback) {
        // On this path success runs synchronously on the caller's thread, before check returns.
        if (AccountManager.isLoggedIn(activity)) {
            callback.success();
            return;
        }
        // One app LoginCallback is created per check and is told the result before the caller is.
        LoginCallback app = new LoginCallback();
        AccountManager.login(activity, new com.sdk.core.account.login.LoginCallback() {
            public void onPreLogin(int code) {
            }

            public void onPrepareFinish() {
            }

            public void onPrePrepare(int code) {
            }

            public void onLoginSuccess(Account2 account) {
                app.onLoginSuccess(account);
                // runOnUiThread runs the callback at once when the SDK answers on the main thread,
                // and posts it otherwise.
                activity.runOnUiThread(callback::success);
            }

            public void onLoginFailed(int code, String s) {
                app.onLoginFailed(code, s);
                // The code and the message are passed through unchanged from the SDK.
                activity.runOnUiThread(() -> callback.onLoginFailed(code, s));
            }
        });
    }
}
