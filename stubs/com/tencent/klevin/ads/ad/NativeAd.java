/*
 * Stand-in for the Klevin ad SDK (com.tencent.klevin), which no registry serves: a self-rendered native
 * ad. It loads on the main thread from the request (a negative position id gets no fill, before the
 * SDK's start every load fails) as many ads as asked, each titled "Ad" with its position id as its
 * description and the plain ad view as its ad view (no video, no download). Registered, it reports the
 * show once the container is on screen and a click on a tap of the views it was given.
 */
package com.tencent.klevin.ads.ad;

import adstandin.PlainAd;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.tencent.klevin.KlevinManager;
import java.util.ArrayList;
import java.util.List;

public class NativeAd {
    private final long posId;
    private View adView;
    private AdInteractionListener listener;

    NativeAd(long posId) {
        this.posId = posId;
    }

    public static void load(NativeAdRequest request, NativeAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (KlevinManager.getContext() == null) {
                listener.onAdLoadError(1, "sdk not initialized");
                return;
            }
            if (!PlainAd.fills(String.valueOf(request.posId))) {
                listener.onAdLoadError(RewardAd.NO_FILL, "no fill");
                return;
            }
            List<NativeAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, request.adCount); i++) {
                ads.add(new NativeAd(request.posId));
            }
            listener.onAdLoaded(ads);
        });
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDescription() {
        return String.valueOf(posId);
    }

    /** The stand-in's ads carry no icon, logo, button label or images, and no video (media mode 1002). */
    public String getIcon() {
        return null;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public String getDownloadButtonLabel() {
        return null;
    }

    public List<NativeImage> getImageList() {
        return new ArrayList<>();
    }

    public int getMediaMode() {
        return 0;
    }

    public void setMute(boolean mute) {
    }

    public void setVideoAdListener(VideoAdListener listener) {
    }

    public void setDownloadListener(AppDownloadListener listener) {
    }

    public View getAdView() {
        if (adView == null) {
            adView = PlainAd.view(KlevinManager.getContext(), "Ad\n" + posId, () -> listener.onAdClick(this, adView));
        }
        return adView;
    }

    public void registerAdInteractionViews(Activity activity, ViewGroup container, List<View> clickViews,
                                           AdInteractionListener listener) {
        this.listener = listener;
        for (View view : clickViews) {
            if (view != null) {
                view.setOnClickListener(v -> listener.onAdClick(this, v));
            }
        }
        if (container.isAttachedToWindow()) {
            listener.onAdShow(this);
            return;
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow(NativeAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void destroy() {
        adView = null;
    }

    public interface NativeAdLoadListener {
        void onAdLoadError(int code, String message);

        void onAdLoaded(List<NativeAd> ads);
    }

    public interface AdInteractionListener {
        void onAdClick(NativeAd ad, View view);

        void onAdShow(NativeAd ad);

        void onAdError(NativeAd ad, int errorCode, String errorMsg);
    }

    public interface VideoAdListener {
        void onVideoLoad(NativeAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoStartPlay(NativeAd ad);

        void onVideoPaused(NativeAd ad);

        void onVideoComplete(NativeAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoCached(NativeAd ad);
    }
}
