/*
 * Stores the push module's strings in the private "push_prefs" file; reads take a Context and
 * return "" for a missing key, while writes use AppContext.getContext().
 */
package support.prefs;

import android.content.Context;

import app.core.AppContext;

/** The push module's preferences; a missing value reads as "". */
public class Prefs {
    private static final String NAME = "push_prefs";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * apply() writes to disk in the background, but a getString right after it already sees the
     * new value in the in-memory preferences.
     */
    public static void putString(String key, String value) {
        AppContext.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
