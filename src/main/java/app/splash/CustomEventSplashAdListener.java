/*
 * Receives the load result from AbstractSplashAd: the ad object on success, or an error code and
 * ad info on failure.
 */
package app.splash;

import app.ad.core.model.AdResultListener;
import app.hulk.core.ErrorCode;
import ad.model.AdInfo;

public interface CustomEventSplashAdListener extends AdResultListener<AbstractSplashAd> {
    void onSplashAdSucceed(AbstractSplashAd abstractSplashAd, boolean hasExpired);

    void onSplashAdFail(ErrorCode errorCode, AdInfo adInfo);
}
