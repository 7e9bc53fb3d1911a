/*
 * Stand-in for the GroMore SDK's reward video ad (see GMMediationAdSdk, GMAdScreen). Shown, it
 * opens GMAdScreen: the show, a click on a tap, the video's end and the reward the slot asked for
 * after GMAdScreen.PLAY_MILLIS, and the close.
 */
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMAdScreen;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd implements GMAdScreen.Shown {
    private final String slot;
    private GMAdSlotRewardVideo adSlot;
    private GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String slot) {
        this.slot = slot;
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, GMRewardedAdLoadCallback callback) {
        this.adSlot = adSlot;
        GMAdScreen.answer(slot, callback::onRewardVideoLoadFail, () -> {
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        });
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * In this stub, showing never reports onRewardedAdShowFail, onVideoError or onSkippedVideo.
     */
    public void showRewardAd(Activity activity) {
        GMAdScreen.start(activity, this);
    }

    public GMAdEcpmInfo getShowEcpm() {
        return new GMAdEcpmInfo(slot);
    }

    public String slot() {
        return slot;
    }

    public void onShow() {
        listener.onRewardedAdShow();
    }

    public void onClick() {
        listener.onRewardClick();
    }

    public void onPlayed() {
        listener.onVideoComplete();
        listener.onRewardVerify(new RewardItem(adSlot.rewardAmount, adSlot.rewardName));
    }

    public void onClose() {
        listener.onRewardedAdClosed();
    }
}
