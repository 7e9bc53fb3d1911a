/*
 * Reads and writes ints in a private SharedPreferences file that the caller names.
 */
package app.common.cache;

import android.content.Context;

/** Small values kept in a named preferences file. */
public final class CacheUtils {
    public static int getInt(Context context, String file, String key, int defaultValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void setInt(Context context, String file, String key, int value) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // following getInt already sees the new value.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
