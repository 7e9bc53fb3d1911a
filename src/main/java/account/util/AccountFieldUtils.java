/*
 * Reads Account2 fields with null checks. The token, psu and pms getters return a value only for
 * accounts whose type is 1, and return null for any other type or a null account.
 */
package account.util;

import android.content.Context;
import android.text.TextUtils;

import app.account.sdk.core.manager.AccountManager;
import app.account.userinfo.Account2;

public class AccountFieldUtils {
    /**
     * Valid means status 4 and a non-empty psu; token and pms are not checked.
     */
    public static boolean isAccountValid(Account2 accountInfo) {
        if (accountInfo == null) {
            return false;
        }
        if (accountInfo.status != 4) {
            return false;
        }
        if (TextUtils.isEmpty(accountInfo.psu)) {
            return false;
        }
        return true;
    }

    public static String getToken(Account2 accountInfo) {
        if (accountInfo != null && accountInfo.type == 1) {
            return accountInfo.token;
        }
        return null;
    }

    /**
     * Looks up the account that AccountManager holds for the context and applies the same type
     * rule.
     */
    public static String getTokenFromContext(Context context) {
        return getToken(AccountManager.getAccount(context));
    }

    public static String getPsu(Account2 accountInfo) {
        if (accountInfo != null && accountInfo.type == 1) {
            return accountInfo.psu;
        }
        return null;
    }

    public static String getPms(Account2 accountInfo) {
        if (accountInfo != null && accountInfo.type == 1) {
            return accountInfo.pms;
        }
        return null;
    }
}
