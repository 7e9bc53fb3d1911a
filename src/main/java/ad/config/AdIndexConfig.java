/*
 * Reads three positive index settings, for splash, inter and native, from a shared LegacyConfig
 * over "hulk_c_a_f.prop", each falling back to 1.
 */
package ad.config;

import android.content.Context;

import config.LegacyConfig;

public class AdIndexConfig extends LegacyConfig {

    public static volatile AdIndexConfig instance = null;

    public AdIndexConfig(Context context) {
        super(context, "hulk_c_a_f.prop");
    }

    /**
     * Uses the application context so the shared instance does not hold the caller's context.
     */
    public static AdIndexConfig getInstance(Context context) {
        if (null == instance) {
            synchronized (AdIndexConfig.class) {
                if (null == instance) {
                    instance = new AdIndexConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Stored as a string and parsed here: "3" gives 3, while "abc", "0" or "-2" all give 1. A
     * failed parse keeps the starting 1, and the final test replaces anything below 1.
     */
    public int getSplashIndex() {
        String splash_index = getString("splash.index", "1");
        int splash_index_i = 1;
        if (splash_index != null) {
            try {
                splash_index_i = Integer.parseInt(splash_index);
            } catch (NumberFormatException ignore) {
            }
        }
        return splash_index_i > 0 ? splash_index_i : 1;
    }

    public int getInterIndex() {
        String inter_index = getString("inter.index", "1");

        int inter_index_i = 1;
        if (inter_index != null) {
            try {
                inter_index_i = Integer.parseInt(inter_index);
            } catch (NumberFormatException ignore) {
            }
        }

        return inter_index_i > 0 ? inter_index_i : 1;
    }

    public int getNativeIndex() {
        String native_index = getString("native.index", "1");

        int native_index_i = 1;
        if (native_index != null) {
            try {
                native_index_i = Integer.parseInt(native_index);
            } catch (NumberFormatException ignore) {
            }
        }
        return native_index_i > 0 ? native_index_i : 1;
    }

    public boolean isEnabled() {
        // Defaults to 1, so a missing key means enabled; the index getters do not consult this
        // flag.
        int enable = getInt("e", 1);
        return enable == 1;
    }
}
