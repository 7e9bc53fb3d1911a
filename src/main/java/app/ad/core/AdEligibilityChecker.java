package app.ad.core;

import androidx.annotation.NonNull;

import ads.mediation.wrapper.InterstitialAd2;
import ads.mediation.wrapper.InterstitialAdWrapper;
import app.ad.model.AdFormat;
import ad.model.AdInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdEligibilityChecker {

    // 配置表
    public Map<String, List<InterstitialAd2>> interstitialConfigs = new HashMap<>();
    public Map<String, List<InterstitialAdWrapper>> rewardConfigs = new HashMap<>();

    public static AdEligibilityChecker instance;

    /**
     * Double-checked lazy init; the field is not volatile and is public, so it can also be
     * replaced directly.
     */
    public static AdEligibilityChecker getInstance() {
        if (instance == null) {
            synchronized (AdEligibilityChecker.class) {
                if (instance == null) {
                    instance = new AdEligibilityChecker();
                }
            }
        }

        return instance;
    }



    // 核心判断方法
    public boolean isEligible(AdInfo ad) {
        // Only the two class names accepted below can pass; a null class name throws.
        if (!isSupportedAdType(ad.getClassName())) {
            return false;
        }

        if (ad.getAdType() == AdFormat.TYPE_INTERSTITIAL) {
            return isInterstitialEligible(ad);
        } else if (ad.getAdType() == AdFormat.TYPE_REWARD) {
            return isRewardEligible(ad);
        } else {
            return false;
        }

    }

    /**
     * True only when the ad's slot holds an "sm1" entry whose placement id matches the ad's pid.
     */
    public final boolean isInterstitialEligible(AdInfo ad) {
        if (interstitialConfigs.isEmpty()) {
            return false;
        }

        // Configs are keyed by slot name; a missing or empty slot is ineligible.
        List<InterstitialAd2> adList = interstitialConfigs.get(ad.getSlotName());
        if (adList == null || adList.isEmpty()) {
            return false;
        }

        for (InterstitialAd2 interstitialAd : adList) {
            // equals is called on the config's values, so a null source name or placement id in a
            // config throws.
            if (interstitialAd.getAdSourceName().equals("sm1")
                    && interstitialAd.getPlacementId().equals(ad.getAdPid())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same rule as the interstitial check, using the "smr" source and the reward config table.
     */
    public final boolean isRewardEligible(AdInfo ad) {
        if (rewardConfigs.isEmpty()) {
            return false;
        }

        List<InterstitialAdWrapper> rewardAdList = rewardConfigs.get(ad.getSlotName());
        if (rewardAdList == null || rewardAdList.isEmpty()) {
            return false;
        }

        for (InterstitialAdWrapper rewardAd : rewardAdList) {
            if (rewardAd.getAdSource().equals("smr")
                    && rewardAd.getPlacementId().equals(ad.getAdPid())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Exact, case-sensitive match on the simple class name.
     */
    public final boolean isSupportedAdType(@NonNull String className) {
        return className.equals("SigmobInterstitialAd")
                || className.equals("SigmobRewardAd");
    }

}
