/*
 * Handles the account SDK's login results by publishing the account, clearing LoginManager's
 * in-progress flag and triggering a config refresh.
 */
package app.core2;

import app.account.userinfo.Account2;

public final class LoginCallback implements com.sdk.core.account.login.LoginCallback {

    @Override
    public void onPreLogin(int code) {
    }

    @Override
    public void onPrepareFinish() {
    }

    /**
     * 登录完成
     * 获取到用户数据
     */
    @Override
    public void onLoginSuccess(Account2 account) {
        // The account is posted first, then the flag is cleared so a later autoLogin can proceed,
        // and then refresh runs now that the user is logged in.
        LoginManager.instance.getAccountLiveData().postValue(account);
        LoginManager.instance.getLoggingIn().set(false);
        CloudConfigRefresher.INSTANCE.refresh();
    }

    @Override
    public void onPrePrepare(int code) {
    }

    /**
     * 登录失败
     */
    @Override
    public void onLoginFailed(int code, String s) {
        // Clearing the flag on failure lets the next autoLogin call try again.
        LoginManager.instance.getLoggingIn().set(false);
    }
}
