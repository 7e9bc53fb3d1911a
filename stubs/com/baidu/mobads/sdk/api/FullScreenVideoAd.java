/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api), which no registry serves: a full-screen video ad. It loads on the main thread from the request (adstandin.PlainAd.fills
 * tells no fill; before the SDK's start every load fails) and shows in AppActivity.
 */
package com.baidu.mobads.sdk.api;

import adstandin.PlainAd;
import adstandin.PlainAdActivity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class FullScreenVideoAd {
    final Context context;
    final String adPlaceId;
    private final FullScreenVideoAdListener listener;
    boolean loaded;

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener) {
        this.context = context.getApplicationContext();
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    /** Why a load fails, or null when it fills. */
    static String refusal(String adPlaceId) {
        if (BDAdConfig.appsid == null) {
            return "sdk not initialized";
        }
        return PlainAd.fills(adPlaceId) ? null : "no fill";
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            String refusal = refusal(adPlaceId);
            if (refusal != null) {
                listener.onAdFailed(refusal);
                return;
            }
            loaded = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    /** The price level of a loaded ad; the stand-in has none. */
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
                listener.onAdClose(1f);
                activity.finish();
            });
            listener.onAdShow();
        });
    }

    public interface FullScreenVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        void onAdLoaded();
    }
}
