/*
 * Wraps a loaded SspAdOffer as an interstitial ad that is displayed by SspInterstitialActivity.
 * show() first stores this object in SspInterstitialAdCacheHelper, keyed by the offer's placement
 * id. It then starts the activity and passes the same id as an extra under
 * SSP_INTERSTITIAL_PLACEMENT_ID_KEY. destroy() releases the offer and drops the listener.
 * getClickType and getExpireTimeMills read their values from the offer.
 */
package org.lorvaria.ssplib;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SspInterstitialAd implements IInterstitialAd {

    public final SspAdOffer mSspAdOffer;

    public IInterstitialAdEventListener mEventListener;

    /**
     * Intent extra name under which show() passes the placement id to SspInterstitialActivity.
     */
    public static final String SSP_INTERSTITIAL_PLACEMENT_ID_KEY = "ssp_interstitial_placement_id_key";

    public static final Companion Companion = new Companion();

    public final Context context;


    public SspInterstitialAd(SspAdOffer offer, Context context) {
        this.mSspAdOffer = offer;
        this.context = context;
    }

    @Override
    public void setAdEventListener(IInterstitialAdEventListener intersAdEventListener) {
        this.mEventListener = intersAdEventListener;
    }

    public final IInterstitialAdEventListener getMEventListener() {
        return mEventListener;
    }

    public final void setMEventListener(IInterstitialAdEventListener mEventListener) {
        this.mEventListener = mEventListener;
    }

    public final SspAdOffer getMSspAdOffer() {
        return mSspAdOffer;
    }


    /***
     * 1:先将SspInterstitialAd放入缓存；
     * 2:启动SspInterstitialActivity,并传入放置位id.
     ***/
    @Override
    public void show() {
        SspAdOffer sspAdOffer = this.mSspAdOffer;

        // Without an offer there is no placement id to cache the ad under, so nothing is shown.
        if (sspAdOffer == null) {
            if (SspSdkKt.DEBUG)
                Log.d("SspLibAA", ": mSspAdOffer is empty");
            return;
        }
        /* 展示插屏前,先缓存当前的插屏广告对象-SspInterstitialAd */
        SspInterstitialAdCacheHelper.INSTANCE.putAd(sspAdOffer.getAdPlacementId(), this);

        try {
            Context context = this.context;
            Intent startIntent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, such
            // as an application context.
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startIntent.putExtra(SspInterstitialAd.SSP_INTERSTITIAL_PLACEMENT_ID_KEY,
                    mSspAdOffer.getAdPlacementId());
            startIntent.setClass(this.context, SspInterstitialActivity.class);
            // A failed start is only logged, and the ad stays in the cache because it was added
            // before the attempt.
            context.startActivity(startIntent);
        } catch (Exception e) {
            if (SspSdkKt.DEBUG)
                Log.d("SspLibAA", "Exception: startActivity", e);
        }
    }

    @Override
    public void destroy() {
        if (mSspAdOffer != null) {
            mSspAdOffer.destroy();
        }

        // Dropping the listener releases this object's reference to the caller's callback.
        this.mEventListener = null;
    }

    @Override
    public String getClickType() {
        // String.valueOf turns a missing offer or a null click type into the text "null" instead
        // of throwing.
        return String.valueOf(mSspAdOffer != null ? mSspAdOffer.getClickType$ssplib_1_6_0_glide4xRelease() : null);
    }

    @Override
    public long getExpireTimeMills() {
        Long expireTime = null;
        SspAdOffer sspAdOffer = this.mSspAdOffer;
        if (sspAdOffer != null) {
            expireTime = sspAdOffer.getExpireTimeSec$ssplib_1_6_0_glide4xRelease();
        }
        // Converts the offer's seconds into milliseconds, so 3600 s becomes 3,600,000 ms.
        return expireTime.longValue() * 1000;
    }


    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
