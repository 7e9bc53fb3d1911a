/*
 * Wraps Kwad full-screen video ads as mediation interstitials and is marked deprecated. The outer
 * class checks for the Kwad SDK by reflection, initializes it, and on each loadAd creates a fresh
 * KwadStaticInterstitialAd and calls load on it, keeping only the newest for destroy. The
 * wrapper's onHulkAdLoad asks Kwad for a single ad, keeps the first result and sets the bid floor
 * from its eCPM. It then reports success, or reports failure through fail. show requires that ad
 * to still be enabled and a tracked Activity to be alive, and relays Kwad's click, video-start and
 * page-dismiss events.
 */
package org.lorvaria.mediation.kwad.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import app.ad.core.model.AdResultModel;
import app.ad.model.AdFormat;
import app.hulk.core.ActivityTracker;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import app.ad.sdk.tracking.resolve.ResolveAdData;
import hulk.interstitial.InterstitialEventListener;
import hulk.interstitial.LoadableInterstitialAd;
import app.hulk.core.util.ErrorMessageUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.lang.ref.WeakReference;
import java.util.List;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.kwad.adapter.util.Converts;

@Deprecated
public class KwadInterstitialAd extends BaseCustomNetWork<AdResultModel, InterstitialEventListener> {

    public static final boolean DEBUG = false;

    public static final String TAG = "Hulk.KwadInterstitialAd";

    /**
     * Replaced on every loadAd, so destroy only reaches the wrapper from the latest load.
     */
    public KwadStaticInterstitialAd kwadStaticInterstitialAd;

    @Override
    public String getSourceTag() {
        return "kw";
    }

    @Override
    public String getSourceParseTag() {
        return "kw1";
    }

    @Override
    public boolean isSupport() {
        try {
            // Any Throwable from the lookup, including linkage errors, is treated as the SDK being
            // absent and gives false.
            Class.forName("com.kwad.sdk.api.KsAdSDK");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void destroy() {
        if (kwadStaticInterstitialAd != null) {
            kwadStaticInterstitialAd.destroy();
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // onHulkAdLoad relies on this: if KwadSdk.isKwInit is still false when a load starts, that
        // load fails.
        KwadSdk.init(context);
    }

    @Override
    public void loadAd(Context context, AdResultModel adResultModel, InterstitialEventListener customEventListener) {
        kwadStaticInterstitialAd = new KwadStaticInterstitialAd(context, adResultModel, customEventListener);
        kwadStaticInterstitialAd.load();
    }

    public static class KwadStaticInterstitialAd extends LoadableInterstitialAd<KsFullScreenVideoAd> {
        /**
         * Assigned only in the load callback when Kwad returns at least one ad; remains null
         * before that or after a failed load.
         */
        public KsFullScreenVideoAd ksFullScreenVideoAd;

        public KwadStaticInterstitialAd(Context context, AdResultModel adResultModel, InterstitialEventListener customEventListener) {
            super(context, adResultModel, customEventListener);
        }

        /**
         * Intentionally empty; the ad is held in ksFullScreenVideoAd instead.
         */
        @Override
        public void setContentAd(KsFullScreenVideoAd contentAd) {

        }

        @Override
        public ResolveAdData getResolveAdData() {
            // Created once on first use from ksFullScreenVideoAd and mBaseAdParameter, and then
            // returned unchanged by every later call.
            if (mResolveAdData == null) {
                mResolveAdData = KwadInitHelper.getKwadFullScreenVideoAdInfo(ksFullScreenVideoAd, mBaseAdParameter);
            }
            return mResolveAdData;
        }

        @Override
        public boolean isAdLoaded() {
            // A stored ad that Kwad no longer reports as enabled is treated as not loaded.
            return ksFullScreenVideoAd != null && ksFullScreenVideoAd.isAdEnable();
        }

        @Override
        public void onHulkAdLoad() {
            // The current request fails with KW_SDK_NOT_INIT even though initialization is started
            // here; nothing in this method waits for it or retries.
            if (!KwadSdk.isKwInit()) {
                KwadSdk.init(mContext);
                ErrorCode notInitError = new ErrorCode(AdErrorCode.KW_SDK_NOT_INIT.code, AdErrorCode.KW_SDK_NOT_INIT.message);
                fail(notInitError, notInitError.code);
                return;
            }
            try {
                // A non-numeric placement id throws NumberFormatException here; the catch below
                // reports it through fail.
                final KsScene scene = new KsScene.Builder(Long.valueOf(mPlacementId)).adNum(1).build();
                // One ad is requested; results come back only through the three listener methods.
                KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        // The Kwad code is mapped by Converts, and the message keeps the raw
                        // values, e.g. code 40003 and "no ad" give "(40003,no ad)" formatted with
                        // sourceTypeTag.
                        ErrorCode errorCode = Converts.convertErrorCode(code, msg);
                        fail(errorCode, ErrorMessageUtils.format(sourceTypeTag, "(" + code + "," + msg + ")"));
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
                        // Extra ads beyond the first are ignored; a null or empty list counts as
                        // no fill.
                        if (adList != null && adList.size() > 0) {
                            ksFullScreenVideoAd = adList.get(0);
                            if (mBaseAdParameter != null) {
                                // The bid floor on the shared parameter is overwritten with this
                                // ad's eCPM before succeed is called.
                                mBaseAdParameter.bidFloor = ksFullScreenVideoAd.getECPM();
                            }
                            succeed(ksFullScreenVideoAd);
                        } else {
                            ErrorCode errorCode = new ErrorCode(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.message);
                            fail(errorCode, ErrorMessageUtils.format(sourceTypeTag, "(" + errorCode.code + "," + errorCode.message + ")"));
                        }
                    }

                    // Unused; only onError and onFullScreenVideoAdLoad decide the load outcome.
                    @Override
                    public void onRequestResult(int adNumber) {

                    }
                });
            } catch (Exception er) {
                // request setup errors are reported as a failed load
                ErrorCode errorCode = new ErrorCode(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.message);
                fail(errorCode, ErrorMessageUtils.format(sourceTypeTag, "(" + errorCode.code + "," + er.getMessage() + ")"));
            }

        }

        @Override
        public void onHulkAdDestroy() {

        }

        @Override
        public boolean onHulkAdError(ErrorCode errorCode) {
            return false;
        }

        @Override
        public AdFormat onHulkAdStyle() {
            return AdFormat.TYPE_INTERSTITIAL;
        }

        @Override
        public LoadableInterstitialAd<KsFullScreenVideoAd> onHulkAdSucceed(KsFullScreenVideoAd kwadAd) {
            // Returns the wrapper as the load result; the ad argument is ignored since it is
            // already stored.
            return this;
        }

        @Override
        public void show() {
            // Nothing happens, and no failure is reported, when no enabled ad is held.
            if (isAdLoaded()) {
                WeakReference<Activity> activityWeakReference = ActivityTracker.getInstance().getActivity();
                // The weak reference and the Activity it points to may each be null, so both are
                // checked before showing.
                if (activityWeakReference != null && activityWeakReference.get() != null) {
                    // Attached on every show; only click, video start and page dismiss are
                    // forwarded, while play errors, play end and skips are dropped.
                    ksFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            notifyAdClicked();
                        }

                        @Override
                        public void onPageDismiss() {
                            notifyAdDismissed();
                        }

                        @Override
                        public void onVideoPlayError(int i, int i1) {

                        }

                        @Override
                        public void onVideoPlayEnd() {

                        }

                        @Override
                        public void onVideoPlayStart() {
                            notifyAdDisplayed();
                        }

                        @Override
                        public void onSkippedVideo() {

                        }
                    });
                    // Sent before the Kwad show call is made.
                    notifyCallShowAd();
                    // Reads the Activity again from the weak reference checked above, and passes
                    // null for Kwad's optional play settings.
                    ksFullScreenVideoAd.showFullScreenVideoAd(activityWeakReference.get(), null);
                } else {
                    // The error code also serves as the message text passed to fail.
                    fail(new ErrorCode(AdErrorCode.ACTIVITY_EMPTY.code, AdErrorCode.ACTIVITY_EMPTY.message), AdErrorCode.ACTIVITY_EMPTY.code);
                }
            }
        }
    }

}
