/*
 * Connects the Klevin SDK's rewarded video ads to the mediation framework. KlevinRewardAd
 * initializes the SDK, looks for it by reflection, and on loadAd creates a KlevinStaticRewardAd,
 * calls load and keeps it for destroy. The ad object checks that the SDK is ready, parses the
 * placement id, builds a RewardAdRequest from the ad parameters, and records the loaded RewardAd
 * together with the isAdLoad flag. show plays the ad while passing on display, click, reward and
 * close events, then clears the flag, so another show needs a new load.
 */
package com.lorvaria.mediation.klevin.adapter;

import android.content.Context;

import app.hulk.core.util.ErrorMessageUtils;
import ads.mediation.wrapper.AdTypeInfo;
import app.ad.base.AdLoadListener;
import app.ad.base.BaseAd;
import app.ad.core.model.AdResultModel;
import app.ad.model.AdFormat;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;

import com.lorvaria.mediation.klevin.init.KlevinSdk;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.RewardAdRequest;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;

public class KlevinRewardAd extends BaseCustomNetWork<AdResultModel, AdLoadListener> {
    public static final boolean DEBUG = false;
    public static final String TAG = "Hulk.KlevinRewardAd";


    /**
     * Replaced by every loadAd call; destroy only reaches the most recent one.
     */
    public KlevinStaticRewardAd klevinStaticRewardAd;


    @Override
    public void destroy() {
        if (klevinStaticRewardAd != null) {
            klevinStaticRewardAd.destroy();
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        KlevinSdk.init(context);
    }

    @Override
    public boolean isSupport() {
        try {
            // Class.forName throws when the class is absent, so the catch is what returns false.
            Class aClass = Class.forName("com.tencent.klevin.KlevinManager");
            if(aClass != null){
                return true;
            }else{
                return false;
            }
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void loadAd(Context context, AdResultModel adParams, AdLoadListener customEventNativeListener) {
        klevinStaticRewardAd = new KlevinStaticRewardAd(context,adParams,customEventNativeListener);
        klevinStaticRewardAd.load();
    }

    @Override
    public String getSourceParseTag() {
        // Parse tag for reward ads; the native adapter uses "klvn" with the same "klv" source tag.
        return "klvr";
    }

    @Override
    public String getSourceTag() {
        return "klv";
    }


    public static class KlevinStaticRewardAd extends BaseAd<RewardAd>{

        public RewardAd mRewardAd;
        /**
         * True from a successful load callback until the next show or new load; isAdLoaded returns
         * it.
         */
        public boolean isAdLoad = false;

        public KlevinStaticRewardAd(Context context, AdResultModel adParams, AdLoadListener listener) {
            super(context, adParams, listener);
        }


        @Override
        public void onHulkAdLoad() {
            // Starts SDK init for later loads but fails this one at once with KLEVIN_SDK_NOT_INIT.
            if(!KlevinSdk.isKlevinInit()){
                KlevinSdk.init(mContext);
                ErrorCode cachedInitializationError = new ErrorCode(AdErrorCode.KLEVIN_SDK_NOT_INIT.code, AdErrorCode.KLEVIN_SDK_NOT_INIT.message);

                fail(cachedInitializationError,cachedInitializationError.code);
                return;
            }
            long posId = 0;
            try {
                // A non-numeric or null placement id throws NumberFormatException and fails the
                // load as AD_UNITID_EMPTY.
                posId = Long.parseLong(mPlacementId);
            } catch (NumberFormatException e) {
                ErrorCode errorCode = new ErrorCode(AdErrorCode.AD_UNITID_EMPTY.code, AdErrorCode.AD_UNITID_EMPTY.message);
                fail(errorCode,errorCode.code);
                return;
            }

            // Cleared before the request so loaded state from an earlier load does not carry over.
            isAdLoad = false;
            try {
                // 构建激励视频广告声明
                RewardAdRequest.Builder builder = new RewardAdRequest.Builder();
                // Mute, ad count and reward time all come from mBaseAdParameter.
                builder.autoMute(mBaseAdParameter.muteFlag)
                        .setRewardTrigger(5)
                        .setPosId(posId)
                        .setAdCount(mBaseAdParameter.adCount);

                    // The reward time is set only above 3; for 3 or less the builder is left
                    // without one.
                    if (mBaseAdParameter.rewardTime > 3) {
                        // 激励视频广告的奖励是否有效的播放时长阈值
                        builder.setRewardTime(mBaseAdParameter.rewardTime);
                    }
                // 加载激励视频广告
                RewardAd.load(builder.build(), new RewardAd.RewardAdLoadListener() {
                    @Override
                    public void onAdLoadError(int errorCode, String errorMsg) {
                        ErrorCode mErrorCode = new ErrorCode(String.valueOf(errorCode), errorMsg);
                        // For example errorCode 7 with message "m" gives the code "7" and the
                        // detail "(7,m)".
                        fail(mErrorCode, ErrorMessageUtils.format(sourceTypeTag, "(" + errorCode + "," + errorMsg + ")"));
                    }

                    @Override
                    public void onVideoPrepared(RewardAd rewardAd) {
                        // onAdLoaded below does the same, so whichever of the two callbacks the
                        // SDK calls marks the ad ready.
                        mRewardAd = rewardAd;
                        isAdLoad = true;
                        succeed(rewardAd);
                    }

                    @Override
                    public void onAdLoaded(RewardAd rewardAd) {
                        mRewardAd = rewardAd;
                        isAdLoad = true;
                        succeed(rewardAd);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while building or starting the request fails the load with
                // ERROR_AM_PARAMPARSEEXCEPTION and a "klv:"-prefixed detail.
                ErrorCode errorCodeParam = new ErrorCode(String.valueOf(AdErrorCode.ERROR_AM_PARAMPARSEEXCEPTION.code), AdErrorCode.ERROR_AM_PARAMPARSEEXCEPTION.message);
                fail(errorCodeParam,"klv:" + AdErrorCode.ERROR_AM_PARAMPARSEEXCEPTION.code + ":" + AdErrorCode.ERROR_AM_PARAMPARSEEXCEPTION.message);
                return;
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
            return AdFormat.TYPE_REWARD;
        }

        @Override
        public BaseAd<RewardAd> onHulkAdSucceed(RewardAd mRewardAd) {
            // Returns itself because this object is both loader and ad; the load callbacks have
            // already stored mRewardAd.
            return this;
        }

        @Override
        public void setContentAd(RewardAd contentAd) {

        }

        @Override
        public boolean isAdLoaded() {
            return isAdLoad;
        }

        @Override
        public void show() {
            // Showing needs the loaded flag and then a non-null ad that the SDK still reports as
            // valid; an invalid ad is skipped without notice, but the flag is still cleared.
            if(isAdLoad){
                if(mRewardAd!=null && mRewardAd.isValid()){
                    notifyCallShowAd();
                    // The listener is attached right before show so the events of this display
                    // reach the notify methods.
                    mRewardAd.setListener(new RewardAd.RewardAdListener() {
                        @Override
                        public void onAdShow() {
                            notifyAdDisplayed();
                        }

                        @Override
                        public void onAdClick() {
                            notifyAdClicked();
                        }

                        @Override
                        public void onReward() {
                            AdTypeInfo info = new AdTypeInfo();
                            // The reward is reported with a new, empty AdTypeInfo.
                            notifyRewarded(info);
                        }

                        @Override
                        public void onVideoComplete() {
                        }

                        @Override
                        public void onAdClosed() {
                            notifyAdDismissed();
                        }

                        @Override
                        public void onAdError(int errorCode, String errorMsg) {
                            // Play errors and skips are reported as dismissals, like a normal
                            // close.
                            notifyAdDismissed();
                        }

                        @Override
                        public void onAdSkip() {
                            notifyAdDismissed();
                        }
                    });
                    mRewardAd.show();
                }
                // Clearing the flag makes each load good for one show attempt.
                isAdLoad = false;
            }
        }

    }

}
