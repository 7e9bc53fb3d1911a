package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values of a named private preferences file.
 */
public class SharedPrefs {

    public static SharedPreferences get(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String file, String key, long defaultValue) {
        return get(context, file).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String file, String key, long value) {
        get(context, file).edit().putLong(key, value).apply();
    }

    public static int getInt(Context context, String file, String key, int defaultValue) {
        return get(context, file).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String file, String key, int value) {
        get(context, file).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defaultValue) {
        return get(context, file).getBoolean(key, defaultValue);
    }

    public static void remove(Context context, String file, String key) {
        get(context, file).edit().remove(key).apply();
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        get(context, file).edit().putBoolean(key, value).apply();
    }
}
