/*
 * Stand-in for the Kuaishou ad SDK's ad loader (see KsAdSDK). Each load answers on the main thread
 * with ads built from the request; a slot id that begins with the SDK's no-fill code 40003 has no
 * ad and gets that error.
 */
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class KsLoadManager {
    public static final int NO_FILL = 40003;

    public interface ErrorListener {
        void onError(int code, String msg);
    }

    public interface SplashScreenAdListener extends ErrorListener {
        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onRequestResult(int adNumber);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface InterstitialAdListener extends ErrorListener {
        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface NativeAdListener extends ErrorListener {
        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface FeedAdListener extends ErrorListener {
        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    interface AdFactory<T> {
        T create(KsScene scene);
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        answer(scene, listener, () -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene));
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        answer(scene, listener, () -> {
            listener.onRequestResult(scene.adNum);
            listener.onRewardVideoAdLoad(ads(scene, KsRewardVideoAd::new));
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        answer(scene, listener, () -> {
            listener.onRequestResult(scene.adNum);
            listener.onFullScreenVideoAdLoad(ads(scene, KsFullScreenVideoAd::new));
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        answer(scene, listener, () -> {
            listener.onRequestResult(scene.adNum);
            listener.onInterstitialAdLoad(ads(scene, KsInterstitialAd::new));
        });
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        answer(scene, listener, () -> listener.onNativeAdLoad(ads(scene, KsNativeAd::new)));
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        answer(scene, listener, () -> listener.onFeedAdLoad(ads(scene, KsFeedAd::new)));
    }

    static <T> List<T> ads(KsScene scene, AdFactory<T> factory) {
        List<T> ads = new ArrayList<>();
        // An adNum of 0 or less still yields one ad, while onRequestResult echoes adNum as set.
        for (int i = 0; i < Math.max(1, scene.adNum); i++) {
            ads.add(factory.create(scene));
        }
        return ads;
    }

    /**
     * Unlike the SDK, which asks its server, only the slot id's digits decide the answer: 40003 or
     * 400031234 gets onError(40003, ...), and 4000 or 12345 gets a fill.
     */
    static void answer(KsScene scene, ErrorListener listener, Runnable fill) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (String.valueOf(scene.posId).startsWith(String.valueOf(NO_FILL))) {
                listener.onError(NO_FILL, "no ad for slot " + scene.posId);
            } else {
                fill.run();
            }
        });
    }
}
