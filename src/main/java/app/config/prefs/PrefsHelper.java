/*
 * Gives two private SharedPreferences files, f_m and f_m_t, through AppContext's context, so
 * AppContext.init must have run first.
 */
package app.config.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.AppContext;

/** StatsManager's preferences: the counters, and apart from them the last restart mark. */
public final class PrefsHelper {
    public static SharedPreferences getPrefs() {
        return AppContext.getContext().getSharedPreferences("f_m", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor() {
        // Each call returns a new editor, so changes must be applied on the same editor that made
        // them.
        return getPrefs().edit();
    }

    public static SharedPreferences getAltPrefs() {
        return AppContext.getContext().getSharedPreferences("f_m_t", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getAltEditor() {
        return getAltPrefs().edit();
    }
}
