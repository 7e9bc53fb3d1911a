/*
 * Stand-in for the Kuaishou ad SDK's self-rendered native ad (see KsAdSDK): an app ad (interaction
 * type 1) named "Ad", its slot id as its description, whose video view is the plain ad view (it plays
 * nothing, and no app is downloaded). Registered, it reports the show once the container is on screen
 * and a click on a tap of the views it was given.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class KsNativeAd {
    public static final int INTERACTION_DOWNLOAD = 1;
    public static final int MATERIAL_VIDEO = 1;
    public final KsScene scene;
    private AdInteractionListener listener;

    public KsNativeAd(KsScene scene) {
        this.scene = scene;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    /**
     * This is always 0 here, where the SDK gives the loaded ad's eCPM.
     */
    public int getECPM() {
        return 0;
    }

    public int getInteractionType() {
        return INTERACTION_DOWNLOAD;
    }

    public int getMaterialType() {
        return MATERIAL_VIDEO;
    }

    public String getAppName() {
        return "Ad";
    }

    public String getAdDescription() {
        return String.valueOf(scene.posId);
    }

    /** The stand-in's ads name no package, icon, logo or action text, and carry no images. */
    public String getAppPackageName() {
        return null;
    }

    public String getAppIconUrl() {
        return null;
    }

    public String getActionDescription() {
        return null;
    }

    public String getAdSourceLogoUrl(int type) {
        return null;
    }

    public List<KsImage> getImageList() {
        return new ArrayList<>();
    }

    /**
     * The listener is dropped, so none of its download callbacks ever fire here.
     */
    public void setDownloadListener(KsAppDownloadListener listener) {
    }

    /**
     * autoPlay is ignored in this stub.
     */
    public View getVideoView(Context context, boolean autoPlay) {
        return KsAdActivity.adView(context, scene.posId, v -> listener.onAdClicked(v, this));
    }

    public void registerViewForInteraction(Activity activity, View container, List<View> clickViews,
                                           AdInteractionListener listener) {
        this.listener = listener;
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        if (container.isAttachedToWindow()) {
            listener.onAdShow(this);
            return;
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow(KsNativeAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
