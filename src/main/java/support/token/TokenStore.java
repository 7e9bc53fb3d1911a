/*
 * Keeps the push tokens that the vendors delivered and that still wait to be bound, one preference
 * key per vendor; a missing token reads as "". TokenService writes them as the tokens arrive.
 */
package support.token;

import app.core.AppContext;
import support.prefs.Prefs;

/** The tokens that the vendors handed over and that wait to be bound ("" once bound). */
public class TokenStore {
    public static String getFcmToken() {
        return Prefs.getString(AppContext.getContext(), "_pending_fcm_token");
    }

    public static void setFcmToken(String token) {
        Prefs.putString("_pending_fcm_token", token);
    }

    public static String getJPushToken() {
        return Prefs.getString(AppContext.getContext(), "_pending_jpush_token");
    }

    public static void setJPushToken(String token) {
        Prefs.putString("_pending_jpush_token", token);
    }
}
