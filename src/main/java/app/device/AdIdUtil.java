package app.device;

import android.provider.Settings;

import app.core.AppContext;

/**
 * Device ids: the Android id of this app's signing key and user.
 */
public class AdIdUtil {

    public static String getAndroidId() {
        try {
            return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }
}
