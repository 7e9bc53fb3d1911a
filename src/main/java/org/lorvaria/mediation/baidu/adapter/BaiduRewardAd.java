/*
 * Adapts Baidu's RewardVideoAd to the mediation layer. The network class probes for the SDK,
 * initialises it, and keeps the most recent BaiduStaticRewardAd so that destroy can forward to it.
 * That ad checks its placement id, app key and ad size, then creates a RewardVideoAd bound to one
 * listener field. It reports success only when the video download succeeds, and the isAdLoad flag
 * gates both isAdLoaded and show. The listener relays display, click, close, reward and failure
 * events to the base class.
 */
package org.lorvaria.mediation.baidu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import app.ad.base.AdLoadListener;
import app.ad.base.BaseAd;
import app.ad.core.model.AdResultModel;
import app.ad.model.AdFormat;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import ads.mediation.wrapper.AdTypeInfo;
import app.ad.sdk.tracking.resolve.ResolveAdData;
import app.hulk.core.util.ErrorMessageUtils;

import com.baidu.mobads.sdk.api.RewardVideoAd;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;

@SuppressLint("LongLogTag")
public class BaiduRewardAd extends BaseCustomNetWork<AdResultModel, AdLoadListener> {

    public static final boolean DEBUG = false;
    public static final String TAG = "Hulk.BaiduRewardAd";
    /**
     * Each loadAd replaces this reference, so destroy reaches only the latest ad.
     */
    public BaiduStaticRewardAd mBaiduStaticRewardAd;

    @Override
    public void destroy() {
        if (mBaiduStaticRewardAd != null) {
            mBaiduStaticRewardAd.destroy();
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        BaiduInitHelper.init(context);
    }

    @Override
    public boolean isSupport() {
        try {
            // Class.forName throws when the class is missing, so the catch yields false.
            Class<?> aClass = Class.forName("com.baidu.mobads.sdk.api.RewardVideoAd");
            if (aClass != null) {
                return true;
            }
        } catch (Throwable e) {
            return false;
        }
        return false;
    }

    @Override
    public void loadAd(Context context, AdResultModel adParams, AdLoadListener adLoadListener) {
        mBaiduStaticRewardAd = new BaiduStaticRewardAd(context, adParams, adLoadListener);
        mBaiduStaticRewardAd.load();
    }

    @Override
    public String getSourceParseTag() {
        return "bdr";
    }

    @Override
    public String getSourceTag() {
        return "bd";
    }

    public static class BaiduStaticRewardAd extends BaseAd<RewardVideoAd> {
        public RewardVideoAd mRewardVideoAd;
        public boolean isAdLoad = false;
        /**
         * Kept so that the eCPM level can be written back into the request model on success.
         */
        public final AdResultModel requestParameter;

        public BaiduStaticRewardAd(Context context, AdResultModel adBase, AdLoadListener adLoadListener) {
            super(context, adBase, adLoadListener);
            mContext = context;
            this.requestParameter = adBase;
        }


        private void loadRewardAd(String placementId) {
            // A missing ad size fails with ADSIZE_EMPTY before any SDK object is created.
            if (mAdSize == null) {
                ErrorCode errorCode = new ErrorCode(AdErrorCode.ADSIZE_EMPTY.code, AdErrorCode.ADSIZE_EMPTY.message);
                fail(errorCode, errorCode.code);
                return;
            }
            mRewardVideoAd = new RewardVideoAd(mContext, placementId, rewardVideoAdListener, false);
            // 加载激励视频广告
            mRewardVideoAd.load();
        }

        /**
         * As a field initialiser this listener exists before the constructor body runs, and it
         * reads mRewardVideoAd only when a callback fires.
         */
        public RewardVideoAd.RewardVideoAdListener rewardVideoAdListener = new RewardVideoAd.RewardVideoAdListener() {

            @Override
            public void onAdClick() {
                notifyAdClicked();
            }


            @Override
            public void onAdClose(float progress) {
                notifyAdDismissed();
            }


            @Override
            public void onAdFailed(String reason) {
                // Every failure maps to UNSPECIFIED. The SDK's reason, prefixed by sourceTypeTag,
                // becomes the message.
                ErrorCode errorCode = new ErrorCode(AdErrorCode.UNSPECIFIED.code, AdErrorCode.UNSPECIFIED.message);
                fail(errorCode, ErrorMessageUtils.format(sourceTypeTag, reason));
            }


            @Override
            public void onAdShow() {
                notifyAdDisplayed();
            }


            @Override
            public void onAdSkip(float progress) {

            }


            @Override
            public void onVideoDownloadFailed() {
            }


            @Override
            public void onVideoDownloadSuccess() {
                // Success hangs on the download callback rather than onAdLoaded, which does
                // nothing, so isAdLoaded turns true only after the download.
                isAdLoad = true;
                if (requestParameter != null) {
                    // Written before succeed so that the eCPM is already on the request model when
                    // success is reported.
                    requestParameter.ecpmLevel = mRewardVideoAd.getECPMLevel();
                }
                succeed(mRewardVideoAd);
            }


            @Override
            public void playCompletion() {
            }

            @Override
            public void onRewardVerify(boolean b) {
                // The verify flag is not checked: every call notifies a reward with a new
                // AdTypeInfo.
                notifyRewarded(new AdTypeInfo());
            }

            @Override
            public void onAdLoaded() {

            }
        };


        @Override
        public boolean isAdLoaded() {
            return isAdLoad;
        }

        @Override
        public void onHulkAdLoad() {
            // The order is placement id, then app key, then init if needed, then the flag reset
            // and the load. An empty placement id fails before the app key is looked at.
            if (TextUtils.isEmpty(mPlacementId)) {
                ErrorCode errorCode = new ErrorCode(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message);
                fail(errorCode, errorCode.code);
                return;
            }
            if (TextUtils.isEmpty(BaiduInitHelper.getAppKey(mContext))) {
                ErrorCode errorCode = new ErrorCode(AdErrorCode.AD_SDK_NOT_INIT.code, AdErrorCode.AD_SDK_NOT_INIT.message);
                fail(errorCode, errorCode.code);
                return;
            }
            if(!BaiduInitHelper.getInitStatus()){
                BaiduInitHelper.init(mContext);
            }
            // Resetting here stops a true flag left by an earlier load from allowing show before
            // the new download finishes.
            isAdLoad = false;
            loadRewardAd(mPlacementId);
        }

        @Override
        public void onHulkAdDestroy() {
        }

        @Override
        public boolean onHulkAdError(ErrorCode errorCode) {
            return false;
        }


        @Override
        public ResolveAdData getResolveAdData() {
            if (mResolveAdData == null) {
                mResolveAdData = BaiduInitHelper.getBaiduStaticRewardAdvertiserInfo(mRewardVideoAd, mBaseAdParameter);
            }
            return mResolveAdData;
        }

        @Override
        public AdFormat onHulkAdStyle() {
            return AdFormat.TYPE_INTERSTITIAL;
        }

        @Override
        public void show() {
            // The flag is cleared after showing, so a second show call does nothing until a new
            // load downloads again.
            if (mRewardVideoAd != null && isAdLoad) {
                notifyCallShowAd();
                mRewardVideoAd.show();
                isAdLoad = false;
            }

        }

        @Override
        public long getExpiredTime() {
            // Evaluates to 3,600,000, twice the native express value.
            return 1000 * 60 * 60;
        }

        @Override
        public void setContentAd(RewardVideoAd rewardVideoAd) {

        }

        @Override
        public BaseAd<RewardVideoAd> onHulkAdSucceed(RewardVideoAd rewardVideoAd) {
            // Stores the SDK ad passed in and returns this adapter itself as the mediation ad.
            mRewardVideoAd = rewardVideoAd;
            return this;
        }
    }
}
