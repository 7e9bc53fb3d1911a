/*
 * Stand-in for the Kuaishou ad SDK's interstitial ad (see KsAdSDK). Showing it opens KsAdActivity:
 * the show and start, a click on a tap, the end after KsAdActivity.PLAY_MILLIS, the close.
 */
package com.kwad.sdk.api;

import android.app.Activity;

public class KsInterstitialAd implements KsAdActivity.Shown {
    public final KsScene scene;
    private AdInteractionListener listener;

    public KsInterstitialAd(KsScene scene) {
        this.scene = scene;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();

        void onAdShow();

        void onAdClosed();
    }

    /**
     * This is always 0 here, where the SDK gives the loaded ad's eCPM.
     */
    public int getECPM() {
        return 0;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The config is ignored, and onSkippedAd and onVideoPlayError never fire in this stub.
     */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        KsAdActivity.start(activity, this);
    }

    public long slot() {
        return scene.posId;
    }

    public void onShow() {
        listener.onAdShow();
        listener.onVideoPlayStart();
    }

    public void onClick() {
        listener.onAdClicked();
    }

    public void onPlayed() {
        listener.onVideoPlayEnd();
    }

    public void onClose() {
        listener.onPageDismiss();
        listener.onAdClosed();
    }
}
