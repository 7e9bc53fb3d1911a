/*
 * Loads an interstitial offer through BaseAdLoader and hands it to the caller as an
 * SspInterstitialAd. The base class gets the placement id, the INTERSTITIAL_IMAGE type and an
 * optional package name. load() passes the position id to loadSspAdOffer and routes its two
 * callbacks to the matching IInterstitialAdLoadListener methods. destroy() only writes a log line
 * in debug mode.
 */
package org.lorvaria.ssplib;

import android.content.Context;
import android.util.Log;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SspInterstitialAdLoader extends BaseAdLoader {

    public final Context mContext;

    public final String mPositionId;

    public final String mPlacementId;

    public final String mPackageName;

    public SspInterstitialAdLoader(Context mContext, String mPositionId, String mPlacementId) {
        this(mContext, mPositionId, mPlacementId, null);
    }

    public SspInterstitialAdLoader(Context mContext, String mPositionId, String mPlacementId, String mPackageName) {
        super(mContext, mPlacementId, SspAdConstants.AD_TYPE.INTERSTITIAL_IMAGE, mPackageName);
        this.mContext = mContext;
        this.mPositionId = mPositionId;
        this.mPlacementId = mPlacementId;
        this.mPackageName = mPackageName;
    }

    /**
     * Default-argument form: bit 8 of mask replaces the package name with null, so mask 8 behaves
     * like the three-argument constructor.
     */
    public SspInterstitialAdLoader(Context mContext, String mPositionId, String mPlacementId, String mPackageName, int mask, DefaultConstructorMarker marker) {
        this(mContext, mPositionId, mPlacementId, (mask & 8) != 0 ? null : mPackageName);
    }

    public final void load(final IInterstitialAdLoadListener listener) {
        super.loadSspAdOffer(mPositionId, new IAdLoadListener() {
            @Override
            public void onSspOfferFailed(String placementId, int errCode) {
                listener.loadFail(placementId, errCode);
            }

            @Override
            public void onSspOfferLoaded(SspAdOffer sspAdOffer) {
                // Each loaded offer gets a new SspInterstitialAd bound to the loader's context,
                // which show() later uses to start the activity.
                listener.loadSuccess(new SspInterstitialAd(sspAdOffer, mContext));
            }
        });
    }

    /**
     * 销毁
     */
    public final void destroy() {
        if (SspSdkKt.DEBUG) Log.d("SspLibAA", "destroy(): ");
    }


}
