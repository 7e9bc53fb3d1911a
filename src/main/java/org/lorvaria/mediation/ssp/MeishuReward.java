/*
 * Wraps a rewarded ad from org.lorvaria.ssplib in the same pattern as the interstitial adapter.
 * init triggers MeiShuInit's SDK setup, isSupport probes for SspRewardAdLoader by reflection, and
 * loadAd builds a MeishuStaticRewardAd and calls load. Its onHulkAdLoad validates the placement
 * ID, creates an SspRewardAdLoader and calls loadRewardAd. That method's callback stores the
 * SspRewardAd, reports success or failure, and forwards reward, display, close and click events.
 * show and isAdLoaded depend on the fields that callback sets.
 */
package org.lorvaria.mediation.ssp;

import android.content.Context;
import android.text.TextUtils;

import app.ad.model.AdFormat;
import ad.config.SspAdConfig;
import app.ad.core.model.AdResultModel;
import app.ad.base.BaseAd;
import app.ad.base.AdLoadListener;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import ads.mediation.wrapper.AdTypeInfo;
import app.hulk.core.util.ErrorMessageUtils;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.ssp.init.MeiShuInit;
import org.lorvaria.ssplib.IRewardAdEventListener;
import org.lorvaria.ssplib.IRewardAdLoadListener;
import org.lorvaria.ssplib.SspRewardAd;
import org.lorvaria.ssplib.SspRewardAdLoader;

public class MeishuReward extends BaseCustomNetWork<AdResultModel, AdLoadListener> {


    public static final String TAG = "Hulk.MeishuReward";
    /**
     * Replaced on each loadAd; destroy acts on the current one and tolerates null before any load.
     */
    public MeishuStaticRewardAd mMeishuStaticRewardAd;
    public static final boolean DEBUG = false;

    @Override
    public void init(Context context) {
        super.init(context);
        MeiShuInit.getInstance(context).initSsp();
    }

    @Override
    public String getSourceTag() {
        return "ssp";
    }

    @Override
    public String getSourceParseTag() {
        // "sspr" distinguishes this reward adapter from the interstitial ("ssp1") and native
        // ("spsn") ones that share the source tag "ssp".
        return "sspr";
    }

    @Override
    public boolean isSupport() {
        // Any Throwable from Class.forName, such as when the reward loader class is absent, yields
        // false.
        try {
            Class<?> mSspInterstitialAdLoader = Class.forName("org.lorvaria.ssplib.SspRewardAdLoader");
            if (mSspInterstitialAdLoader != null) {
                return true;
            }
        } catch (Throwable ignored) {

        }
        return false;
    }

    @Override
    public void loadAd(Context context, AdResultModel adResultModel, AdLoadListener interstitialEventListener) {
        mMeishuStaticRewardAd = new MeishuStaticRewardAd(context, adResultModel, interstitialEventListener);
        mMeishuStaticRewardAd.load();
    }

    @Override
    public void destroy() {
        if (mMeishuStaticRewardAd != null) {
            mMeishuStaticRewardAd.destroy();
        }
    }

    public static class MeishuStaticRewardAd extends BaseAd<SspRewardAd> {

        public SspRewardAdLoader rewardAdLoader;
        public SspRewardAd mRewardAd;
        /**
         * True only after loadSuccess; loadFailed resets it to false.
         */
        public boolean isLoaded;
        public Context mContext;


        public MeishuStaticRewardAd(Context context, AdResultModel adResultModel, AdLoadListener eventListener) {
            super(context, adResultModel, eventListener);
            mContext = context;
        }


        @Override
        public void onHulkAdLoad() {
            // A null or empty placement ID fails immediately with PLACEMENTID_EMPTY and
            // rewardAdLoader stays null.
            if (TextUtils.isEmpty(getPlacementId())) {
                ErrorCode errorCode = new ErrorCode(AdErrorCode.PLACEMENTID_EMPTY.message, AdErrorCode.PLACEMENTID_EMPTY.code);
                fail(errorCode,errorCode.code);
                return;
            }
            // A configured package name for this placement selects the four-argument constructor;
            // otherwise the three-argument one is used.
            String pkgName = SspAdConfig.getInstance(mContext).getSspId(getPlacementId());
            if (TextUtils.isEmpty(pkgName)) {
                rewardAdLoader = new SspRewardAdLoader(mContext, mBaseAdParameter.unitId, getPlacementId());
            } else {
                rewardAdLoader = new SspRewardAdLoader(mContext, mBaseAdParameter.unitId, getPlacementId(), pkgName);
            }
            loadRewardAd();
        }

        @Override
        public boolean onHulkAdError(ErrorCode errorCode) {
            return false;
        }

        @Override
        public void setContentAd(SspRewardAd SspRewardAd) {

        }

        @Override
        public long getExpiredTime() {
            // Always 0; the expiry from getExpireTimeMills is stored in
            // mBaseAdParameter.expireTime in onHulkAdSucceed.
            return 0;
        }

        @Override
        public BaseAd<SspRewardAd> onHulkAdSucceed(SspRewardAd sspRewardAd) {
            mBaseAdParameter.expireTime = sspRewardAd.getExpireTimeMills();
            return this;
        }

        @Override
        public AdFormat onHulkAdStyle() {
            return AdFormat.TYPE_REWARD;
        }

        private void loadRewardAd() {
            rewardAdLoader.load(new IRewardAdLoadListener() {
                @Override
                public void loadSuccess(SspRewardAd ad) {
                    // Fields are set before succeed so isAdLoaded and show see the loaded ad.
                    isLoaded = true;
                    mRewardAd = ad;
                    succeed(mRewardAd);
                    // Offer title goes to mediaUrl, description to appName and main image URL to
                    // appIconUrl, only when both the parameter object and the offer are non-null.
                    if (mBaseAdParameter != null && ad.getSspAdOffer()!=null) {
                        mBaseAdParameter.mediaUrl = ad.getSspAdOffer().getAdTitle();
                        mBaseAdParameter.appName = ad.getSspAdOffer().getAdDescription();
                        mBaseAdParameter.appIconUrl = ad.getSspAdOffer().getAdMainImageUrl();
                    }

                    // Reward events call notifyRewarded with a new default AdTypeInfo; display,
                    // close and click map to displayed, dismissed and clicked.
                    mRewardAd.setEventListener(new IRewardAdEventListener() {
                        @Override
                        public void onAdReward() {
                            MeishuStaticRewardAd.this.notifyRewarded(new AdTypeInfo());
                        }

                        @Override
                        public void onAdDisplay() {
                            MeishuStaticRewardAd.this.notifyAdDisplayed();
                        }

                        @Override
                        public void onAdClose() {
                            MeishuStaticRewardAd.this.notifyAdDismissed();
                        }

                        @Override
                        public void onAdClick() {
                            MeishuStaticRewardAd.this.notifyAdClicked();
                        }
                    });
                }

                @Override
                public void loadFailed(String s, int i) {
                    isLoaded = false;
                    // Error mapping as elsewhere: code 2 with message "network" gives
                    // "(2,network)" formatted with sourceTypeTag.
                    fail(MeiShuInit.getErrorCode(i, s),ErrorMessageUtils.format(sourceTypeTag, "(" + i + "," + s + ")"));
                }
            });
        }


        @Override
        public boolean isAdLoaded() {
            return isLoaded;
        }

        @Override
        public void show() {
            // Before a successful load this does nothing, not even notifyCallShowAd.
            if (mRewardAd != null) {
                notifyCallShowAd();
                mRewardAd.show();
            }
        }

        @Override
        public void onHulkAdDestroy() {
            // Only the loader is destroyed; mRewardAd is left as it is.
            if (rewardAdLoader != null) {
                rewardAdLoader.destroy();
            }
        }
    }
}
