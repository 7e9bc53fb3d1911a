/*
 * Loads and shows a KsAdSDK interstitial ad through the mediation layer. loadAd creates a
 * KwadStaticInterstitialAd, keeps it so destroy can reach it, and calls load. onHulkAdLoad checks
 * SDK init, requests one interstitial and stores the first returned ad in ksInterstitialAd, which
 * isAdLoaded tests. show needs both that ad and a live Activity from ActivityTracker; it attaches
 * the interaction listener and then starts playback. onHulkAdSucceed returns the wrapper itself,
 * so all load state lives in that one object.
 */
package org.lorvaria.mediation.kwad.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import app.ad.core.model.AdResultModel;
import app.ad.model.AdFormat;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ActivityTracker;
import app.hulk.core.ErrorCode;
import hulk.interstitial.InterstitialEventListener;
import hulk.interstitial.LoadableInterstitialAd;
import app.ad.sdk.tracking.resolve.ResolveAdData;
import app.hulk.core.util.ErrorMessageUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.lang.ref.WeakReference;
import java.util.List;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.kwad.adapter.util.Converts;

public class KwadNewInterstitialAd extends BaseCustomNetWork<AdResultModel, InterstitialEventListener> {
    public static final String TAG = "KwadNewInterstitialAd";
    public static final boolean DEBUG = false;
    /**
     * Holds the latest request only; each loadAd replaces it, so destroy reaches just the most
     * recent one.
     */
    public KwadStaticInterstitialAd kwadStaticInterstitialAd;

    @Override
    public void init(Context context) {
        super.init(context);

        KwadSdk.init(context);
    }

    @Override
    public boolean isSupport() {
        // Catching Throwable also turns linkage errors into false, not only a missing class.
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
            return true;
        } catch (Throwable e) {
            return false;
        }

    }

    @Override
    public void loadAd(Context context, AdResultModel adResultModel, InterstitialEventListener customEventListener) {
        kwadStaticInterstitialAd = new KwadStaticInterstitialAd(context, adResultModel, customEventListener);
        kwadStaticInterstitialAd.load();
    }

    @Override
    public void destroy() {
        // The field is null when loadAd was never called.
        if (kwadStaticInterstitialAd != null) {
            kwadStaticInterstitialAd.destroy();
        }
    }

    @Override
    public String getSourceParseTag() {
        // This tag differs from the native ("kwne") and reward ("kwr") adapters, which all share
        // the source tag "kw".
        return "kwn1";
    }

    @Override
    public String getSourceTag() {
        return "kw";
    }

    public static class KwadStaticInterstitialAd extends LoadableInterstitialAd<KsInterstitialAd> {

        /**
         * Set only when a load returns at least one ad; a non-null value is what isAdLoaded
         * checks.
         */
        public KsInterstitialAd ksInterstitialAd;

        public KwadStaticInterstitialAd(Context context, AdResultModel adResultModel, InterstitialEventListener interstitialEventListener) {
            super(context, adResultModel, interstitialEventListener);
        }


        @Override
        public void onHulkAdLoad() {
            if (!KwadSdk.isKwInit()) {
                // Initialization is started for later calls, but this load is still failed with
                // KW_SDK_NOT_INIT.
                KwadSdk.init(mContext);
                ErrorCode errorCode = new ErrorCode(AdErrorCode.KW_SDK_NOT_INIT.code, AdErrorCode.KW_SDK_NOT_INIT.msg);
                fail(errorCode, errorCode.code);
                return;
            }

            // Long.parseLong throws on a null or non-numeric placement id; the catch below
            // reports it through the failure callback.
            try {
                KsScene scene = new KsScene.Builder(Long.parseLong(mPlacementId)).adNum(1).build();
                KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        // The SDK code is mapped through Converts, and the raw pair is appended,
                        // e.g. "(5,x)" for code 5 and message "x".
                        final ErrorCode errorCode = Converts.convertErrorCode(i, s);
                        fail(errorCode, ErrorMessageUtils.format(sourceTypeTag, "(" + i + "," + s + ")"));
                    }

                    @Override
                    public void onRequestResult(int i) {
                    }

                    @Override
                    public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                        // Only the first ad is kept, and its eCPM is written as the bid floor
                        // before succeed reports the load.
                        if (list != null && list.size() > 0) {
                            ksInterstitialAd = list.get(0);
                            if (mBaseAdParameter != null) {
                                mBaseAdParameter.bidFloor = ksInterstitialAd.getECPM();
                            }
                            succeed(ksInterstitialAd);
                        } else {
                            // A null or empty list is reported as no fill.
                            final ErrorCode errorCode = new ErrorCode(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.msg);
                            StringBuilder builder = new StringBuilder();
                            builder.append("(" + errorCode.code + "," + errorCode.message + ")");
                            fail(errorCode, ErrorMessageUtils.format(sourceTypeTag, builder.toString()));
                        }

                    }
                });
            } catch (Exception exception) {
                // Any exception thrown while building the scene or starting the request is
                // reported with the NETWORK_NO_FILL code and the exception text; a placement id of
                // "abc" gives a message containing For input string: "abc".
                final ErrorCode errorCode = new ErrorCode(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.msg);
                fail(errorCode, ErrorMessageUtils.format(sourceTypeTag, "(" + errorCode.code + "," + exception.getMessage() + ")"));
            }
        }

        @Override
        public AdFormat onHulkAdStyle() {
            return AdFormat.TYPE_INTERSTITIAL;
        }

        @Override
        public boolean onHulkAdError(ErrorCode errorCode) {
            return false;
        }

        @Override
        public LoadableInterstitialAd<KsInterstitialAd> onHulkAdSucceed(KsInterstitialAd baseAdParam) {
            // The wrapper itself is handed back as the loaded ad, with the SDK ad held in
            // ksInterstitialAd.
            return this;
        }

        @Override
        public void onHulkAdDestroy() {
        }

        @Override
        public void setContentAd(KsInterstitialAd baseAdParam) {

        }

        @Override
        public boolean isAdLoaded() {
            return ksInterstitialAd != null;
        }

        @Override
        public void show() {
            // When nothing is loaded, show returns without any callback or failure.
            if (isAdLoaded()) {

                WeakReference<Activity> activityRef = ActivityTracker.getInstance().getActivity();
                if (activityRef != null && activityRef.get() != null) {

                    // Clicks map to clicked, page dismissal to dismissed and video start to
                    // displayed; onAdShow, onAdClosed and the other video events report nothing.
                    ksInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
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
                        public void onSkippedAd() {

                        }

                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onAdClosed() {

                        }
                    });
                    // The show attempt is reported just before the SDK call, and only after an ad
                    // and an Activity were both found.
                    notifyCallShowAd();

                    // An empty builder gives the SDK's default play configuration.
                    ksInterstitialAd.showInterstitialAd(activityRef.get(), new KsVideoPlayConfig.Builder().build());

                } else {
                    final ErrorCode activityError = new ErrorCode(AdErrorCode.ACTIVITY_EMPTY.code, AdErrorCode.ACTIVITY_EMPTY.msg);
                    // Without a live Activity the ad stays loaded, and the show failure goes
                    // through fail with ACTIVITY_EMPTY.
                    fail(activityError, AdErrorCode.ACTIVITY_EMPTY.code);

                }
            }
        }

        @Override
        public ResolveAdData getResolveAdData() {
            // The first call fixes the cached value, so a call made before ksInterstitialAd is set
            // caches a result built from null.
            if (mResolveAdData == null) {
                mResolveAdData = KwadInitHelper.getKwadNewInterstitialAdAdInfo(ksInterstitialAd, mBaseAdParameter);
            }
            return mResolveAdData;
        }
    }

}
