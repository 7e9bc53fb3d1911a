/*
 * Holds SspInterstitialAd objects by placement id between show() and their retrieval. getAd takes
 * the ad out by removing its entry, so a second call for the same id returns null. putAd replaces
 * any earlier ad stored under that id. The map is a plain static HashMap.
 */
package org.lorvaria.ssplib;

import java.util.HashMap;

public final class SspInterstitialAdCacheHelper {

    public static final SspInterstitialAdCacheHelper INSTANCE = new SspInterstitialAdCacheHelper();

    /**
     * 存放插屏广告对象
     */
    public static final HashMap<String, SspInterstitialAd> sspAdCacheMap = new HashMap<>();

    private SspInterstitialAdCacheHelper() {
    }

    public final SspInterstitialAd getAd(String placementId) {
        if (sspAdCacheMap.containsKey(placementId)) {
            SspInterstitialAd ssptAdInfo = sspAdCacheMap.remove(placementId);
            return ssptAdInfo;
        }
        return null;
    }


    public final void putAd(String placementId, SspInterstitialAd sspInterstitialAd) {
        sspAdCacheMap.put(placementId, sspInterstitialAd);
    }
}
