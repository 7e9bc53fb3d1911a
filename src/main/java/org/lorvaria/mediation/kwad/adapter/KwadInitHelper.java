/*
 * Static lookups that the Kuaishou adapters call to fill ResolveAdData. Callers must accept null
 * for every ad type except native, which gets a fresh object on each call.
 */
package org.lorvaria.mediation.kwad.adapter;

import app.ad.core.model.BaseAdParameter;
import app.ad.sdk.tracking.resolve.ResolveAdData;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;

/**
 * What the Kuaishou ads tell of their creative for the engine's reports. The SDK's splash, reward,
 * full-screen video, interstitial and feed ads expose no creative (title, image, app) through their
 * API, so they give none (null); a native ad tells its app and description.
 */
public class KwadInitHelper {

    public static ResolveAdData getKwadSplashScreenAdAdvertiserInfo(KsSplashScreenAd ad, BaseAdParameter parameter) {
        return null;
    }

    public static ResolveAdData getKwadRewardVideoAdAdvertiserInfo(KsRewardVideoAd ad, BaseAdParameter parameter) {
        return null;
    }

    public static ResolveAdData getKwadFullScreenVideoAdInfo(KsFullScreenVideoAd ad, BaseAdParameter parameter) {
        return null;
    }

    public static ResolveAdData getKwadNewInterstitialAdAdInfo(KsInterstitialAd ad, BaseAdParameter parameter) {
        return null;
    }

    public static ResolveAdData getKwadFeedAdAdvertiserInfo(KsFeedAd ad, BaseAdParameter parameter) {
        return null;
    }

    public static ResolveAdData getKwadNativeAdAdvertiserInfo(KsNativeAd ad, BaseAdParameter parameter) {
        // Values are copied exactly as the SDK returns them, null included, with nothing checked
        // or defaulted.
        ResolveAdData data = new ResolveAdData();
        // title and appName both come from getAppName, so these two fields always match.
        data.title = ad.getAppName();
        data.appName = ad.getAppName();
        data.description = ad.getAdDescription();
        data.iconUrl = ad.getAppIconUrl();
        data.packageName = ad.getAppPackageName();
        data.buttonText = ad.getActionDescription();
        return data;
    }
}
