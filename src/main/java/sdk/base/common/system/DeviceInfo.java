/*
 * Static queries for facts about the device, each read fresh on every call.
 */
package sdk.base.common.system;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebSettings;

import app.device.EmulatorChecker;

/**
 * Device facts for the activation request.
 */
public class DeviceInfo {

    public static boolean isEmulator(Context context) {
        return EmulatorChecker.isEmulator(context);
    }

    /** A debuggable system build (eng or userdebug). */
    public static boolean isDebuggable() {
        return "eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE);
    }

    /** 1 for a tablet-sized screen, else 0 (phone). */
    public static byte getDeviceType(Context context) {
        // Masks the layout size bits out of the other screenLayout flags.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Counts both LARGE and XLARGE as tablets, since XLARGE has the higher value.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? (byte) 1 : (byte) 0;
    }

    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            // If the WebView user agent cannot be read, falls back to the JVM's http.agent
            // property, or to an empty string.
            return System.getProperty("http.agent", "");
        }
    }
}
