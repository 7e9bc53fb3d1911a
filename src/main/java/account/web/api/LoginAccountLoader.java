/*
 * Builds an Account2 from three inputs: the inherited json, the session params in SessionStore and
 * the account type given at construction. It validates the account, then copies the client and
 * server cer from SessionStore onto it.
 */
package account.web.api;

import android.content.Context;
import android.text.TextUtils;

import app.account.db.AccountBroadcastSender;
import app.account.sdk.core.manager.AccountManager;
import app.account.userinfo.Account2;
import account.util.AccountFieldUtils;
import b0.q.a.net.ApiException;
import b0.q.a.net.ResultParser;

/**
 * Builds the account from a login/register response, fills in the
 * client and server cer and sends the register or login broadcast.
 */
public class LoginAccountLoader extends ResultParser<Account2> {

    public int accountType;

    public LoginAccountLoader(Context appContext, int accountType) {
        super(appContext);
        this.accountType = accountType;
    }

    @Override
    public Account2 parseData(String body) throws ApiException {
        Account2 account = AccountManager.buildAccount(appContext, json,
            SessionStore.getInstance().getExtraParams(), accountType);

        String clientCer = SessionStore.getInstance().getClientCer();
        String serverCer = SessionStore.getInstance().getServerCer();

        // Validation runs before any cer is copied or any broadcast is sent, so an invalid account
        // surfaces only as an ApiException.
        if (!AccountFieldUtils.isAccountValid(account)) {
            throw new ApiException(-4115, "error parse account");
        }

        // An empty client cer leaves whatever buildAccount put there.
        if (!TextUtils.isEmpty(clientCer)) {
            account.clientCer = clientCer;
        }

        // Only a null server cer falls back to the stored account's value. An empty string is kept
        // as is, and if neither source has a value the field ends up null.
        if (serverCer == null) {
            Account2 existed = AccountManager.getStoredAccount(appContext);
            if (existed != null && existed.serverCer != null) {
                serverCer = existed.serverCer;
            }
        }
        account.serverCer = serverCer;

        // isNewUser reads false when the flag was never set, so the login broadcast is the
        // default.
        if (SessionStore.getInstance().isNewUser()) {
            AccountBroadcastSender.sendAccountBroadcast(appContext, "org.njord.account.action.REGISTER");
        } else {
            AccountBroadcastSender.sendAccountBroadcast(appContext, "org.njord.account.action.LOGIN");
        }

        return account;
    }

}
