/*
 * Reads native CTA settings from a shared LegacyConfig over "hulk_native_cta_c.prop" and answers
 * allow checks by asking NativeAdConfig.
 */
package ad.config;

import android.content.Context;

import app.core.AppContext;

import config.LegacyConfig;

public class NativeCtaConfig extends LegacyConfig {

    public static NativeCtaConfig instance = null;

    public NativeCtaConfig(Context context) {
        super(context, "hulk_native_cta_c.prop");
    }

    public static NativeCtaConfig getInstance(Context context) {
        if (null == instance) {
            synchronized (NativeCtaConfig.class) {
                if (null == instance) {
                    instance = new NativeCtaConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String getCtaType() {
        return getString("cta.type", "");
    }

    public String getCtaPid() {
        return getString("c.pid", "");
    }

    public String getSource() {
        return getString("source", "");
    }

    public boolean isInterceptVideo() {
        // Defaults to 1, so the result is true unless the key holds another integer.
        int enable = getInt("intercept.video", 1);
        return enable == 1;
    }

    /**
     * Ignores this config's own "source" value and builds NativeAdConfig from
     * AppContext.getContext(), so the answer comes wholly from "h_n_a_d_c.prop".
     */
    public boolean isCtaAllowed(String source, String adId) {
        return NativeAdConfig.getInstance(AppContext.getContext()).isAdAllowed(source, adId);
    }
}
