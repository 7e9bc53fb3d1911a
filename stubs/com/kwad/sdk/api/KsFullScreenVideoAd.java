/*
 * Stand-in for the Kuaishou ad SDK's full-screen video ad (see KsAdSDK). Showing it opens
 * KsAdActivity: the start, a click on a tap, the end after KsAdActivity.PLAY_MILLIS, the dismissal.
 */
package com.kwad.sdk.api;

import android.app.Activity;

public class KsFullScreenVideoAd implements KsAdActivity.Shown {
    public final KsScene scene;
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    public KsFullScreenVideoAd(KsScene scene) {
        this.scene = scene;
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    /** An ad shows once. */
    public boolean isAdEnable() {
        return !shown;
    }

    /**
     * This is always 0 here, where the SDK gives the loaded ad's eCPM.
     */
    public int getECPM() {
        return 0;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The config is ignored, and onSkippedVideo and onVideoPlayError never fire in this stub.
     */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        KsAdActivity.start(activity, this);
    }

    public long slot() {
        return scene.posId;
    }

    public void onShow() {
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
    }
}
