/*
 * Exposes ad-SDK settings stored in one property file through LegacyConfig, reached as a lazily
 * built singleton. String getters return app keys for several ad SDKs with an empty default, and
 * boolean getters turn stored integer or string flags into on/off switches.
 */
package ad.config;

import android.annotation.SuppressLint;
import android.content.Context;

import config.LegacyConfig;

@SuppressLint("LongLogTag")
public class AdConfig extends LegacyConfig {

    private static final String PREF_FILE_NAME = "hulk_ad_config.prop";

    public static AdConfig instance;

    public AdConfig(Context context) {
        super(context, PREF_FILE_NAME);
    }

    /**
     * Double-checked locking builds one shared instance from the application context, so the
     * singleton holds that context rather than whatever context the caller passed.
     */
    public static AdConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (AdConfig.class) {
                if (instance == null) {
                    instance = new AdConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String getBaiduAppKey() {
        return getString("com.baidu.sdk.appkey", "");
    }

    public String getPangolinAppKey() {
        return getString("com.pangolin.sdk.appKey", "");
    }

    public String getGdtAppKey() {
        return getString("com.gdt.sdk.appKey", "");
    }

    public String getKwadAppKey() {
        return getString("com.kwad.sdk.appKey", "");
    }

    public String getKlevinAppKey() {
        return getString("com.klevin.sdk.appKey", "");
    }

    public boolean isLpaPreEnabled() {
        // Only a stored value of exactly 1 turns this on; the default 0 passed here reads as off.
        return getInt("l.p.a.p.e", 0) == 1;
    }

    public boolean isImPreEnabled() {
        return getInt("im.pre.e", 0) == 1;
    }

    public boolean isGdtPreEnabled() {
        // This flag is stored as text and parsed. A missing key uses the default "1" and reads as
        // on. Text that fails to parse, such as "yes", lands in the catch and also returns true.
        try {
            return Integer.parseInt(getString("gdt.pre.e", "1")) == 1;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Single-argument overload that passes an empty default to the two-argument getString.
     */
    public String getString(String key) {
        return getString(key, "");
    }
}
