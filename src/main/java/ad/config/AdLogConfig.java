/*
 * Reads ad-logging switches from its own property file through a lazily built LegacyConfig
 * singleton; each switch is on only when its stored integer equals 1.
 */
package ad.config;

import android.annotation.SuppressLint;
import android.content.Context;

import config.LegacyConfig;

@SuppressLint("LongLogTag")
public class AdLogConfig extends LegacyConfig {

    private static final String PREF_FILE_NAME = "hulk_ad_log_c.prop";

    public static volatile AdLogConfig instance;

    public AdLogConfig(Context context) {
        super(context, PREF_FILE_NAME);
    }

    /**
     * Same double-checked singleton as the other config classes, here with a volatile field, built
     * from the application context.
     */
    public static AdLogConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (AdLogConfig.class) {
                if (instance == null) {
                    instance = new AdLogConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Unlike the provider switches below, this one stays on until a stored value other than 1 is
     * set.
     */
    public boolean isCallShowEnabled() {
        //默认true
        return getInt("ad.call.show.e", 1) == 1;
    }


    /**
     * The provider switches default to 0 and stay off unless their key holds 1.
     */
    public boolean isBdEnabled() {
        return getInt("bd.enable", 0) == 1;
    }

    public boolean isKwEnabled() {
        return getInt("kw.enable", 0) == 1;
    }

    public boolean isPlEnabled() {
        return getInt("pl.enable", 0) == 1;
    }

    public boolean isTxEnabled() {
        return getInt("tx.enable", 0) == 1;
    }

}
