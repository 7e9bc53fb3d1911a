/*
 * Stand-in for the Klevin ad SDK (com.tencent.klevin), which no registry serves: a reward ad. It loads on the main thread from the request (a negative position id gets no fill,
 * before the SDK's start every load fails) and shows in the plain ad screen; closing it after the play rewards.
 */
package com.tencent.klevin.ads.ad;

import adstandin.PlainAd;
import adstandin.PlainAdActivity;
import android.os.Handler;
import android.os.Looper;
import com.tencent.klevin.KlevinManager;

public class RewardAd {
    /** The SDK's answer for a position without an ad. */
    static final int NO_FILL = 204;

    private final long posId;
    private RewardAdListener listener;
    private boolean shown;

    RewardAd(long posId) {
        this.posId = posId;
    }

    public static void load(RewardAdRequest request, RewardAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (KlevinManager.getContext() == null) {
                listener.onAdLoadError(1, "sdk not initialized");
                return;
            }
            if (!PlainAd.fills(String.valueOf(request.posId))) {
                listener.onAdLoadError(NO_FILL, "no fill");
                return;
            }
            RewardAd ad = new RewardAd(request.posId);
            listener.onAdLoaded(ad);
            listener.onVideoPrepared(ad);
        });
    }

    /** A loaded ad can show once. */
    public boolean isValid() {
        return !shown;
    }

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (shown) {
            return;
        }
        shown = true;
        PlainAdActivity.open(KlevinManager.getContext(), PlainAdActivity.class, activity -> {
            PlainAd.show(activity, String.valueOf(posId), listener::onAdClick, () -> {
                listener.onVideoComplete();
                listener.onReward();
                listener.onAdClosed();
                activity.finish();
            });
            listener.onAdShow();
        });
    }

    public interface RewardAdLoadListener {
        void onAdLoadError(int code, String message);

        void onVideoPrepared(RewardAd ad);

        void onAdLoaded(RewardAd ad);
    }

    public interface RewardAdListener {
        void onAdShow();

        void onAdClick();

        void onReward();

        void onVideoComplete();

        void onAdClosed();

        void onAdError(int code, String message);

        void onAdSkip();
    }
}
