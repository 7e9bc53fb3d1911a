/*
 * Loads and shows a KsAdSDK rewarded video through the mediation layer. KwadStaticRewardAd posts
 * both the SDK request and the show logic to a main-thread Handler, so they run on the UI thread
 * whichever thread calls load or show. The first ad of a successful load is kept in
 * ksRewardVideoAd. isAdLoaded requires that ad and its isAdEnable to be true. Showing needs a live
 * Activity from ActivityTracker, and the SDK's reward-verify callback is passed on as
 * notifyRewarded.
 */
package org.lorvaria.mediation.kwad.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.ad.base.AdLoadListener;
import app.ad.base.BaseAd;
import app.ad.core.model.AdResultModel;
import app.ad.model.AdFormat;
import app.hulk.core.ActivityTracker;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import ads.mediation.wrapper.AdTypeInfo;
import app.ad.sdk.tracking.resolve.ResolveAdData;
import app.hulk.core.util.ErrorMessageUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import java.lang.ref.WeakReference;
import java.util.List;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.kwad.adapter.util.Converts;

public class KwadRewardAd extends BaseCustomNetWork<AdResultModel, AdLoadListener> {
    public static final String TAG = "Hulk.KwadRewardAd";
    public static final boolean DEBUG = false;
    /**
     * Holds the latest request only; loadAd replaces it and destroy reaches only that one.
     */
    public KwadStaticRewardAd kwadStaticRewardAd;


    @Override
    public void init(Context context) {
        super.init(context);

        KwadSdk.init(context);
    }

    @Override
    public boolean isSupport() {
        // Catching Throwable also covers linkage errors when the SDK classes are absent or broken.
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
            return true;
        } catch (Throwable e) {
            return false;
        }

    }

    @Override
    public void loadAd(Context context, AdResultModel adResultModel, AdLoadListener adLoadListener) {
        kwadStaticRewardAd = new KwadStaticRewardAd(context, adResultModel, adLoadListener);
        kwadStaticRewardAd.load();
    }

    @Override
    public void destroy() {
        if (kwadStaticRewardAd != null) {
            kwadStaticRewardAd.destroy();
        }
    }

    @Override
    public String getSourceParseTag() {
        return "kwr";
    }

    @Override
    public String getSourceTag() {
        return "kw";
    }

    /**
     * Load and show both go through uiHandler. The loaded ad is kept in ksRewardVideoAd and the
     * wrapper itself is the success object.
     */
    public static class KwadStaticRewardAd extends BaseAd<KsRewardVideoAd> {
        public KsRewardVideoAd ksRewardVideoAd;
        public Handler uiHandler;


        public KwadStaticRewardAd(Context context, AdResultModel adResultModel, AdLoadListener adLoadListener) {
            super(context, adResultModel, adLoadListener);

            // Bound to the main looper at construction, so every posted task runs on the UI
            // thread.
            uiHandler = new Handler(Looper.getMainLooper());
        }


        @Override
        public boolean isAdLoaded() {
            // A stored ad that the SDK no longer reports as enabled counts as not loaded, so show
            // then does nothing.
            return ksRewardVideoAd != null && ksRewardVideoAd.isAdEnable();
        }

        @Override
        public void onHulkAdLoad() {

            if (!KwadSdk.isKwInit()) {
                // Initialization is started for later loads, but this load fails at once with
                // KW_SDK_NOT_INIT, before anything is posted.
                KwadSdk.init(mContext);
                final ErrorCode errorCode = new ErrorCode(AdErrorCode.KW_SDK_NOT_INIT.code, AdErrorCode.KW_SDK_NOT_INIT.msg);
                fail(errorCode, errorCode.code);
                return;
            }
            // The outer catch only covers posting; a bad placement id inside the posted task is
            // reported as a load failure.
            try {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked inside the posted task, so a missing load manager is reported
                        // asynchronously with KW_SDK_NULL.
                        if (KsAdSDK.getLoadManager() == null) {
                            final ErrorCode errorCode = new ErrorCode(AdErrorCode.KW_SDK_NULL.code, AdErrorCode.KW_SDK_NULL.msg);
                            fail(errorCode, errorCode.code);
                            return;
                        }
                        final long placementId;
                        try {
                            // Only NumberFormatException is caught here; an id such as "12a" is
                            // reported with the NETWORK_NO_FILL code and the parser's message.
                            placementId = Long.valueOf(mPlacementId);
                        } catch (NumberFormatException e) {
                            final ErrorCode errorCode = new ErrorCode(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.msg);
                            fail(errorCode, ErrorMessageUtils.format(sourceTypeTag, "(" + errorCode.code + "," + e.getMessage() + ")"));
                            return;
                        }
                        // adNum(1) asks for a single ad, matching the use of list.get(0) below.
                        KsScene scene = new KsScene.Builder(placementId).adNum(1).build();
                        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {

                            @Override
                            public void onError(int i, String s) {
                                // The SDK code is mapped through Converts, and the raw pair is
                                // kept in the message in the "(code,msg)" form.
                                final ErrorCode errorCode = Converts.convertErrorCode(i, s);
                                fail(errorCode, ErrorMessageUtils.format(sourceTypeTag, "(" + i + "," + s + ")"));
                            }

                            @Override
                            public void onRequestResult(int i) {
                            }

                            @Override
                            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                                // Only the first ad is kept, and its eCPM is written as the bid
                                // floor before succeed.
                                if (list != null && list.size() > 0) {
                                    ksRewardVideoAd = list.get(0);
                                    if (mBaseAdParameter != null) {
                                        mBaseAdParameter.bidFloor = ksRewardVideoAd.getECPM();
                                    }
                                    succeed(ksRewardVideoAd);
                                } else {
                                    // A null or empty list is reported as no fill.
                                    final ErrorCode errorCode = new ErrorCode(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.msg);
                                    StringBuilder builder = new StringBuilder();
                                    builder.append("(" + errorCode.code + "," + errorCode.message + ")");
                                    fail(errorCode, ErrorMessageUtils.format(sourceTypeTag, builder.toString()));
                                }
                            }


                        });
                    }
                });
            } catch (Exception exception) {

            }
        }

        @Override
        public AdFormat onHulkAdStyle() {
            return AdFormat.TYPE_REWARD;
        }


        @Override
        public boolean onHulkAdError(ErrorCode errorCode) {
            return false;
        }

        @Override
        public BaseAd<KsRewardVideoAd> onHulkAdSucceed(KsRewardVideoAd baseAdParam) {
            // The wrapper itself is the loaded ad, with the SDK ad held in ksRewardVideoAd.
            return this;
        }

        @Override
        public void onHulkAdDestroy() {
        }

        @Override
        public void setContentAd(KsRewardVideoAd baseAdParam) {

        }

        @Override
        public void show() {

            // The loaded check runs when the posted task executes, not when show is called. If the
            // ad is gone or disabled by then, nothing is shown and nothing is reported.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (isAdLoaded()) {
                        WeakReference<Activity> activityRef = ActivityTracker.getInstance().getActivity();
                        if (activityRef != null && activityRef.get() != null) {
                            // Clicks map to clicked, page dismissal to dismissed and video start
                            // to displayed; error, end, skip and step events report nothing.
                            ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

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
                                public void onVideoSkipToEnd(long l) {

                                }

                                @Override
                                public void onVideoPlayStart() {
                                    notifyAdDisplayed();

                                }

                                @Override
                                public void onRewardVerify() {
                                    // Each reward verification sends a fresh, empty AdTypeInfo, so
                                    // no reward details are forwarded.
                                    notifyRewarded(new AdTypeInfo());

                                }

                                @Override
                                public void onRewardStepVerify(int i, int i1) {

                                }
                            });
                            notifyCallShowAd();
                            // The show attempt is reported first, then playback starts with a null
                            // play config, leaving the settings to the SDK.
                            ksRewardVideoAd.showRewardVideoAd(activityRef.get(), null);
                        } else {
                            final ErrorCode activityError = new ErrorCode(AdErrorCode.ACTIVITY_EMPTY.code, AdErrorCode.ACTIVITY_EMPTY.msg);
                            // Without a live Activity the ad stays loaded, and the failure is
                            // reported with ACTIVITY_EMPTY.
                            fail(activityError, AdErrorCode.ACTIVITY_EMPTY.code);
                        }
                    }
                }
            });
        }

        @Override
        public ResolveAdData getResolveAdData() {
            // Computed once and cached, so a call made before ksRewardVideoAd is set keeps a
            // result built from null.
            if (mResolveAdData == null) {
                mResolveAdData = KwadInitHelper.getKwadRewardVideoAdAdvertiserInfo(ksRewardVideoAd, mBaseAdParameter);
            }
            return mResolveAdData;
        }
    }

}
