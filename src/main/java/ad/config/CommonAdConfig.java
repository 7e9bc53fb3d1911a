/*
 * Holds settings for two shared ad slots, native and interstitial, read from one property file
 * through a LegacyConfig singleton. Each slot has an on/off flag, its own position id, a strategy
 * string and an override list of placement ids. A flag is on only when its stored int is 1.
 * NativeAdManager and InterstitialAdManager read these getters whenever they decide whether to
 * serve or load.
 */
package ad.config;

import android.content.Context;

import config.LegacyConfig;

public class CommonAdConfig extends LegacyConfig {

    private static final String PREF_FILE_NAME = "hulk_common_ad_c.prop";

    public static CommonAdConfig instance;

    public CommonAdConfig(Context context) {
        super(context, PREF_FILE_NAME);
    }

    public static CommonAdConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (CommonAdConfig.class) {
                if (instance == null) {
                    instance = new CommonAdConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 是否开启公共原生广告
     */
    public boolean isNativeEnabled() {
        return getInt("n.e", 0) == 1;
    }

    /**
     * 获取公共原生广告的广告位id
     */
    public String getNativePositionId() {
        return getString("n.a.p.d", "");
    }

    /**
     * 获取公共原生广告位的广告策略
     */
    public String getNativeStrategy() {
        return getString("n.a.s", "");
    }

    /**
     * 获取公共原生广告位支持的广告位id列表
     */
    public String getNativeOverrideId() {
        // Returned as one raw string. The managers test membership with String.contains, so ids
        // match as substrings, not as split entries.
        return getString("n.s.o.a.p.d", "");
    }


    /**
     * 是否开启公共插屏广告
     */
    public boolean isInterstitialEnabled() {
        return getInt("i.e", 0) == 1;
    }

    /**
     * 获取公共插屏广告的广告位id
     */
    public String getInterstitialPositionId() {
        return getString("i.a.p.d", "");
    }

    /**
     * 获取公共插屏广告位的广告策略
     */
    public String getInterstitialStrategy() {
        return getString("i.a.s", "");
    }

    /**
     * 获取公共插屏广告位支持的广告位id列表
     */
    public String getInterstitialOverrideId() {
        return getString("i.s.o.a.p.d", "");
    }
}
