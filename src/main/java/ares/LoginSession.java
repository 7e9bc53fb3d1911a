/*
 * Implements SessionApi on top of the account manager: it supplies the app id, an account cookie
 * from encrypt, a query string from getToken, and a login flow that retries failed attempts.
 * Constructing an instance fills the shared static map of device-risk values on a background
 * thread if the map is empty. getToken copies whatever is in that map into the query, so a token
 * built before the task finishes carries no risk fields.
 */
package ares;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import sdk.core.SdkCore;
import com.sdk.core.account.login.LoginCallback;
import app.account.sdk.core.error.AccountException;
import app.account.sdk.core.manager.AccountManager;
import app.account.userinfo.Account2;
import account.util.ClientUtils;
import account.util.PsuCookieUtils;
import app.withdraw.TaskHub;
import app.core.AppContext;
import device.remote.DeviceGuard;
import bolts.Task;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public class LoginSession implements SessionApi {

    /**
     * Shared by every instance and filled by the background task. It is a ConcurrentHashMap
     * because that task writes while other threads may read it.
     */
    public static final Map<String, String> cheatInfo = new ConcurrentHashMap<>();

    /**
     * Counts retries for this instance only and is never reset, so once three retries are used,
     * any later failure is reported at once.
     */
    public int loginRetryCount = 0;

    public LoginSession() {
        if (cheatInfo.isEmpty()) {
            Task.call(new Callable() {
                @Override
                public Object call() throws Exception {
                    DeviceGuard.RiskSummary riskSummary = DeviceGuard.getRiskSummary();
                    DeviceGuard.RiskResult commonRiskResult = riskSummary.getFirst();
                    DeviceGuard.RiskResult bizRiskResult = riskSummary.getSecond();
                    getCheatInfo().put("commonScore", String.valueOf(commonRiskResult.getScore()));
                    getCheatInfo().put("commonCheatingLevel", String.valueOf(commonRiskResult.getLevel()));
                    getCheatInfo().put("bizScore", String.valueOf(bizRiskResult.getScore()));
                    getCheatInfo().put("bizCheatingLevel", String.valueOf(bizRiskResult.getLevel()));
                    Set<DeviceGuard.RiskItem> items = commonRiskResult.getItems();
                    StringBuilder stringBuilder = new StringBuilder();
                    Iterator<DeviceGuard.RiskItem> iterator = items.iterator();
                    // i counts the items seen so that commas go between entries but not after the
                    // last one; two items give "a:3,b:5".
                    int i = 0;
                    while (iterator.hasNext()) {
                        DeviceGuard.RiskItem item = iterator.next();
                        i++;
                        String id = item.getId();
                        int score = item.getScore();
                        stringBuilder.append(id).append(":").append(score);
                        if (i < items.size()) {
                            stringBuilder.append(",");
                        }
                    }
                    // With no risk items, the rules key is left out rather than stored as an empty
                    // string.
                    if (!TextUtils.isEmpty(stringBuilder.toString())) {
                        getCheatInfo().put("rules", stringBuilder.toString());
                    }
                    return null;
                }
            }, Task.BACKGROUND_EXECUTOR);
        }
    }

    public static int getRetryCount(LoginSession loginSession) {
        return loginSession.loginRetryCount;
    }

    public static int incrementRetryCount(LoginSession loginSession) {
        // Returns the value from before the increment, which the caller ignores.
        return loginSession.loginRetryCount++;
    }

    public static Map getCheatInfo() {
        return cheatInfo;
    }

    public boolean hasCheatingRisk() {
        // Levels are compared as strings. Any level other than "0" in either result counts as
        // risk, and so does a missing level key once the map has any entry, because null never
        // equals "0".
        if (!cheatInfo.isEmpty()) {
            return !"0".equals(cheatInfo.get("commonCheatingLevel")) || !"0".equals(cheatInfo.get("bizCheatingLevel"));
        }
        return false;
    }

    @Override
    public String getAppId() {
        return SdkCore.getTracker().getAppId();
    }

    @Override
    public String encrypt(String str) {
        Account2 userInfo = SdkManager.getInstance().getUserInfo();
        try {
            return PsuCookieUtils.buildCookieForAccount(AppContext.getContext(), userInfo, str);
        } catch (AccountException e) {
            // A failure to build the cookie yields an empty string instead of an exception.
            return "";
        }
    }

    public String getUserId() {
        Account2 account2 = AccountManager.getAccount(AppContext.getContext());
        return account2 != null ? account2.userId : "";
    }

    @Override
    public String getToken() {
        String query;
        if (SdkCore.getTracker() != null) {
            Bundle params = SdkCore.getTracker().getParams();
            // A missing params Bundle is replaced by an empty one so the risk values and
            // tong_dun_token can still be added.
            if (params == null) {
                params = new Bundle();
            }
            for (Map.Entry<String, String> entry : cheatInfo.entrySet()) {
                params.putString(entry.getKey(), entry.getValue());
            }
            params.putString("tong_dun_token", TaskHub.getEmptyId());
            query = ClientUtils.buildQueryString(AppContext.getContext(), params);
        } else {
            // Without a tracker the token is an empty string and no risk values are sent.
            query = "";
        }
        return query;
    }

    @Override
    public void login(final Context context, final LoginListener loginListener) {
        if (context == null) {
            return;
        }
        // A user who is already logged in gets onLoginSuccess at once, without a new login.
        if (!AccountManager.isLoggedIn(context)) {
            AccountManager.login(context, new LoginCallback() {
                @Override
                public void onPreLogin(int i) {
                }

                @Override
                public void onPrePrepare(int i) {
                }

                @Override
                public void onPrepareFinish() {
                }

                @Override
                public void onLoginSuccess(Account2 account2) {
                    if (loginListener != null) {
                        loginListener.onLoginSuccess();
                    }
                }

                @Override
                public void onLoginFailed(int i, String str) {
                    // Retry the login up to three times before reporting the failure
                    if (getRetryCount(LoginSession.this) < 3) {
                        incrementRetryCount(LoginSession.this);
                        // The retry passes the same listener, so a later success still reaches it.
                        // Failures seen with counts 0, 1 and 2 each trigger a retry, and the
                        // fourth failure is reported.
                        login(context, loginListener);
                    } else if (loginListener != null) {
                        loginListener.onLoginFailed(i, str);
                    }
                }
            });
        } else if (loginListener != null) {
            loginListener.onLoginSuccess();
        }
    }
}
