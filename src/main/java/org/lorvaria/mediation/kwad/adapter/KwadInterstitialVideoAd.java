/*
 * Adapts Kwad full-screen video ads to the mediation layer's interstitial contract. The outer
 * class checks that the Kwad SDK classes are present and initializes the SDK in init. Each loadAd
 * replaces the held wrapper with a new KwadStaticInterstitialAd and calls load on it, and destroy
 * reaches only that latest wrapper. The wrapper's onHulkAdLoad requests one full-screen video and
 * stores the first returned ad in ksFullScreenVideoAd. It copies that ad's eCPM into the bid floor
 * and reports success or failure. show needs that stored, still-enabled ad and a live tracked
 * Activity, and it turns Kwad playback callbacks into click, display and dismiss notifications.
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

public class KwadInterstitialVideoAd extends BaseCustomNetWork<AdResultModel, InterstitialEventListener> {

    /**
     * Only the most recent wrapper is kept; each loadAd overwrites it, so an earlier wrapper is no
     * longer reachable from destroy.
     */
    public KwadStaticInterstitialAd kwadStaticInterstitialAd;

    public static final boolean DEBUG = false;

    public static final String TAG = "KwadInterstitialVideoAd";


    @Override
    public String getSourceTag() {
        return "kw";
    }

    @Override
    public String getSourceParseTag() {
        return "kwfv";
    }

    @Override
    public boolean isSupport() {
        try {
            // Probes the classpath by reflection; catching Throwable means a missing class, a
            // linkage error or a failing static initializer all give false instead of propagating.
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
        // Runs after the base init; onHulkAdLoad checks KwadSdk.isKwInit and fails the request if
        // initialization has not taken effect by then.
        KwadSdk.init(context);
    }

    @Override
    public void loadAd(Context context, AdResultModel adResultModel, InterstitialEventListener customEventListener) {
        kwadStaticInterstitialAd = new KwadStaticInterstitialAd(context, adResultModel, customEventListener);
        kwadStaticInterstitialAd.load();
    }

    public static class KwadStaticInterstitialAd extends LoadableInterstitialAd<KsFullScreenVideoAd> {
        /**
         * Null until a non-empty load callback sets it; isAdLoaded, show and getResolveAdData all
         * read it.
         */
        public KsFullScreenVideoAd ksFullScreenVideoAd;

        public KwadStaticInterstitialAd(Context context, AdResultModel adResultModel,
                                        InterstitialEventListener customEventListener) {
            super(context, adResultModel, customEventListener);
        }

        /**
         * Left empty because the loaded ad is stored directly in ksFullScreenVideoAd by the load
         * callback.
         */
        @Override
        public void setContentAd(KsFullScreenVideoAd contentAd) {

        }

        @Override
        public ResolveAdData getResolveAdData() {
            // Computed on the first call from the current ad and bid parameters, then the same
            // object is returned on every later call.
            if (mResolveAdData == null) {
                mResolveAdData = KwadInitHelper.getKwadFullScreenVideoAdInfo(ksFullScreenVideoAd, mBaseAdParameter);
            }
            return mResolveAdData;
        }

        @Override
        public boolean isAdLoaded() {
            // Both a stored ad and Kwad's own enabled flag are required, so an ad Kwad reports as
            // no longer enabled counts as not loaded and show does nothing.
            return ksFullScreenVideoAd != null && ksFullScreenVideoAd.isAdEnable();
        }

        @Override
        public void onHulkAdLoad() {
            // If the SDK is not ready, this starts initialization but still fails the current
            // request with KW_SDK_NOT_INIT; it is not retried here.
            if (!KwadSdk.isKwInit()) {
                KwadSdk.init(mContext);
                ErrorCode notInitError = new ErrorCode(AdErrorCode.KW_SDK_NOT_INIT.code, AdErrorCode.KW_SDK_NOT_INIT.message);
                fail(notInitError, notInitError.code);
                return;
            }
            try {
                // The placement id must parse as a long; otherwise the exception is reported
                // below as a failed load.
                final KsScene scene = new KsScene.Builder(Long.valueOf(mPlacementId)).adNum(1).build();
                // adNum(1) asks Kwad for a single ad; the outcome arrives through the listener
                // methods below, not as a return value.
                KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        // Converts maps Kwad's code to an ErrorCode, while the raw pair stays in
                        // the message text; for example code 40003 with message "no ad" is
                        // formatted with sourceTypeTag and "(40003,no ad)".
                        ErrorCode errorCode = Converts.convertErrorCode(code, msg);
                        fail(errorCode, ErrorMessageUtils.format(sourceTypeTag, "(" + code + "," + msg + ")"));
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
                        // Only the first element is used even when more ads come back; a null or
                        // empty list is reported as a network no-fill.
                        if (adList != null && adList.size() > 0) {
                            ksFullScreenVideoAd = adList.get(0);
                            if (mBaseAdParameter != null) {
                                // The eCPM overwrites the shared parameter's bidFloor, so
                                // getResolveAdData, which reads mBaseAdParameter, sees this ad's
                                // price when it is first built after the load.
                                mBaseAdParameter.bidFloor = ksFullScreenVideoAd.getECPM();
                            }
                            succeed(ksFullScreenVideoAd);
                        } else {
                            ErrorCode errorCode = new ErrorCode(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.message);
                            fail(errorCode, ErrorMessageUtils.format(sourceTypeTag, "(" + errorCode.code + "," + errorCode.message + ")"));
                        }
                    }

                    // The ad count is ignored; success and failure are decided only in onError and
                    // onFullScreenVideoAdLoad.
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

        /**
         * The wrapper itself is the load result; the ad argument is unused because it is already
         * held in ksFullScreenVideoAd.
         */
        @Override
        public LoadableInterstitialAd<KsFullScreenVideoAd> onHulkAdSucceed(KsFullScreenVideoAd kwadAd) {
            return this;
        }

        @Override
        public void show() {
            // With no enabled ad stored, show returns without calling fail or any notify method.
            if (isAdLoaded()) {
                WeakReference<Activity> activityWeakReference = ActivityTracker.getInstance().getActivity();
                // The tracker returns a weak reference whose Activity may already be collected, so
                // both the reference and its target are checked.
                if (activityWeakReference != null && activityWeakReference.get() != null) {
                    // The listener is attached at show time, just before display; display is
                    // signalled on video start, and play errors, play end and skips are not
                    // forwarded.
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
                    // The show-call notification is issued before the Kwad show call.
                    notifyCallShowAd();
                    // The Activity is read from the weak reference again here after the check
                    // above; null is passed for Kwad's optional play settings.
                    ksFullScreenVideoAd.showFullScreenVideoAd(activityWeakReference.get(), null);
                } else {
                    // A missing Activity is reported through fail, with the ACTIVITY_EMPTY code
                    // used as the message text.
                    fail(new ErrorCode(AdErrorCode.ACTIVITY_EMPTY.code, AdErrorCode.ACTIVITY_EMPTY.message), AdErrorCode.ACTIVITY_EMPTY.code);
                }
            }
        }
    }
}
