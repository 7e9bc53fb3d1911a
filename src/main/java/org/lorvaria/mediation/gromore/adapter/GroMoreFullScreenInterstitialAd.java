/*
 * Adapts the GroMore full-screen video ad to the hulk interstitial interface. The outer network
 * object starts the shared SDK through GroMoreInitHelper, and each loadAd call builds a new inner
 * ad and starts its load. The inner ad checks that the SDK config has loaded and that a placement
 * id exists. It then creates the SDK ad against the current tracked activity and reports success
 * only once the video is cached. show() attaches the display listener, shows the ad on the current
 * activity and copies the winning network id and eCPM into mBaseAdParameter.
 */
package org.lorvaria.mediation.gromore.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.hulk.core.ActivityTracker;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import hulk.interstitial.InterstitialEventListener;
import hulk.interstitial.LoadableInterstitialAd;
import app.ad.core.model.AdModelType;
import app.ad.core.model.AdResultModel;
import app.ad.model.AdFormat;
import app.hulk.core.util.ErrorMessageUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

import java.lang.ref.WeakReference;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;

@SuppressLint("LongLogTag")
public class GroMoreFullScreenInterstitialAd extends BaseCustomNetWork<AdResultModel, InterstitialEventListener> {
    public static final String TAG = "Hulk.GroMoreFullScreenInterstitialAd";
    public static final boolean DEBUG = false;

    /**
     * Replaced on every loadAd call, so destroy only reaches the ad from the latest load.
     */
    public GroMoreFullScreenStaticInterstitialAd mGroMoreStaticInterstitialAd;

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
            // Probes for the SDK class by reflection. Catching Throwable also covers linkage
            // errors such as NoClassDefFoundError, so a missing SDK gives false instead of a
            // crash.
            Class.forName("com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd");
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    public void loadAd(Context context, AdResultModel adResultModel, InterstitialEventListener customEventListener) {
        mGroMoreStaticInterstitialAd = new GroMoreFullScreenStaticInterstitialAd(context, adResultModel, customEventListener);
        mGroMoreStaticInterstitialAd.load();
    }

    @Override
    public String getSourceParseTag() {
        return "gmfv";
    }

    @Override
    public String getSourceTag() {
        return "gm";
    }

    public static class GroMoreFullScreenStaticInterstitialAd extends LoadableInterstitialAd<GMFullVideoAd> {


        /**
         * Created in loadInteractionAd. onHulkAdSucceed overwrites it with the entity passed in,
         * and onHulkAdDestroy clears it.
         */
        public GMFullVideoAd mTTFullVideoAd;
        /**
         * Set by both the load and cache callbacks and cleared by show() just before display, so
         * one loaded ad gets past show()'s flag check only once.
         */
        public boolean isAdLoaded;

        public GroMoreFullScreenStaticInterstitialAd(Context context, AdResultModel resultModel, InterstitialEventListener listener) {
            super(context, resultModel, listener);
        }

        @Override
        public void onHulkAdLoad() {
            // When the mediation config has not loaded yet, this request always fails with
            // AD_SDK_NOT_INIT. Init is started only if it has not run, so that a later load can
            // find the config ready.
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
            // The SDK ad is bound to an Activity, so without a live tracked activity the load
            // fails with ACTIVITY_EMPTY before any SDK call.
            WeakReference<Activity> activityRef = ActivityTracker.getInstance().getActivity();
            if (activityRef == null || activityRef.get() == null) {
                AdErrorCode adErrorCode = AdErrorCode.ACTIVITY_EMPTY;
                ErrorCode errorCode = new ErrorCode(adErrorCode.code, adErrorCode.message);
                fail(errorCode, errorCode.code);
                return;
            }

            mTTFullVideoAd = new GMFullVideoAd(activityRef.get(), codeId);


            // The slot fixes portrait orientation and passes the user id from GroMoreInitHelper,
            // which is null when no user id was configured.
            final GMAdSlotFullVideo adSlotFullVideo = new GMAdSlotFullVideo.Builder()
                    .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())  // 优量汇的个性化设置
                    .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build()) // 百度 的个性化设置
                    .setUserID(GroMoreInitHelper.getUserId())
                    .setOrientation(Configuration.ORIENTATION_PORTRAIT) // 设置广告的方向
                    .build();

            mTTFullVideoAd.loadAd(adSlotFullVideo, new GMFullVideoAdLoadCallback() {
                @Override
                public void onFullVideoAdLoad() {
                    // The flag turns true here, but the listener is not told of success until
                    // onFullVideoCached, so show() still relies on isReady() to guard an ad that
                    // is not yet cached.
                    isAdLoaded = true;
                }

                @Override
                public void onFullVideoLoadFail(AdError adError) {
                    ErrorCode errorCode;
                    // A null error is reported as a plain UNSPECIFIED code. Otherwise the SDK code
                    // is kept with a gmfl: prefix, so full-video load failures can be told apart
                    // from the interstitial adapter's gm: ones.
                    if (adError == null) {
                        AdErrorCode adErrorCode = AdErrorCode.UNSPECIFIED;
                        errorCode = new ErrorCode(adErrorCode.code, adErrorCode.message);
                    } else {
                        errorCode = new ErrorCode(AdErrorCode.UNSPECIFIED.code, "unknow", "gmfl:" + adError.code, adError.message);
                    }
                    // The second argument puts code and message in parentheses, e.g. code X and
                    // message M become "(X,M)", which is formatted together with sourceTypeTag.
                    fail(errorCode, ErrorMessageUtils.format(sourceTypeTag, "(" + errorCode.code + "," + errorCode.message + ")"));
                }

                @Override
                public void onFullVideoCached() {
                    isAdLoaded = true;
                    succeed(mTTFullVideoAd);
                }

            });

        }


        @Override
        public boolean onHulkAdError(ErrorCode errorCode) {
            return false;
        }

        @Override
        public void onHulkAdDestroy() {
            if (mTTFullVideoAd != null) {
                mTTFullVideoAd = null;
            }
        }

        @Override
        public void show() {
            // Does nothing unless the SDK ad exists, was flagged loaded and the SDK still reports
            // it ready; no error callback fires in these cases.
            if (mTTFullVideoAd == null
                    || !isAdLoaded
                    || !mTTFullVideoAd.isReady()) {
                return;
            }
            WeakReference<Activity> activityRef = ActivityTracker.getInstance().getActivity();
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            notifyCallShowAd();
            // Cleared before showing, so a second show() call on the same ad returns early at the
            // flag check.
            isAdLoaded = false;
            // The display listener is attached at show time. Only show, close and click reach the
            // hulk listener; video, skip, reward and show-failure events are dropped.
            mTTFullVideoAd.setFullVideoAdListener(new GMFullVideoAdListener() {
                @Override
                public void onFullVideoAdShow() {
                    notifyAdDisplayed();
                }

                @Override
                public void onFullVideoAdShowFail(AdError adError) {
                }

                @Override
                public void onFullVideoAdClosed() {
                    notifyAdDismissed();
                }

                @Override
                public void onFullVideoAdClick() {
                    notifyAdClicked();
                }

                @Override
                public void onVideoError() {
                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onSkippedVideo() {
                }

                @Override
                public void onRewardVerify(@NonNull RewardItem rewardItem) {
                }
            });
            mTTFullVideoAd.showFullAd(activityRef.get());
            mBaseAdParameter.modelType = AdModelType.MODEL_BINDING;
            // eCPM info is read after showFullAd. The pre-eCPM string is truncated to an int, e.g.
            // "12.7" gives 12. A null or non-numeric string throws inside the try, which leaves
            // the previous ecpm in place even though sourceTypeTag has already been updated.
            GMAdEcpmInfo bestEcpm = mTTFullVideoAd.getShowEcpm();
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
        public String getPlacementId() {
            // Reports the rit id of the ad network that won, not mPlacementId. It stays null until
            // the SDK has eCPM info for the shown ad.
            String placementId = null;
            if (mTTFullVideoAd != null) {
                GMAdEcpmInfo bestEcpm = mTTFullVideoAd.getShowEcpm();
                if (bestEcpm != null) {
                    placementId = bestEcpm.getAdNetworkRitId();
                }
            }
            return placementId;
        }

        @Override
        public boolean isAdLoaded() {
            return isAdLoaded;
        }

        @Override
        public boolean isExpired() {
            return super.isExpired();
        }

        @Override
        public AdFormat onHulkAdStyle() {
            return AdFormat.TYPE_INTERSTITIAL;
        }

        /**
         * Left empty; the SDK ad reaches mTTFullVideoAd through loadInteractionAd and
         * onHulkAdSucceed.
         */
        @Override
        public void setContentAd(GMFullVideoAd ad) {

        }

        @Override
        public LoadableInterstitialAd<GMFullVideoAd> onHulkAdSucceed(GMFullVideoAd msdkEntity) {
            mTTFullVideoAd = msdkEntity;
            return this;
        }

        @Override
        public long getExpiredTime() {
            // 1800000 ms equals 30 minutes.
            return 1800000L;
        }


    }
}
