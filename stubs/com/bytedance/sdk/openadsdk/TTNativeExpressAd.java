/*
 * Stand-in for the Pangle SDK's express (draw) ad (see TTAdNative). Rendered, its view is the plain
 * ad view ("Ad" and the slot id) of the requested size; it reports the show once that view is on
 * screen and a click on a tap.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import adstandin.PlainAd;

public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        int type = getInteractionType();
        View[] view = new View[1];
        view[0] = PlainAd.view(context, "Ad\n" + slot.codeId, () -> listener.onAdClicked(view[0], type));
        view[0].addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow(v, type);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        // Rendering always succeeds here, so onRenderFail is never called.
        new Handler(Looper.getMainLooper()).post(() -> listener.onRenderSuccess(view[0], slot.expressWidth, slot.expressHeight));
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    /**
     * This and the slide interval below are ignored in this stub.
     */
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void setSlideIntervalTime(int millis) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * Releases nothing here, where the real destroy frees the ad's view and resources.
     */
    public void destroy() {
    }
}
