/*
 * Single entry point for automatic login, which also holds the shared login state. autoLogin goes
 * through several gates before it calls AccountManager.login with a LoginCallback, which later
 * posts the account to accountLiveData and resets loggingIn. UI code observes the account through
 * observeAccount.
 */
package app.core2;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.account.userinfo.Account2;
import app.toast.AppSessionState;
import app.core.AppContext;
import app.account.sdk.core.manager.AccountManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LoginManager {
    public static final LoginManager instance = new LoginManager();

    /**
     * These fields are static, so the instance accessors hand out the same objects to every
     * caller.
     */
    public static final AtomicBoolean loggingIn = new AtomicBoolean(false);
    public static final MutableLiveData<Account2> accountLiveData = new MutableLiveData<>();

    public final MutableLiveData<Account2> getAccountLiveData() {
        return accountLiveData;
    }

    public final AtomicBoolean getLoggingIn() {
        return loggingIn;
    }

    public final void autoLogin() {
        // The gates run in this order: login enabled, not already logged in, no login in progress,
        // auto-login allowed.
        if (!AppSessionState.instance.isLoginEnabled()) {
            return;
        }
        boolean loggedIn = AccountManager.isLoggedIn(AppContext.getContext());
        if (loggedIn) {
            return;
        }
        if (!loggedIn) {
            if (loggingIn.get()) {
                return;
            }
            if (!AppSessionState.instance.isAutoLoginAllowed()) {
                return;
            }
            // The flag is set before the login request and stays true until LoginCallback reports
            // success or failure.
            loggingIn.set(true);
            AccountManager.login(AppContext.getContext(), new LoginCallback());
        }
    }

    public final void observeAccount(LifecycleOwner owner, Observer<Account2> observer) {
        accountLiveData.observe(owner, observer);
    }
}
