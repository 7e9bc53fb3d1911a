/*
 * Stand-in for the Kuaishou ad SDK's feed (express) ad (see KsAdSDK). Its feed view is the plain ad
 * view; it reports the show once the view is on screen and a click on a tap.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsFeedAd {
    public final KsScene scene;
    private AdInteractionListener listener;
    private View view;

    public KsFeedAd(KsScene scene) {
        this.scene = scene;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    /**
     * This is always 0 here, where the SDK gives the loaded ad's eCPM.
     */
    public int getECPM() {
        return 0;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        if (view == null) {
            view = KsAdActivity.adView(context, scene.posId, v -> listener.onAdClicked());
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
        return view;
    }
}
