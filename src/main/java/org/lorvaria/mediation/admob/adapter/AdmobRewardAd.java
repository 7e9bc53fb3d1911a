/*
 * Adapts a rewarded ad from the Google Mobile Ads SDK to the mediation engine. The outer network
 * class initialises the SDK from the app's manifest metadata. On each loadAd it builds a fresh
 * wrapper and starts that wrapper's load. The wrapper creates and loads a RewardedAd on the main
 * thread, using the activity the tracker currently holds, and reports the outcome through succeed
 * or fail. Later it shows the ad against the then-current activity and turns the SDK callbacks
 * into reward, display, dismiss and failure notifications. Both loading and showing need a live
 * tracked activity; without one the wrapper fails with the activity-empty code.
 */
package org.lorvaria.mediation.admob.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.ad.model.AdFormat;
import app.ad.core.model.AdResultModel;
import app.ad.base.AdLoadListener;
import app.ad.base.BaseAd;
import app.hulk.core.ActivityTracker;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import app.hulk.core.MetaDataUtils;
import app.hulk.core.util.ErrorMessageUtils;
import ads.mediation.wrapper.AdTypeInfo;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.lang.ref.WeakReference;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;

public class AdmobRewardAd extends BaseCustomNetWork<AdResultModel, AdLoadListener> {

    /**
     * Holds the wrapper from the latest loadAd; each call replaces it, so destroy reaches only the
     * most recent one.
     */
    public AdmobRewardedAdWrapper rewardAdWrapper;

    @Override
    public void destroy() {
        if (rewardAdWrapper != null) {
            rewardAdWrapper.destroy();
        }
    }

    /**
     * The SDK is initialised only when the support probe passes and the manifest value under the
     * application ID key is non-empty; exceptions thrown inside the try are swallowed and leave
     * the SDK uninitialised.
     */
    public void init(Context context) {
        super.init(context);
        if (isSupport()) {
            try {
                String metaData = MetaDataUtils.getMetaData(context, "com.google.android.gms.ads.APPLICATION_ID");
                if (!TextUtils.isEmpty(metaData)) {
                    MobileAds.initialize(context, metaData);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Probes for an SDK class by reflection; Throwable is caught so that a missing class or a
     * linkage error yields false instead of crashing.
     */
    public boolean isSupport() {
        try {
            Class<?> mobAdsSettings = Class.forName("com.google.android.gms.ads.reward.RewardedVideoAd");
            return mobAdsSettings != null;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Creates a new wrapper per request, overwriting the field, and starts it through the base
     * class's load().
     */
    public void loadAd(Context context, AdResultModel internalResolveData, AdLoadListener listener) {
        rewardAdWrapper = new AdmobRewardedAdWrapper(context, internalResolveData, listener);
        rewardAdWrapper.load();
    }

    public String getSourceParseTag() {
        return "abr";
    }

    public String getSourceTag() {
        return "ab";
    }



    /**
     * The ad object for one request: it holds the SDK RewardedAd and a main-looper Handler, so the
     * SDK object is created, loaded and shown on the UI thread whichever thread calls in.
     */
    public static class AdmobRewardedAdWrapper extends BaseAd<RewardedAd> {

        public RewardedAd rewardedAd;
        public Handler mainHandler = new Handler(Looper.getMainLooper());
        public AdmobRewardedAdWrapper(Context context, AdResultModel adResultModel, AdLoadListener helpLoader) {
            super(context, adResultModel, helpLoader);
        }

        @Override
        public boolean isAdLoaded() {
            // False until the posted load task has created the SDK object and the SDK reports it
            // loaded.
            return rewardedAd != null && rewardedAd.isLoaded();
        }


        @Override
        public void onHulkAdLoad() {
            try {

                // The work is posted rather than run inline, so onHulkAdLoad returns at once and
                // the result arrives later through succeed or fail.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The tracker hands out a weak reference, so both the reference and its
                        // target are checked, because the activity may already have been
                        // collected.
                        WeakReference<Activity> referenceActivity = ActivityTracker.getInstance().getActivity();
                        if (referenceActivity == null || referenceActivity.get() == null) {
                            ErrorCode errorCode = new ErrorCode(AdErrorCode.ACTIVITY_EMPTY.code, AdErrorCode.ACTIVITY_EMPTY.msg);
                            fail(errorCode, errorCode.code);
                            return;
                        }
                        // A new RewardedAd is built for each load with the placement id from the
                        // base class, and it replaces any previous one.
                        rewardedAd = new RewardedAd(referenceActivity.get(), mPlacementId);
                        AdRequest.Builder builder = new AdRequest.Builder();
                        // The load's result goes to succeed or fail; the SDK's no-fill code 3 is
                        // the engine's no fill.
                        rewardedAd.loadAd(builder.build(), new RewardedAdLoadCallback() {
                            @Override
                            public void onRewardedAdLoaded() {
                                succeed(rewardedAd);
                            }

                            @Override
                            public void onRewardedAdFailedToLoad(int code) {
                                // Any code other than 3, for example 1, becomes LOAD_AD_FAILED;
                                // the raw code is appended in parentheses, as "(1)", to the
                                // source-tagged message.
                                AdErrorCode error = code == 3 ? AdErrorCode.NETWORK_NO_FILL : AdErrorCode.LOAD_AD_FAILED;
                                fail(new ErrorCode(error.code, error.message), ErrorMessageUtils.format(sourceTypeTag, "(" + code + ")"));
                            }
                        });

                    }

                });
            } catch (Exception e) {

            }

        }


        @Override
        public boolean onHulkAdError(ErrorCode errorCode) {
            return false;
        }

        @Override
        public void onHulkAdDestroy() {

        }

        @Override
        public AdFormat onHulkAdStyle() {
            return AdFormat.TYPE_REWARD;
        }


        @Override
        public BaseAd onHulkAdSucceed(RewardedAd rewardedAd) {
            bindRewardedAd(rewardedAd);
            return this;
        }

        public BaseAd<RewardedAd> bindRewardedAd(RewardedAd rewardedAd) {


            return this;
        }

        @Override
        public void show() {
            try {

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (rewardedAd != null && rewardedAd.isLoaded()) {
                            WeakReference<Activity> referenceActivity = ActivityTracker.getInstance().getActivity();
                            if (referenceActivity == null || referenceActivity.get() == null) {
                                ErrorCode errorCode = new ErrorCode(AdErrorCode.ACTIVITY_EMPTY.code, AdErrorCode.ACTIVITY_EMPTY.msg);
                                fail(errorCode, errorCode.code);
                                return;
                            }
                            // Each show callback maps onto one engine notification: opened to
                            // displayed, reward earned to rewarded with a new AdTypeInfo, closed
                            // to dismissed, and a failed show to fail with the show-failure code,
                            // whatever code the SDK gives.
                            rewardedAd.show(referenceActivity.get(), new RewardedAdCallback() {
                                @Override
                                public void onUserEarnedReward(RewardItem rewardItem) {
                                    notifyRewarded(new AdTypeInfo());
                                }

                                @Override
                                public void onRewardedAdClosed() {
                                    notifyAdDismissed();
                                }

                                @Override
                                public void onRewardedAdFailedToShow(int code){
                                    fail(new ErrorCode(AdErrorCode.ADMOB_AD_FAIL_SHOW.code, AdErrorCode.ADMOB_AD_FAIL_SHOW.msg), AdErrorCode.ADMOB_AD_FAIL_SHOW.code);
                                }

                                @Override
                                public void onRewardedAdOpened() {
                                    notifyAdDisplayed();
                                }
                            });
                        }

                    }
                });
            } catch (Exception e) {

            }
        }

        @Override
        public void setContentAd(RewardedAd rewardedAd) {

        }
    }
}
