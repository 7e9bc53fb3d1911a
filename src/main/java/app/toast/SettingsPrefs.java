/*
 * A static wrapper over the private settings file. Each getter reads prefs directly, and each
 * setter commits with apply, which updates the in-memory values at once and writes to disk later.
 * Any call before init throws a NullPointerException because prefs is still null.
 */
package app.toast;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's own settings, kept in SharedPreferences; init must run first (App does it at start). */
public final class SettingsPrefs {
    private static SharedPreferences prefs;
    /** Whether the privacy agreement had been given when this process started. */
    static boolean launchReadyAtStart;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Taken once, before anything in this run can change it, so later setLaunchReady calls do
        // not move it.
        launchReadyAtStart = prefs.getBoolean(AppSessionState.KEY_LAUNCH_READY, false);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
