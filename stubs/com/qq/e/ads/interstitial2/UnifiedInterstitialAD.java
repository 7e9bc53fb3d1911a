/*
 * Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: a full-screen interstitial. It loads
 * on the main thread from the request (PlainAd.fills tells no fill), and shows a plain view over the
 * activity that fires the callbacks. No ad network is reached.
 */
package com.qq.e.ads.interstitial2;

import adstandin.PlainAd;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    /** The ad pattern of a video ad. */
    static final int VIDEO = 2;

    private final String posId;
    private UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private VideoOption videoOption;
    private int videoPlayPolicy;
    private boolean loaded;
    private View shown;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    /**
     * This value and the VideoOption are kept but never read, so they change nothing in this stub.
     */
    public void setVideoPlayPolicy(int videoPlayPolicy) {
        this.videoPlayPolicy = videoPlayPolicy;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadFullScreenAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (GDTAdSdk.getAppId() == null) {
                listener.onNoAD(new AdError(2003, "SDK not initialized"));
            } else if (!PlainAd.fills(posId)) {
                listener.onNoAD(new AdError(5004, "no ad"));
            } else {
                loaded = true;
                listener.onADReceive();
                listener.onVideoCached();
            }
        });
    }

    /**
     * This is always 2 here, where the SDK reports the loaded ad's pattern type.
     */
    public int getAdPatternType() {
        return VIDEO;
    }

    /**
     * This is always empty here, where the SDK gives the loaded ad's eCPM level.
     */
    public String getECPMLevel() {
        return "";
    }

    public void showFullScreenAD(Activity activity) {
        if (!loaded || listener == null) {
            return;
        }
        loaded = false;
        shown = PlainAd.show(activity, posId, () -> listener.onADClicked(), () -> listener.onADClosed());
        listener.onADOpened();
        listener.onADExposure();
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
    }

    public void close() {
        PlainAd.dismiss(shown);
        shown = null;
    }

    public void destroy() {
        close();
        listener = null;
        mediaListener = null;
    }
}
