/*
 * Adapts the GM mediation SDK's rewarded video to the host ad framework. The outer network class
 * checks that the SDK's reward class can be loaded, starts SDK initialisation, and on each loadAd
 * builds a new GroMoreStaticRewardAd that it keeps for destroy. The inner ad's load path
 * (onHulkAdLoad, then loadRewardAd) checks the SDK config, placement id, ad size and a live
 * foreground activity, and reports the first missing one through fail before any request is made.
 * The ad counts as loaded only after the SDK reports the video cached. show() then uses up that
 * state, connects playback callbacks to the base notifications, and records the serving network id
 * and eCPM.
 */
package org.lorvaria.mediation.gromore.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.ad.core.model.AdModelType;
import app.ad.core.model.AdResultModel;
import app.ad.core.model.BaseAdParameter;
import app.ad.base.AdLoadListener;
import app.ad.base.BaseAd;
import app.hulk.core.ActivityTracker;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import ads.mediation.wrapper.AdTypeInfo;
import app.ad.model.AdFormat;
import app.ad.sdk.tracking.resolve.ResolveAdData;
import app.hulk.core.util.ErrorMessageUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;

public class GroMoreRewardAd extends BaseCustomNetWork<AdResultModel, AdLoadListener> {
    public static final boolean DEBUG = false;
    @SuppressWarnings("unused")
    public static final String TAG = "Hulk.GroMoreRewardAd";
    /**
     * Replaced on every loadAd call, so destroy only reaches the instance from the most recent
     * load.
     */
    public GroMoreStaticRewardAd mGroMoreStaticRewardAd;

    @Override
    public void loadAd(Context context, AdResultModel adResultModel, AdLoadListener loadListener) {
        mGroMoreStaticRewardAd = new GroMoreStaticRewardAd(context, adResultModel, loadListener);
        mGroMoreStaticRewardAd.load();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Starts SDK initialisation early; onHulkAdLoad also retries it if the SDK config is still
        // not ready when a load begins.
        GroMoreInitHelper.init(context);
    }

    @Override
    public boolean isSupport() {
        // Support depends only on whether the SDK's reward class can be loaded by name. Any
        // Throwable, such as ClassNotFoundException or a linkage error, makes the adapter report
        // false.
        boolean isSupport = false;
        try {
            Class<?> classGMRewardAd = Class.forName("com.bytedance.msdk.api.v2.ad.reward.GMRewardAd");
            if (classGMRewardAd != null) {
                isSupport = true;
            }
        } catch (Throwable e) {
            isSupport = false;
        }
        return isSupport;
    }

    @Override
    public void destroy() {
        if (mGroMoreStaticRewardAd != null) {
            mGroMoreStaticRewardAd.destroy();
        }
    }

    @Override
    public String getSourceParseTag() {
        // The parse tag separates this format ("gmr") from the splash adapter ("gms"), while both
        // share the source tag "gm".
        return "gmr";
    }

    @Override
    public String getSourceTag() {
        return "gm";
    }

    public static class GroMoreStaticRewardAd extends BaseAd<GMRewardAd> {
        /**
         * Assigned when loadRewardAd builds the request and again in onHulkAdSucceed; show() and
         * getPlacementId read it.
         */
        public GMRewardAd mttRewardAd;
        /**
         * True only between the SDK's cached callback and the next successful show(); onHulkAdLoad
         * clears it before each new request.
         */
        public boolean isAdLoad;

        /**
         * Attached in show() just before display. Reward verification, click, close and show map
         * to base notifications. Show failure, completion, video error and skip send none.
         */
        public GMRewardedAdListener mTTRewardedAdListener = new GMRewardedAdListener() {
            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                // A fresh AdTypeInfo is sent; nothing from the RewardItem is passed on.
                notifyRewarded(new AdTypeInfo());
            }

            @Override
            public void onRewardedAdShowFail(AdError error) {
            }

            @Override
            public void onRewardClick() {
                notifyAdClicked();
            }

            @Override
            public void onRewardedAdClosed() {
                notifyAdDismissed();
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
            }

            @Override
            public void onRewardedAdShow() {
                notifyAdDisplayed();
            }

            @Override
            public void onSkippedVideo() {
            }
        };

        public GroMoreStaticRewardAd(Context context, AdResultModel adResultModel, AdLoadListener loadListener) {
            super(context, adResultModel, loadListener);
            isAdLoad = false;
        }

        @Override
        public AdFormat onHulkAdStyle() {
            return AdFormat.TYPE_REWARD;
        }

        @Override
        public long getExpiredTime() {
            // One hour in milliseconds: 1000 × 60 is computed as an int (60,000), and multiplying
            // by 60L gives the long 3,600,000.
            return 1000 * 60 * 60L;
        }

        @Override
        public ResolveAdData getResolveAdData() {
            return mResolveAdData;
        }

        @Override
        public void onHulkAdDestroy() {

        }

        @Override
        public boolean onHulkAdError(ErrorCode error) {
            return false;
        }

        @Override
        public boolean isAdLoaded() {
            return isAdLoad;
        }

        @Override
        public void onHulkAdLoad() {
            // If the SDK config has not loaded, initialisation is retried when the helper reports
            // it is not initialised. This request still fails with AD_SDK_NOT_INIT; a later load
            // can succeed once the config is ready.
            if (!GMMediationAdSdk.configLoadSuccess()) {
                if (!GroMoreInitHelper.getInitStatus()) {
                    GroMoreInitHelper.init(mContext);
                }
                AdErrorCode errorCode = AdErrorCode.AD_SDK_NOT_INIT;
                ErrorCode error = new ErrorCode(errorCode.code, errorCode.message);
                fail(error, error.code);
                return;
            }
            // A null or empty placement id fails with PLACEMENTID_EMPTY before any SDK object is
            // created.
            if (TextUtils.isEmpty(mPlacementId)) {
                AdErrorCode errorCode = AdErrorCode.PLACEMENTID_EMPTY;
                ErrorCode error = new ErrorCode(errorCode.code, errorCode.message);
                fail(error, error.code);
                return;
            }
            // Clears the loaded state left by an earlier request, so isAdLoaded stays false until
            // this request's video is cached.
            isAdLoad = false;

            loadRewardAd(mPlacementId);
        }

        @Override
        public BaseAd<GMRewardAd> onHulkAdSucceed(GMRewardAd mttNativeBaseAd) {
            // Stores the object passed to succeed, which is the same SDK ad that loadRewardAd
            // assigned, and returns this wrapper as the loaded ad.
            this.mttRewardAd = mttNativeBaseAd;
            return this;
        }

        @Override
        public void setContentAd(GMRewardAd mttNativeBaseAd) {

        }

        @Override
        public String getPlacementId() {
            // Returns the id of the network that served the ad, read from its eCPM info. Returns
            // null before any load or while the SDK has no eCPM info.
            if (mttRewardAd != null) {
                GMAdEcpmInfo gmAdEcpmInfo = mttRewardAd.getShowEcpm();
                if (gmAdEcpmInfo != null) {
                    return gmAdEcpmInfo.getAdNetworkRitId();
                }
            }
            return null;
        }

        @Override
        public void show() {
            // Returns with no notification unless an SDK ad exists, it is marked loaded, and the
            // tracker still holds a live activity.
            if (mttRewardAd != null) {

                if (isAdLoad) {
                    WeakReference<Activity> activity = ActivityTracker.getInstance().getActivity();
                    if (activity != null && activity.get() != null) {
                        notifyCallShowAd();
                        // The listener must be attached before showRewardAd, or display, click,
                        // reward and close events would not reach the base class.
                        mttRewardAd.setRewardAdListener(mTTRewardedAdListener);
                        mttRewardAd.showRewardAd(activity.get());

                        // Clearing the flag makes each load single-use: a second show() returns
                        // silently and isAdLoaded reports false.
                        isAdLoad = false;
                        mBaseAdParameter.modelType = AdModelType.MODEL_BINDING;
                        GMAdEcpmInfo gmAdEcpmInfo = mttRewardAd.getShowEcpm();
                        if (gmAdEcpmInfo != null) {
                            mBaseAdParameter.sourceTypeTag = gmAdEcpmInfo.getAdNetworkRitId();

                            try {
                                // getPreEcpm is a string that is parsed as a double and truncated
                                // toward zero, e.g. "12.7" becomes 12. A null or non-numeric value
                                // throws, is caught, and leaves ecpm unchanged.
                                mBaseAdParameter.ecpm = (int) Double.parseDouble(gmAdEcpmInfo.getPreEcpm());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return;
                    }
                }
            }
        }

        private void loadRewardAd(String placementId) {
            // A null ad size fails with ADSIZE_EMPTY before any activity lookup or request.
            if (mAdSize == null) {
                AdErrorCode errorCode = AdErrorCode.ADSIZE_EMPTY;
                ErrorCode error = new ErrorCode(errorCode.code, errorCode.message);
                fail(error, error.code);
                return;
            }

            // The tracker holds the foreground activity weakly. If none is tracked or it has been
            // collected, the load fails with ACTIVITY_EMPTY.
            WeakReference<Activity> activity = ActivityTracker.getInstance().getActivity();
            if (activity == null || activity.get() == null) {
                AdErrorCode errorCode = AdErrorCode.ACTIVITY_EMPTY;
                ErrorCode error = new ErrorCode(errorCode.code, errorCode.message);
                fail(error, error.code);
                return;
            }

            mttRewardAd = new GMRewardAd(activity.get(), placementId);

            // Custom data keyed by network name, handed to the slot through setCustomData.
            Map<String, String> mediaExtra = new HashMap<>();
            mediaExtra.put("pangle", "pangle media_extra");
            mediaExtra.put("gdt", "gdt custom data");
            mediaExtra.put("ks", "ks custom data");

            // The request starts muted at half volume and carries the GDT and Baidu default
            // options, the reward name with amount 3, the helper's user id and orientation value
            // 1.
            GMAdSlotRewardVideo adSlotRewardVideo = new GMAdSlotRewardVideo.Builder()
                    .setMuted(true)
                    .setVolume(0.5f)
                    .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                    .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                    .setCustomData(mediaExtra)
                    .setRewardName("金币")
                    .setRewardAmount(3)
                    .setUserID(GroMoreInitHelper.getUserId())
                    .setOrientation(1)
                    .build();

            mttRewardAd.loadAd(adSlotRewardVideo, new GMRewardedAdLoadCallback() {
                @Override
                public void onRewardVideoAdLoad() {

                }

                @Override
                public void onRewardVideoCached() {
                    // The flag is set before succeed so that isAdLoaded already returns true while
                    // the framework handles the success.
                    isAdLoad = true;
                    BaseAdParameter adParameter = mBaseAdParameter;
                    succeed(mttRewardAd);
                }

                @Override
                public void onRewardVideoLoadFail(AdError adError) {
                    // SDK failures use the UNSPECIFIED code but keep the SDK's own message. Code
                    // and message are formatted as "(code,message)" with the source type tag.
                    ErrorCode gmError = new ErrorCode(AdErrorCode.UNSPECIFIED.code, adError.message);
                    fail(gmError, ErrorMessageUtils.format(sourceTypeTag, "(" + gmError.code + "," + gmError.message + ")"));
                }
            });
        }
    }
}
