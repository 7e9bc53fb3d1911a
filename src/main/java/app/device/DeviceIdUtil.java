/*
 * Reads the Android id from secure settings; the two getDeviceId overloads use a given context or
 * the app context.
 */
package app.device;

import android.content.Context;
import android.provider.Settings;

import app.core.AppContext;

/** The device's Android id, which the device probes report. */
public final class DeviceIdUtil {
    public static String readDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null setting becomes "", so callers get a non-null string.
        return id != null ? id : "";
    }

    public static String getDeviceId(Context context) {
        return readDeviceId(context);
    }

    public static String getDeviceId() {
        return readDeviceId(AppContext.getContext());
    }
}
