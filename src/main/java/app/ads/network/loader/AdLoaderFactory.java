/*
 * Builds a format-specific result listener and then loads a network adapter through
 * AdNetworkLoader. One AdWrapper is created per call and shared by the callbacks. On success, the
 * loaded ad goes into the wrapper slot for its format, and the wrapper is handed to the caller's
 * listener. Every failure or result callback passes the error code on to listener.onAdResult,
 * always with null info and false. The adapter returned by AdNetworkLoader, or null, is returned
 * to the caller.
 */
package app.ads.network.loader;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import app.ad.model.AdFormat;
import app.ad.core.model.AdResultListener;
import app.ad.core.model.BaseAdParameter;
import hulk.interstitial.InterstitialEventListener;
import hulk.interstitial.LoadableInterstitialAd;
import ads.nativead.holder.BaseNativeAd;
import ads.nativead.holder.NativeAdListener;
import app.ad.base.AdLoadListener;
import app.ad.base.BaseAd;
import app.splash.AbstractSplashAd;
import app.splash.CustomEventSplashAdListener;
import app.hulk.core.ErrorCode;
import ads.wrapper.AdWrapper;
import ads.wrapper.AdWrapperListener;
import ad.model.AdInfo;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;

@SuppressLint("LongLogTag")
public class AdLoaderFactory {

    /**
     * Returns the adapter from AdNetworkLoader.loadAdapter, or null when it cannot be created, is
     * unsupported or fails to start; in those cases the error is reported through the listener
     * built here.
     */
    public static BaseCustomNetWork createAdapter(
            @NonNull final Context context, @NonNull final BaseAdParameter adParameter, @NonNull final AdWrapperListener listener) {

        AdFormat format = adParameter.hulkAdType;

        // Captured by the anonymous listeners, so the ad arrives in this same wrapper whenever the
        // adapter calls back, after this method has returned.
        final AdWrapper wrapper = new AdWrapper();
        // Stays null if the format matches none of the cases, and is then passed to the loader
        // unchanged.
        AdResultListener adResultListener = null;

        switch (format) {
            case TYPE_INTERSTITIAL:
                adResultListener = new InterstitialEventListener() {
                    @Override
                    public void onAdLoaded(LoadableInterstitialAd interstitialAd, boolean adSource) {
                        // Interstitial ads are stored through setBannerAd; the wrapper holds no
                        // separate interstitial slot here.
                        wrapper.setBannerAd(interstitialAd);
                        if (listener != null) {
                            // adSource is forwarded as onWrapperReady's second argument.
                            listener.onWrapperReady(wrapper, adSource);
                        }
                    }

                    @Override
                    public void onAdLoadFailed(ErrorCode errorCode, AdInfo adInfo) {
                        if (listener != null) {
                            // The supplied AdInfo is dropped; only the error code reaches the
                            // caller.
                            listener.onAdResult(errorCode, null, false);
                        }
                    }

                    @Override
                    public void onAdResult(ErrorCode errorCode, AdInfo adInfo, boolean isSuccessful) {
                        if (listener != null) {
                            // onAdResult is mapped the same as a failure, whatever isSuccessful
                            // holds.
                            listener.onAdResult(errorCode, null, false);
                        }
                    }
                };
                break;

            case TYPE_SPLASH:
                adResultListener = new CustomEventSplashAdListener() {

                    @Override
                    public void onSplashAdSucceed(AbstractSplashAd splashAd, boolean adSource) {
                        // The splash ad is stored, and the wrapper is handed over with the
                        // adapter's adSource flag.
                        wrapper.setSplashAd(splashAd);
                        if (listener != null) {
                            listener.onWrapperReady(wrapper, adSource);
                        }
                    }

                    @Override
                    public void onSplashAdFail(ErrorCode errorCode, AdInfo adInfo) {
                        if (listener != null) {
                            listener.onAdResult(errorCode, null, false);
                        }
                    }

                    @Override
                    public void onAdResult(ErrorCode errorCode, AdInfo adInfo, boolean isSuccessful) {
                        if (listener != null) {
                            // As with interstitials, any onAdResult is reported as an unsuccessful
                            // result with null info.
                            listener.onAdResult(errorCode, null, false);
                        }
                    }
                };
                break;

            case TYPE_NATIVE:
            case TYPE_BANNER_300X250:
            case TYPE_BANNER_320X50:
                // The native format and both banner sizes share this listener, so banners also
                // arrive through setNativeAd.
                adResultListener = new NativeAdListener() {
                    @Override
                    public void onAdResult(BaseNativeAd baseNativeAd, boolean isSuccessful) {
                        wrapper.setNativeAd(baseNativeAd);
                        if (listener != null) {
                            // Here the success flag from the native callback becomes
                            // onWrapperReady's second argument.
                            listener.onWrapperReady(wrapper, isSuccessful);
                        }
                    }

                    @Override
                    public void onAdResult(ErrorCode errorCode, AdInfo adInfo, boolean isSuccessful) {
                        if (listener != null) {
                            listener.onAdResult(errorCode, null, false);
                        }
                    }

                    @Override
                    public void onAdFailed(ErrorCode errorCode, AdInfo adInfo) {
                        if (listener != null) {
                            listener.onAdResult(errorCode, null, false);
                        }
                    }
                };
                break;

            case TYPE_REWARD:
                adResultListener = new AdLoadListener() {
                    @Override
                    public void onAdLoaded(BaseAd baseRewardedAd, boolean isSuccessful) {
                        // Rewarded ads arrive as a BaseAd and fill the rewarded slot.
                        wrapper.setRewardedAd(baseRewardedAd);
                        if (listener != null) {
                            listener.onWrapperReady(wrapper, isSuccessful);
                        }
                    }

                    @Override
                    public void onAdFailed(ErrorCode code, AdInfo adInfo) {
                        if (listener != null) {
                            listener.onAdResult(code, null, false);
                        }
                    }

                    @Override
                    public void onAdResult(ErrorCode errorCode, AdInfo adInfo, boolean isSuccessful) {
                        if (listener != null) {
                            listener.onAdResult(errorCode, null, false);
                        }
                    }
                };
                break;
        }

        if (listener != null) {
            // Runs on every call, for every format, before the adapter load starts, with a null
            // argument.
            listener.onLoadError(null);
        }

        // Adapter errors, including creation failures, come back through adResultListener rather
        // than as exceptions.
        return AdNetworkLoader.loadAdapter(context, adParameter, adResultListener);
    }
}
