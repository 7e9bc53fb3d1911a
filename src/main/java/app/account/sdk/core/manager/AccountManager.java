package app.account.sdk.core.manager;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

import account.util.AccountFieldUtils;
import account.util.ClientUtils;
import account.web.api.SessionStore;
import app.account.db.ShareDataStore;
import app.account.userinfo.Account2;
import app.account.userinfo.UserInfoRepository;
import app.login.GuestLogin;
import app.login.LoginApi;
import ares.SdkManager;
import com.sdk.core.account.login.LoginCallback;
import com.sdk.core.account.login.LoginHost;
import com.sdk.core.net.request.RequestCallback;
import org.n.account.core.data.DbProvider;

/**
 * Entry point of the account SDK: the stored account, logging in (as guest, account type 11),
 * refreshing the session and logging out.
 */
public class AccountManager {

    public static final int GUEST_ACCOUNT_TYPE = 11;

    /** The account whose supa number is stored as the current one, or null. */
    public static Account2 getStoredAccount(Context context) {
        String supaNo = ShareDataStore.getValue(context, "Key_supa_no");
        if (TextUtils.isEmpty(supaNo)) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(DbProvider.getAccountUri(context), null,
                "ac_supa_no=?", new String[]{supaNo}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return Account2.fromCursor(cursor);
            }
        } finally {
            ClientUtils.closeQuietly(cursor);
        }
        return null;
    }

    public static Account2 getAccount(Context context) {
        return getStoredAccount(context);
    }

    public static Account2 getCurrent(Context context) {
        return getStoredAccount(context);
    }

    public static Account2 getCurrentAccount(Context context) {
        return getStoredAccount(context);
    }

    public static boolean isLoggedIn(Context context) {
        return AccountFieldUtils.isAccountValid(getStoredAccount(context));
    }

    /**
     * Builds the account from a login reply: "data" gives the supa number, profile basics and the
     * server key; cookies gives the session that the response interceptor verified (servertime is
     * only there when the pms signature matched). Only a verified session gets status 4.
     */
    public static Account2 buildAccount(Context context, JSONObject json, Map<String, String> cookies, int accountType) {
        JSONObject data = json == null ? null : json.optJSONObject("data");
        if (data == null) {
            return null;
        }
        Account2 account = new Account2();
        account.loginType = accountType;
        account.supaNo = data.optString("supa_no", null);
        account.userId = data.optString("uid", null);
        account.nickname = data.optString("nickname", null);
        account.pictureUrl = data.optString("upic", null);
        account.bgPictureUrl = data.optString("bg_pic", null);
        account.sourceApp = context.getPackageName();
        account.token = data.optString("key", null);
        account.serverCer = account.token;
        SessionStore.getInstance().setNewUser(data.optInt("is_new") == 1);
        if (cookies != null) {
            account.psu = cookies.get("psu");
            account.pms = cookies.get("pms");
            account.psf = cookies.get("psf");
            String servertime = cookies.get("servertime");
            if (!TextUtils.isEmpty(servertime)) {
                account.servertime = Long.parseLong(servertime);
            }
            if (!TextUtils.isEmpty(account.psu) && !TextUtils.isEmpty(account.pms)
                    && !TextUtils.isEmpty(account.token)) {
                account.type = 1;
                if (!TextUtils.isEmpty(account.supaNo) && !TextUtils.isEmpty(servertime)) {
                    account.status = 4;
                }
            }
        }
        return account;
    }

    /** Logs in without user input, which the account server offers as a guest account. */
    public static void login(Context context, LoginCallback callback) {
        registerGuest(context, callback);
    }

    public static void registerGuest(final Context context, LoginCallback callback) {
        new GuestLogin(new LoginHost() {
            @Override
            public Context getContext() {
                return context.getApplicationContext();
            }
        }, GUEST_ACCOUNT_TYPE).login(null, callback);
    }

    /**
     * Fetches the session cookies again (user/retrive_cookie) for the stored account and stores
     * the refreshed account.
     */
    public static void refreshAccount(final Context context, final RequestCallback<Account2> callback) {
        if (getStoredAccount(context) == null) {
            return;
        }
        new LoginApi(context).logout(new RequestCallback<Account2>() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(Account2 account) {
                account.persist(context, true);
                if (callback != null) {
                    callback.onSuccess(account);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /** Forgets the stored account, its cached profile and the session of this process. */
    public static void logout(Context context) {
        Account2 account = getStoredAccount(context);
        if (account != null) {
            context.getContentResolver().delete(DbProvider.getAccountUri(context), "ac_supa_no=?",
                    new String[]{account.supaNo});
        }
        ShareDataStore.putValue(context, "Key_supa_no", "");
        UserInfoRepository.clearUserInfo(context);
        SessionStore.getInstance().clear();
        SdkManager.getInstance().userInfo = null; // the task client's account, so the next login's is read
    }
}
