/*
 * Implements the account part API on top of AccountManager and SdkCore: login state, the current
 * account, cookies, guest registration, locale and app id. Every account call uses the Context
 * given at construction. Two nested adapters convert results. AccountAdapter exposes an Account2
 * as an Account, and LoginCallbackAdapter forwards each LoginCallback event to a RegisterCallback,
 * wrapping any account it receives.
 */
package sdk.core;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import app.account.userinfo.Account2;

import account.util.LocaleUtils;
import account.util.PsuCookieUtils;

import app.account.sdk.core.manager.AccountManager;
import com.sdk.core.account.login.LoginCallback;
import app.account.sdk.core.error.AccountException;

import org.n.account.parts.api.Account;
import org.n.account.parts.api.AccountPartApi;
import org.n.account.parts.api.AuthFailure;
import org.n.account.parts.api.RegisterCallback;

public class AccountPartImpl implements AccountPartApi {

    public final Context context;

    public AccountPartImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean checkLocaleAndUpdate(Resources resources) {
        // Applies the locale held in SdkCore's config to the given resources; that config field
        // starts out null.
        return LocaleUtils.updateLocale(resources, SdkCore.getLocale());
    }

    /**
     * An AccountException from cookie building is rethrown wrapped in the API's AuthFailure. The
     * account is fetched outside the try, so failures there are not wrapped.
     */
    @Override
    public String composeCookieWithSession(String playerId) throws AuthFailure {
        Account2 account = AccountManager.getAccount(context);
        try {
            return PsuCookieUtils.buildCookieForAccount(context, account, playerId);
        } catch (AccountException e) {
            throw new AuthFailure(e);
        }
    }

    @Override
    public String getAppId() {
        return SdkCore.getTracker().getAppId();
    }

    @Override
    public Account getCurrentAccount() {
        Account2 account = AccountManager.getAccount(context);
        return new AccountAdapter(account);
    }

    @Override
    public boolean isLogined() {
        return AccountManager.isLoggedIn(context);
    }

    @Override
    public void registerGuest(@NonNull RegisterCallback callback) {
        AccountManager.registerGuest(context, new LoginCallbackAdapter(callback));
    }

    @Override
    public boolean windowIsTranslucent() {
        return SdkCore.isDebugMode();
    }

    /**
     * Tolerates a null account: with no underlying account, both getters return null instead of
     * throwing.
     */
    public static class AccountAdapter implements Account {

        public final Account2 data;

        public AccountAdapter(Account2 account) {
            this.data = account;
        }

        @Override
        public String getNickname() {
            return null == data ? null : data.nickname;
        }

        @Override
        public String getSupaNo() {
            return null == data ? null : data.supaNo;
        }
    }

    public static class LoginCallbackAdapter implements LoginCallback {

        public final RegisterCallback callback;

        public LoginCallbackAdapter(RegisterCallback callback) {
            this.callback = callback;
        }

        /**
         * A null account is passed on as null rather than wrapped, so the receiver can tell that
         * no account came back.
         */
        @Override
        public void onLoginSuccess(Account2 account) {
            if (null == account) {
                callback.onLoginSuccess(null);
            } else {
                callback.onLoginSuccess(new AccountAdapter(account));
            }
        }

        @Override
        public void onLoginFailed(int errorCode, String message) {
            callback.onLoginFailed(errorCode, message);
        }

        @Override
        public void onPreLogin(int errorCode) {
            callback.onPreLogin(errorCode);
        }

        @Override
        public void onPrePrepare(int loginType) {
            callback.onPrePrepare(loginType);
        }

        @Override
        public void onPrepareFinish() {
            callback.onPrepareFinish();
        }
    }
}
