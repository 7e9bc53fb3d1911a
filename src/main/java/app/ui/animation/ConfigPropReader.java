/*
 * Reads integer counts and semicolon-separated lists from a property file through AppContext,
 * choosing the key by type: 1 uses one key and any other value the other.
 */
package app.ui.animation;

import android.text.TextUtils;

import app.core.AppContext;

public class ConfigPropReader {

    /**
     * A missing or non-numeric value gives 0. For type 0, values above 2 also give 0: "5" yields
     * 0, while type 1 with "5" yields 5.
     */
    public static int readCount(int type) {
        String configCount = AppContext.readProp("hulk_b_e_c.prop", type == 1 ? "i_e_i_k" : "n_e_i_k", "0");
        int count = 0;
        int result;
        try {
            count = Integer.parseInt(configCount);
        } catch (NumberFormatException ignored) {

        }

        //type为0时,大于2的值按0处理
        if (type == 0 && count > 2) {
            result = 0;
        } else {
            result = count;
        }

        return result;
    }

    public static String[] readPidList(int type) {
        String pidListString = AppContext.readProp("hulk_b_e_c.prop", type == 1 ? "i_e_e_pid" : "n_e_e_pid", "");
        // A missing or empty value gives null rather than an empty array.
        if (TextUtils.isEmpty(pidListString)) {
            return null;
        }
        // "a;b" gives {"a", "b"}. Java's split drops trailing empty pieces, so "a;" gives {"a"}.
        return pidListString.split(";");
    }
}
