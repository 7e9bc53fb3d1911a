/*
 * Stand-in for the Kuaishou ad SDK's reward video ad (see KsAdSDK). Showing it opens KsAdActivity,
 * which reports the start, a click on a tap, the end and the reward after KsAdActivity.PLAY_MILLIS,
 * and the page's dismissal when it closes.
 */
package com.kwad.sdk.api;

import android.app.Activity;

public class KsRewardVideoAd implements KsAdActivity.Shown {
    public final KsScene scene;
    private RewardAdInteractionListener listener;
    private boolean shown;

    public KsRewardVideoAd(KsScene scene) {
        this.scene = scene;
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }

    /** An ad shows once. */
    public boolean isAdEnable() {
        return !shown;
    }

    public int getECPM() {
        return 0;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The config is ignored, and onVideoSkipToEnd, onVideoPlayError and onRewardStepVerify never
     * fire in this stub.
     */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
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
        listener.onRewardVerify();
    }

    public void onClose() {
        listener.onPageDismiss();
    }
}
