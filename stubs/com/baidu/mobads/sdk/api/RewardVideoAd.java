/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api), which no registry serves: a reward video ad, loaded and shown as FullScreenVideoAd; closing it after the play
 * verifies the reward.
 */
package com.baidu.mobads.sdk.api;

import adstandin.PlainAd;
import adstandin.PlainAdActivity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardVideoAd {
    private final Context context;
    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private final boolean useSurfaceView;
    private boolean loaded;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.context = context.getApplicationContext();
        this.adPlaceId = adPlaceId;
        this.listener = listener;
        this.useSurfaceView = useSurfaceView;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            String refusal = FullScreenVideoAd.refusal(adPlaceId);
            if (refusal != null) {
                listener.onAdFailed(refusal);
                return;
            }
            loaded = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public String getECPMLevel() {
        return "";
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        PlainAdActivity.open(context, AppActivity.class, activity -> {
            PlainAd.show(activity, adPlaceId, listener::onAdClick, () -> {
                listener.playCompletion();
                listener.onRewardVerify(true);
                listener.onAdClose(1f);
                activity.finish();
            });
            listener.onAdShow();
        });
    }

    public interface RewardVideoAdListener extends FullScreenVideoAd.FullScreenVideoAdListener {
        void onRewardVerify(boolean rewardVerify);
    }
}
