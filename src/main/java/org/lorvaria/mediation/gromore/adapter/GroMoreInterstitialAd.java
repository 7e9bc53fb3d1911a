/*
 * Adapts the GroMore interstitial ad to the hulk interstitial interface. The outer network object
 * starts the shared SDK via GroMoreInitHelper and builds a new inner ad on every loadAd. The inner
 * ad checks that the SDK config has loaded and that a placement id exists. It then loads a 600×600
 * image slot with video volume 0.5 against the current tracked activity and signals success on the
 * SDK's load callback. Readiness is read live from the SDK, and show() forwards display, click and
 * close events and records the winning network id and eCPM.
 */
package org.lorvaria.mediation.gromore.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.hulk.core.ActivityTracker;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import hulk.interstitial.InterstitialEventListener;
import hulk.interstitial.LoadableInterstitialAd;
import app.ad.core.model.AdModelType;
import app.ad.core.model.AdResultModel;
import app.ad.model.AdFormat;
import app.ad.sdk.tracking.resolve.ResolveAdData;
import app.hulk.core.util.ErrorMessageUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

import java.lang.ref.WeakReference;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;

/**
 * @desc 插屏
 */
@SuppressLint("LongLogTag")
public class GroMoreInterstitialAd extends BaseCustomNetWork<AdResultModel, InterstitialEventListener> {
    public static final String TAG = "Hulk.GroMoreInterstitialAd";
    public static final boolean DEBUG = false;

    /**
     * Replaced on every loadAd, so destroy only reaches the ad from the latest load.
     */
    public GroMoreStaticInterstitialAd mGroMoreStaticInterstitialAd;

    @Override
    public void destroy() {
        if (mGroMoreStaticInterstitialAd != null) {
            mGroMoreStaticInterstitialAd.destroy();
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        GroMoreInitHelper.init(context);
    }

    @Override
    public boolean isSupport() {
        try {
            // Reflective probe for the SDK class. Any Throwable, including linkage errors, makes
            // the network report itself unsupported.
            Class.forName("com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd");
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    public void loadAd(Context context, AdResultModel adResultModel, InterstitialEventListener customEventListener) {
        mGroMoreStaticInterstitialAd = new GroMoreStaticInterstitialAd(context, adResultModel, customEventListener);
        mGroMoreStaticInterstitialAd.load();
    }

    @Override
    public String getSourceParseTag() {
        return "gm1";
    }

    @Override
    public String getSourceTag() {
        return "gm";
    }

    public static class GroMoreStaticInterstitialAd extends LoadableInterstitialAd<GMInterstitialAd> {


        /**
         * Created in loadInteractionAd and overwritten by onHulkAdSucceed. onHulkAdDestroy
         * destroys it and clears the reference.
         */
        public GMInterstitialAd mInterstitialAd;

        public GroMoreStaticInterstitialAd(Context context, AdResultModel resultModel, InterstitialEventListener listener) {
            super(context, resultModel, listener);
        }

        @Override
        public void onHulkAdLoad() {
            // Without a loaded mediation config the request fails at once with AD_SDK_NOT_INIT.
            // Init is started only so that later loads can find the config ready.
            if (!GMMediationAdSdk.configLoadSuccess()) {
                if (!GroMoreInitHelper.getInitStatus()) {
                    GroMoreInitHelper.init(mContext);
                }
                AdErrorCode adErrorCode = AdErrorCode.AD_SDK_NOT_INIT;
                ErrorCode errorCode = new ErrorCode(adErrorCode.code, adErrorCode.message);
                fail(errorCode, errorCode.code);
                return;
            }
            if (TextUtils.isEmpty(mPlacementId)) {
                AdErrorCode adErrorCode = AdErrorCode.PLACEMENTID_EMPTY;
                ErrorCode errorCode = new ErrorCode(adErrorCode.code, adErrorCode.message);
                fail(errorCode, errorCode.code);
                return;
            }
            loadInteractionAd(mPlacementId);
        }


        private void loadInteractionAd(final String codeId) {
            // The SDK ad needs an Activity, so the load fails with ACTIVITY_EMPTY when no tracked
            // activity is alive.
            WeakReference<Activity> activityRef = ActivityTracker.getInstance().getActivity();
            if (activityRef == null || activityRef.get() == null) {
                AdErrorCode adErrorCode = AdErrorCode.ACTIVITY_EMPTY;
                ErrorCode errorCode = new ErrorCode(adErrorCode.code, adErrorCode.message);
                fail(errorCode, errorCode.code);
                return;
            }

            mInterstitialAd = new GMInterstitialAd(activityRef.get(), codeId);

            final GMAdSlotInterstitial adSlotInterstitial = new GMAdSlotInterstitial.Builder()
                    .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                    .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                    .setImageAdSize(600, 600)
                    .setVolume(0.5f)//视频播放的音量
                    .build();
            // Success is reported on the load callback itself, with no separate cache step as in
            // the full-screen adapter.
            mInterstitialAd.loadAd(adSlotInterstitial, new GMInterstitialAdLoadCallback() {
                @Override
                public void onInterstitialLoad() {
                    succeed(mInterstitialAd);
                }

                @Override
                public void onInterstitialLoadFail(AdError error) {
                    ErrorCode errorCode;
                    // A null error gives a plain UNSPECIFIED code. Otherwise the SDK code is kept
                    // with a gm: prefix, together with its message.
                    if (error == null) {
                        AdErrorCode adErrorCode = AdErrorCode.UNSPECIFIED;
                        errorCode = new ErrorCode(adErrorCode.code, adErrorCode.message);
                    } else {
                        errorCode = new ErrorCode(AdErrorCode.UNSPECIFIED.code, "unknow", "gm:" + error.code, error.message);
                    }
                    fail(errorCode, ErrorMessageUtils.format(sourceTypeTag, "(" + errorCode.code + "," + errorCode.message + ")"));
                }
            });

        }


        @Override
        public boolean onHulkAdError(ErrorCode errorCode) {
            return false;
        }

        @Override
        public void onHulkAdDestroy() {
            if (mInterstitialAd != null) {
                // The SDK ad is destroyed before the reference is dropped, so no older reference
                // to it should be used after this.
                mInterstitialAd.destroy();
                mInterstitialAd = null;
            }
        }

        @Override
        public void show() {
            // No stored flag guards repeat calls: show() goes ahead whenever the SDK reports the
            // ad ready. It does nothing, and fires no callback, when the ad is not ready or no
            // activity is tracked.
            if (mInterstitialAd == null || !mInterstitialAd.isReady()) {
                return;
            }
            WeakReference<Activity> activityRef = ActivityTracker.getInstance().getActivity();
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            notifyCallShowAd();
            // Only show, click and close events reach the hulk listener; show failures, opens and
            // leaving the app are dropped.
            mInterstitialAd.setAdInterstitialListener(new GMInterstitialAdListener() {
                @Override
                public void onInterstitialShow() {
                    notifyAdDisplayed();
                }

                @Override
                public void onInterstitialAdClick() {
                    notifyAdClicked();
                }

                @Override
                public void onInterstitialShowFail(AdError adError) {
                }

                @Override
                public void onInterstitialClosed() {
                    notifyAdDismissed();
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }
            });
            mInterstitialAd.showAd(activityRef.get());
            mBaseAdParameter.modelType = AdModelType.MODEL_BINDING;
            // eCPM info is read after showAd, and the pre-eCPM string is cut to an int, e.g. "8.9"
            // gives 8. A null or bad string leaves ecpm unchanged, while sourceTypeTag has already
            // been set.
            GMAdEcpmInfo bestEcpm = mInterstitialAd.getShowEcpm();
            if (bestEcpm != null) {
                mBaseAdParameter.sourceTypeTag = bestEcpm.getAdNetworkRitId();
                try {
                    mBaseAdParameter.ecpm = (int) Double.parseDouble(bestEcpm.getPreEcpm());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public ResolveAdData getResolveAdData() {
            return mResolveAdData;
        }


        @Override
        public boolean isExpired() {
            return super.isExpired();
        }

        @Override
        public boolean isAdLoaded() {
            // Derived from the SDK's isReady on each call rather than a stored flag, so it follows
            // the SDK's current view of the ad.
            return mInterstitialAd != null && mInterstitialAd.isReady();
        }

        @Override
        public String getPlacementId() {
            // Returns the winning network's rit id, not mPlacementId. It is null until eCPM info
            // exists.
            String placementId = null;
            if (mInterstitialAd != null) {
                GMAdEcpmInfo bestEcpm = mInterstitialAd.getShowEcpm();
                if (bestEcpm != null) {
                    placementId = bestEcpm.getAdNetworkRitId();
                }
            }
            return placementId;
        }


        @Override
        public AdFormat onHulkAdStyle() {
            return AdFormat.TYPE_INTERSTITIAL;
        }

        @Override
        public void setContentAd(GMInterstitialAd ad) {

        }

        @Override
        public LoadableInterstitialAd<GMInterstitialAd> onHulkAdSucceed(GMInterstitialAd ad) {
            mInterstitialAd = ad;
            return this;
        }

        @Override
        public long getExpiredTime() {
            // 1800000 ms equals 30 minutes.
            return 1800000L;
        }


    }
}
