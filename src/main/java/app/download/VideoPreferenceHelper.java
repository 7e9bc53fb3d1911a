/*
 * Every call opens the private file "download_prefs" by name; values are strings with a caller
 * default.
 */
package app.download;

import android.content.Context;

/** The download module's own preferences (the ids of running downloads). */
public final class VideoPreferenceHelper {
    private static final String NAME = "download_prefs";

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply saves to disk in the background, but a read right after in the same process
        // already sees the new value.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
