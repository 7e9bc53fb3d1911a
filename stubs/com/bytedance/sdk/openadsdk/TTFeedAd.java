/*
 * Stand-in for the Pangle SDK's feed ad (see TTAdNative), built from its request: the title "Ad",
 * the slot id as its description, no images. Rendered, it reports the plain ad view of the requested
 * size; registered on the app's views, it reports the show once the container is on screen and a
 * click on a tap of a click or creative view.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import adstandin.PlainAd;

public class TTFeedAd implements TTNativeAd {
    private final Context context;
    private final AdSlot slot;
    private ExpressRenderListener renderListener;

    TTFeedAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }

    /** The SDK's image mode of a large image; the stand-in's ads have no video. */
    public int getImageMode() {
        return 3;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public String getTitle() {
        // A fixed title here; the real SDK returns the creative's title.
        return "Ad";
    }

    public String getDescription() {
        return slot.codeId;
    }

    public String getButtonText() {
        return null;
    }

    public TTImage getIcon() {
        return null;
    }

    public List<TTImage> getImageList() {
        return new ArrayList<>();
    }

    public void setExpressRenderListener(ExpressRenderListener listener) {
        renderListener = listener;
    }

    public void render() {
        // Taps on this view do nothing in this stub.
        View view = PlainAd.view(context, getTitle() + "\n" + slot.codeId, () -> { });
        new Handler(Looper.getMainLooper()).post(() -> renderListener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight, true));
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
        if (container.isAttachedToWindow()) {
            listener.onAdShow(this);
            return;
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                container.removeOnAttachStateChangeListener(this);
                listener.onAdShow(TTFeedAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setVideoAdListener(VideoAdListener listener) {
    }

    /** The stand-in's ads offer no dislike dialog. */
    public TTAdDislike getDislikeDialog(Activity activity) {
        return null;
    }

    /**
     * Releases nothing in this stub; the real destroy frees the ad's resources.
     */
    public void destroy() {
    }
}
