/*
 * Stand-in for the GroMore SDK's splash ad (see GMMediationAdSdk, GMAdScreen). Shown, it puts the
 * plain ad view into the container, reports the show, a click on a tap, and the dismissal after
 * GMAdScreen.PLAY_MILLIS.
 */
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMAdScreen;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd {
    private final String slot;
    private GMSplashAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GMSplashAd(Activity activity, String slot) {
        this.slot = slot;
    }

    public void loadAd(GMAdSlotSplash adSlot, Object requestInfo, GMSplashAdLoadCallback callback) {
        // onAdLoadTimeout is never called in this stub, whatever timeout the request set.
        GMAdScreen.answer(slot, callback::onSplashAdLoadFail, callback::onSplashAdLoadSuccess);
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void showAd(ViewGroup container) {
        container.addView(GMAdScreen.adView(container.getContext(), slot, v -> listener.onAdClicked()),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // onAdShowFail and onAdSkip are never called here.
        listener.onAdShow();
        handler.postDelayed(() -> listener.onAdDismiss(), GMAdScreen.PLAY_MILLIS);
    }

    public GMAdEcpmInfo getShowEcpm() {
        return new GMAdEcpmInfo(slot);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
