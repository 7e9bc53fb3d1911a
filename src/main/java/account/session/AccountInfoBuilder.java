/*
 * Builds an Account2 from the values SessionStore holds rather than from the response text handed
 * to parseData. psu comes from the session's extra parameters, pms comes from the client value
 * when it is non-empty, and token comes from the server value. Fields with no source are left
 * unset.
 */
package account.session;

import android.content.Context;
import android.text.TextUtils;

import app.account.sdk.core.manager.AccountManager;
import app.account.userinfo.Account2;
import account.web.api.SessionStore;
import b0.q.a.net.ApiException;
import b0.q.a.net.ResultParser;

import java.util.Map;

public class AccountInfoBuilder extends ResultParser<Account2> {
    public AccountInfoBuilder(Context context) {
        super(context);
    }

    @Override
    public Account2 parseData(String str) throws ApiException {
        Account2 accountInfo = new Account2();
        Map<String, String> extraParams = SessionStore.getInstance().getExtraParams();
        if (extraParams != null) {
            accountInfo.psu = extraParams.get("psu");
        }
        String clientCer = SessionStore.getInstance().getClientCer();
        String serverCer = SessionStore.getInstance().getServerCer();
        if (!TextUtils.isEmpty(clientCer)) {
            accountInfo.pms = clientCer;
        }
        String serverCerFinal = serverCer;
        // Only null triggers the fallback to the stored account's token. An empty server value is
        // kept as it is, and with no stored account token the field stays null.
        if (serverCerFinal == null) {
            Account2 global = AccountManager.getAccount(this.appContext);
            if (global != null && global.token != null) {
                serverCerFinal = global.token;
            }
        }
        accountInfo.token = serverCerFinal;
        return accountInfo;
    }
}
