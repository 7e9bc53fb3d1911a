package app.device;

import android.provider.Settings;

import app.core.AppContext;

/**
 * Device ids: the Android id of this app's signing key and user.
 */
public class AdIdUtil {

    /** The Google advertising id once fetched, else the Android id. */
    public static String getAdId() {
        String id = AdvertisingIdConnection.cachedId;
        return id != null && !id.isEmpty() && !"Error".equals(id) ? id : getAndroidId();
    }

    public static String getAndroidId() {
        try {
            return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }
}
