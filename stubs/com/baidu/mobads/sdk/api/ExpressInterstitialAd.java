/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api), which no registry serves: an express interstitial. It loads on the main thread from the request (adstandin.PlainAd.fills
 * tells no fill) and shows a plain view over its activity.
 */
package com.baidu.mobads.sdk.api;

import adstandin.PlainAd;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ExpressInterstitialAd {
    private final Activity activity;
    private final String adPlaceId;
    private ExpressInterstitialListener listener;
    private boolean loaded;

    public ExpressInterstitialAd(Activity activity, String adPlaceId) {
        this.activity = activity;
        this.adPlaceId = adPlaceId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (BDAdConfig.appsid == null) {
                listener.onAdFailed(-1, "sdk not initialized");
            } else if (!PlainAd.fills(adPlaceId)) {
                listener.onNoAd(-1, "no fill");
            } else {
                loaded = true;
                listener.onADLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        PlainAd.show(activity, adPlaceId, listener::onAdClick, listener::onAdClose);
        listener.onADExposed();
    }
}
