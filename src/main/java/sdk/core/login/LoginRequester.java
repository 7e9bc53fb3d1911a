/*
 * Logins run from a Bundle of arguments and report through LoginCallback. Factory wraps the
 * context in a LoginHost and picks the login class from a numeric type. Types 9 and 12 share one
 * class, and the type is passed to every class, so each login knows which variant it runs. An
 * unknown type throws AccountException, so callers must handle that instead of receiving null.
 */
package sdk.core.login;

import android.content.Context;
import android.os.Bundle;

import app.account.sdk.core.error.AccountException;
import app.login.CodeBindLogin;
import app.login.CodeLogin;
import app.login.CodeTypedLogin;
import app.login.GuestLogin;
import app.login.PasswordLogin;
import com.sdk.core.account.login.BaseLoginAction;
import com.sdk.core.account.login.LoginCallback;
import com.sdk.core.account.login.LoginHost;

/**
 * A login that runs from its arguments (for example the "code" of an outside sign-in);
 * BaseLoginAction is one. Factory picks the login for an account type.
 */
public interface LoginRequester {

    void request(Bundle args, LoginCallback callback);

    class Factory {

        /** The login for the account type, run in the given context; unknown types throw. */
        public static LoginRequester create(final Context context, int type) throws AccountException {
            // This host only supplies the Context the caller gave.
            LoginHost host = new LoginHost() {
                @Override
                public Context getContext() {
                    return context;
                }
            };
            // Each case passes the type on, so the one class that serves both 9 and 12 can tell
            // them apart.
            switch (type) {
                case 11:
                    return new GuestLogin(host, type);
                case 9:
                case 12:
                    return new CodeTypedLogin(host, type);
                case 3:
                    return new CodeLogin(host, type);
                case 14:
                    return new CodeBindLogin(host, type);
                case 7:
                    return new PasswordLogin(host, type);
                default:
                    throw new AccountException("unsupported login type " + type);
            }
        }
    }
}
