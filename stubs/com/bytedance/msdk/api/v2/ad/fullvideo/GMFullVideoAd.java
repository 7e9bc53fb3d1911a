/*
 * Stand-in for the GroMore SDK's full-screen video ad (see GMMediationAdSdk, GMAdScreen). Shown, it
 * opens GMAdScreen: the show, a click on a tap, the video's end after GMAdScreen.PLAY_MILLIS, and
 * the close.
 */
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMAdScreen;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

/**
 * This stub reaches no ad network: the constructor drops its activity and loadAd ignores its slot
 * settings, unlike the GroMore SDK, which requests the ad with them.
 */
public class GMFullVideoAd implements GMAdScreen.Shown {
    private final String slot;
    private boolean ready;
    private GMFullVideoAdListener listener;

    public GMFullVideoAd(Activity activity, String slot) {
        this.slot = slot;
    }

    public void loadAd(GMAdSlotFullVideo adSlot, GMFullVideoAdLoadCallback callback) {
        GMAdScreen.answer(slot, callback::onFullVideoLoadFail, () -> {
            ready = true;
            callback.onFullVideoAdLoad();
            callback.onFullVideoCached();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) {
        this.listener = listener;
    }

    public void showFullAd(Activity activity) {
        ready = false;
        GMAdScreen.start(activity, this);
    }

    public GMAdEcpmInfo getShowEcpm() {
        return new GMAdEcpmInfo(slot);
    }

    public String slot() {
        return slot;
    }

    public void onShow() {
        listener.onFullVideoAdShow();
    }

    public void onClick() {
        listener.onFullVideoAdClick();
    }

    public void onPlayed() {
        listener.onVideoComplete();
    }

    public void onClose() {
        listener.onFullVideoAdClosed();
    }
}
