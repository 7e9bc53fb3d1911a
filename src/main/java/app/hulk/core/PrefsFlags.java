/*
 * Stores one boolean flag in the "hulk_sp_file" preferences under the key "p_a_t".
 */
package app.hulk.core;

import app.core.AppContext;
import app.prefs.SharedPrefs;

public class PrefsFlags {

    /**
     * Reads true until setFlagEnabled has written a value.
     */
    public static boolean isFlagEnabled() {
        return SharedPrefs.getBoolean(
                AppContext.getContext(),
                "hulk_sp_file",
                "p_a_t",
                true);
    }

    public static void setFlagEnabled(boolean flag) {
        SharedPrefs.putBoolean(
                AppContext.getContext(),
                "hulk_sp_file",
                "p_a_t",
                flag);
    }

}
