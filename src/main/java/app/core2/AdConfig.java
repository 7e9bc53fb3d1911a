/*
 * Static getters for ad position ids and ad strategy strings, each read from a cloud-delivered
 * property file with a built-in fallback. The reward and relive values come from
 * main_ads_config.prop through CloudProps, while the splash and substitute values come from
 * juhe_ads_config.prop through AppContext. Nothing is cached, so every call reads the current
 * cloud value.
 */
package app.core2;

import app.toast.CloudProps;
import app.core.AppContext;

public final class AdConfig {
    public static final String getRewardPositionId() {
        // The third argument is what the caller gets back when the cloud file has no value for
        // this key.
        return CloudProps.instance.get("main_ads_config.prop", "reward_ad_position_id", "YOUR_REWARD_AD_POSITION_ID");
    }

    public static final String getRewardStrategy() {
        return CloudProps.instance.get("main_ads_config.prop", "reward_ad_strategy", "plr:YOUR_REWARD_AD_UNIT_ID");
    }

    public static final String getReliveAdPositionId() {
        return CloudProps.instance.get("main_ads_config.prop", "relive_ad_position_id", "YOUR_RELIVE_AD_POSITION_ID");
    }

    public static final String getReliveStrategy() {
        return CloudProps.instance.get("main_ads_config.prop", "relive_ad_strategy", "plnf:YOUR_RELIVE_AD_UNIT_ID");
    }
    public static final String getSplashPositionId() {
        String attr = AppContext.getCloudPropFileAttribute("juhe_ads_config.prop", "splash_ad_position_id", "YOUR_SPLASH_AD_POSITION_ID");
        return attr;
    }

    public static final String getSplashStrategy() {
        // The default holds two prefix:unit entries separated by a comma, one entry per ad source.
        String attr = AppContext.getCloudPropFileAttribute("juhe_ads_config.prop", "splash_ad_strategy", "pls:YOUR_SPLASH_AD_UNIT_ID,txs:YOUR_TXS_SPLASH_AD_UNIT_ID");
        return attr;
    }

    public static final String getSubstitutePositionId() {
        // With an empty default, callers get "" when no substitute splash is configured.
        String attr = AppContext.getCloudPropFileAttribute("juhe_ads_config.prop", "substitute_splash_ad_posid", "");
        return attr;
    }

    public static final String getSubstituteStrategy() {
        String attr = AppContext.getCloudPropFileAttribute("juhe_ads_config.prop", "substitute_splash_ad_strategy", "");
        return attr;
    }

    public static final String getFallbackReliveAdPositionId() {
        // The defaults match getReliveAdPositionId and getReliveStrategy, so the fallback and
        // primary relive values are identical until the cloud sets these keys.
        String attr = AppContext.getCloudPropFileAttribute("main_ads_config.prop", "d.s.p.i.d", "YOUR_RELIVE_AD_POSITION_ID");
        return attr;
    }

    public static final String getFallbackReliveStrategy() {
        String attr = AppContext.getCloudPropFileAttribute("main_ads_config.prop", "d.s.s.i", "plnf:YOUR_RELIVE_AD_UNIT_ID");
        return attr;
    }

}
