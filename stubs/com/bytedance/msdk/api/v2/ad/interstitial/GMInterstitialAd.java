/*
 * Stand-in for the GroMore SDK's interstitial ad (see GMMediationAdSdk, GMAdScreen). Shown, it opens
 * GMAdScreen: the show, a click on a tap, and the close.
 */
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMAdScreen;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

/**
 * This stub reaches no ad network: the constructor drops its activity and loadAd ignores its slot
 * settings, unlike the GroMore SDK, which requests the ad with them.
 */
public class GMInterstitialAd implements GMAdScreen.Shown {
    private final String slot;
    private boolean ready;
    private GMInterstitialAdListener listener;

    public GMInterstitialAd(Activity activity, String slot) {
        this.slot = slot;
    }

    public void loadAd(GMAdSlotInterstitial adSlot, GMInterstitialAdLoadCallback callback) {
        GMAdScreen.answer(slot, callback::onInterstitialLoadFail, () -> {
            ready = true;
            callback.onInterstitialLoad();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void setAdInterstitialListener(GMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        ready = false;
        GMAdScreen.start(activity, this);
    }

    public GMAdEcpmInfo getShowEcpm() {
        return new GMAdEcpmInfo(slot);
    }

    public void destroy() {
        ready = false;
    }

    public String slot() {
        return slot;
    }

    public void onShow() {
        listener.onInterstitialShow();
    }

    public void onClick() {
        listener.onInterstitialAdClick();
    }

    public void onPlayed() {
    }

    public void onClose() {
        listener.onInterstitialClosed();
    }
}
