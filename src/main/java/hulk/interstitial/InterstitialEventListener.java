/*
 * Receives interstitial load results: the loaded ad with a from-cache flag, or an error code with
 * ad info.
 */
package hulk.interstitial;

import app.ad.core.model.AdResultListener;
import app.hulk.core.ErrorCode;
import ad.model.AdInfo;

public interface InterstitialEventListener extends AdResultListener<LoadableInterstitialAd> {

    void onAdLoaded(LoadableInterstitialAd ad, boolean fromCache);

    void onAdLoadFailed(ErrorCode errorCode, AdInfo adInfo);
}
