/*
 * Decides whether a native ad source and ad id may be used, from a shared LegacyConfig over
 * "h_n_a_d_c.prop". The ad check calls the source check, and both require key "e" to be 1, which
 * is its default. Each block list is one string matched by substring.
 */
package ad.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import config.LegacyConfig;

@SuppressLint("LongLogTag")
public class NativeAdConfig extends LegacyConfig {

    public static volatile NativeAdConfig instance = null;

    public NativeAdConfig(Context context) {
        super(context, "h_n_a_d_c.prop");
    }

    public static NativeAdConfig getInstance(Context context) {
        if (null == instance) {
            synchronized (NativeAdConfig.class) {
                if (null == instance) {
                    instance = new NativeAdConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public final String getNativeAdId() {
        return getString("n.s.a.i", "");
    }

    public final String getNativeSource() {
        return getString("n.s.source", "");
    }

    public boolean isEnabled() {
        int enable = getInt("e", 1);
        return enable == 1;
    }

    /**
     * Order: enabled, source allowed, non-empty ad id, then the ad-id block list. An empty list
     * admits every non-empty id.
     */
    public boolean isAdAllowed(String sourceName, String adId) {
        if (!isEnabled()) {
            return false;
        }
        if (!isSourceAllowed(sourceName)) {
            return false;
        }

        if (TextUtils.isEmpty(adId)) {
            return false;
        }

        String naids = getNativeAdId();
        if (TextUtils.isEmpty(naids)) {
            return true;
        }

        return !naids.contains(adId);
    }

    public boolean isSourceAllowed(String sourceName) {
        if (!isEnabled()) {
            return false;
        }
        if (TextUtils.isEmpty(sourceName)) {
            return false;
        }

        String ns = getNativeSource();
        if (TextUtils.isEmpty(ns)) {
            return true;
        }

        // Example: a block list "srcA,srcB" refuses "srcA" and also "src", because contains
        // matches any substring.
        return !ns.contains(sourceName);
    }
}
