/*
 * Stand-in for the GroMore SDK's native (express) ad (see GMMediationAdSdk, GMAdScreen). Rendered,
 * its express view is the plain ad view of the requested size; it reports the render, the show once
 * the view is on screen, and a click on a tap. Self-rendered (registerView), it reports the show once
 * the caller's container is on screen and a click on a tap of the views it was given.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMAdDislike;
import com.bytedance.msdk.api.v2.GMAdScreen;
import com.bytedance.msdk.api.v2.GMDislikeCallback;

import java.util.ArrayList;
import java.util.List;

public class GMNativeAd {
    /** The SDK's image mode of a large image; its ads have no video. */
    public static final int IMAGE_MODE_LARGE_IMG = 3;
    private final Context context;
    private final String slot;
    private final int width;
    private final int height;
    private GMNativeAdListener listener;
    private View expressView;

    GMNativeAd(Context context, String slot, int width, int height) {
        this.context = context;
        this.slot = slot;
        this.width = width;
        this.height = height;
    }

    public GMAdEcpmInfo getShowEcpm() {
        return new GMAdEcpmInfo(slot);
    }

    public int getAdImageMode() {
        return IMAGE_MODE_LARGE_IMG;
    }

    /** The SDK's interaction type of an ad that opens a page (not a download). */
    public int getInteractionType() {
        return 3;
    }

    public String getTitle() {
        // Always "Ad" in this stub, where the real SDK returns the loaded ad's own title.
        return "Ad";
    }

    public String getDescription() {
        // Gives the slot id here, where the real SDK gives the ad's description text.
        return slot;
    }

    /** The stand-in's ads carry no images. */
    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public List<String> getImageList() {
        return new ArrayList<>();
    }

    /** The stand-in's ads have no action text of their own. */
    public String getActionText() {
        return null;
    }

    public View getAdLogoView() {
        return null;
    }

    public void resume() {
    }

    public GMAdDislike getDislikeDialog(Activity activity) {
        return new GMAdDislike();
    }

    /**
     * The binder is ignored in this stub, while the real SDK uses its view ids to fill the ad's
     * title, image and other views.
     */
    public void registerView(ViewGroup container, List<View> clickViews, List<View> creativeViews, GMViewBinder binder) {
        List<View> views = new ArrayList<>(clickViews);
        views.addAll(creativeViews);
        for (View view : views) {
            view.setOnClickListener(v -> listener.onAdClick());
        }
        showWhenAttached(container);
    }

    public boolean hasDislike() {
        return false;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
    }

    public void setNativeAdListener(GMNativeAdListener listener) {
        this.listener = listener;
    }

    public void setVideoListener(GMVideoListener listener) {
    }

    public void render() {
        // Rendering never fails here, so onRenderFail is never called.
        expressView = GMAdScreen.adView(context, slot, v -> listener.onAdClick());
        showWhenAttached(expressView);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener instanceof GMNativeExpressAdListener) {
                ((GMNativeExpressAdListener) listener).onRenderSuccess(width, height);
            }
        });
    }

    public View getExpressView() {
        return expressView;
    }

    private void showWhenAttached(View view) {
        if (view.isAttachedToWindow()) {
            listener.onAdShow();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
