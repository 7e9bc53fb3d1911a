/*
 * Ignores the response body and returns the stored account with its psf field refreshed from the
 * session params that the response interceptors left in SessionStore.
 */
package account.web.api;

import android.content.Context;

import java.util.Map;

import app.account.sdk.core.manager.AccountManager;
import app.account.userinfo.Account2;
import b0.q.a.net.ApiException;
import b0.q.a.net.ResultParser;

public class AccountPsfLoader extends ResultParser<Account2> {

    public AccountPsfLoader(Context appContext) {
        super(appContext);
    }

    @Override
    public Account2 parseData(String body) throws ApiException {
        Account2 account = AccountManager.getStoredAccount(appContext);

        Map<String, String> params = SessionStore.getInstance().getExtraParams();
        // When no session map has been stored yet, the account keeps whatever psf it already had.
        if (params != null) {
            account.psf = params.get("psf");
        }

        return account;
    }
}
