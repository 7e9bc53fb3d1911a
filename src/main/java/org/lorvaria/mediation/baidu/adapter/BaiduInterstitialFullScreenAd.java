/*
 * Exposes a Baidu full-screen video ad to the mediation layer as an interstitial. The outer
 * network class checks that the Baidu class is present, initializes the SDK through
 * BaiduInitHelper, and creates and loads a fresh BaiduStaticInterstitialAd on each loadAd call.
 * The inner ad checks the app key and placement id and builds a FullScreenVideoAd tied to its
 * listener. It relays load, show, click, close and failure callbacks to the base class's succeed,
 * fail and notify methods. The isAdLoaded flag gates show, and each show clears it, so a loaded ad
 * plays once.
 */
package org.lorvaria.mediation.baidu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import app.ad.model.AdFormat;
import app.ad.core.model.AdResultModel;
import hulk.interstitial.LoadableInterstitialAd;
import hulk.interstitial.InterstitialEventListener;
import app.hulk.core.ErrorCode;
import app.hulk.core.AdErrorCode;
import app.hulk.core.util.ErrorMessageUtils;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;

/**
 * Baidu 插屏广告
 */
@SuppressLint("LongLogTag")
public class BaiduInterstitialFullScreenAd extends BaseCustomNetWork<AdResultModel, InterstitialEventListener> {
    public final static String TAG = "Hulk.BaiduInterstitialFullScreenAd";
    public static final boolean DEBUG = false;

    public BaiduStaticInterstitialAd mBaiduStaticInterstitialAd;

    /**
     * Support depends only on whether the SDK class can be loaded. A missing class throws, which
     * is caught and reported as false.
     */
    @Override
    public boolean isSupport() {
        try {
            Class classes = Class.forName("com.baidu.mobads.sdk.api.FullScreenVideoAd");
            if (classes != null) {
                return true;
            }
        } catch (Throwable e) {
            return false;
        }
        return false;
    }

    @Override
    public void loadAd(Context mContext, AdResultModel mRequestParameter, InterstitialEventListener mAdListener) {
        // Each call replaces the held instance, so destroy acts only on the most recent one.
        mBaiduStaticInterstitialAd = new BaiduStaticInterstitialAd(mContext, mRequestParameter, mAdListener);
        mBaiduStaticInterstitialAd.load();
    }


    @Override
    public String getSourceTag() {
        return "bd";
    }

    @Override
    public String getSourceParseTag() {
        return "bdfv";
    }

    @Override
    public void destroy() {
        if (mBaiduStaticInterstitialAd != null) {
            mBaiduStaticInterstitialAd.destroy();
        }
    }

    /**
     * The base initialization runs first, then the SDK, which BaiduInitHelper initializes at most
     * once per process.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        BaiduInitHelper.init(context);
    }


    public static class BaiduStaticInterstitialAd extends LoadableInterstitialAd<FullScreenVideoAd> {
        public FullScreenVideoAd mFullScreenVideoAd;
        public boolean isAdLoaded;
        public final AdResultModel requestParameter;

        public BaiduStaticInterstitialAd(Context mContext, AdResultModel requestParameter,
                                  InterstitialEventListener mAdListener) {
            super(mContext, requestParameter, mAdListener);
            this.mContext = mContext;
            this.requestParameter = requestParameter;
        }

        /**
         * This is used only when no app key can be found, and it reports that as an
         * SDK-not-initialized error.
         */
        private void sendFail() {
            AdErrorCode hulcErr = AdErrorCode.AD_SDK_NOT_INIT;
            ErrorCode errParameter = new ErrorCode(hulcErr.code, hulcErr.message);
            fail(errParameter, errParameter.code);
        }

        @Override
        public void onHulkAdLoad() {
            if (TextUtils.isEmpty(BaiduInitHelper.getAppKey(mContext))) {
                sendFail();
                return;
            }
            if (!BaiduInitHelper.getInitStatus()) {
                BaiduInitHelper.init(mContext);
            }
            if (TextUtils.isEmpty(mPlacementId)) {
                AdErrorCode hulcErr = AdErrorCode.PLACEMENTID_EMPTY;
                ErrorCode errParameter = new ErrorCode(hulcErr.code, hulcErr.message);
                fail(errParameter, errParameter.code);
                return;
            }
            // The flag is cleared before a new request, so show does nothing until this request
            // reports onAdLoaded.
            isAdLoaded = false;
            loadInteractionAd(mPlacementId);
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

        @Override
        public void setContentAd(FullScreenVideoAd contentAd) {

        }

        @Override
        public LoadableInterstitialAd<FullScreenVideoAd> onHulkAdSucceed(FullScreenVideoAd contentAd) {
            this.mFullScreenVideoAd = contentAd;
            return this;
        }

        @Override
        public boolean onHulkAdError(ErrorCode error) {
            return false;
        }

        @Override
        public void show() {
            if (mFullScreenVideoAd != null) {
                // The flag is cleared before the SDK show call, so a second show on the same load
                // does nothing.
                if (isAdLoaded) {
                    notifyCallShowAd();
                    isAdLoaded = false;
                    mFullScreenVideoAd.show();
                }
            }
        }

        private void loadInteractionAd(String placementId) {
            if (TextUtils.isEmpty(placementId)) {
                AdErrorCode hulcErr = AdErrorCode.PLACEMENTID_EMPTY;
                ErrorCode errParameter = new ErrorCode(hulcErr.code, hulcErr.message);
                fail(errParameter, errParameter.code);
                return;
            }

            // The listener field is already set when the instance is constructed, so the SDK
            // receives a non-null listener here.
            mFullScreenVideoAd = new FullScreenVideoAd(mContext, placementId, mFullScreenVideoAdListener);
            mFullScreenVideoAd.load();
        }

        //baidu  full screen event listener
        public FullScreenVideoAd.FullScreenVideoAdListener mFullScreenVideoAdListener =
                new FullScreenVideoAd.FullScreenVideoAdListener() {
                    @Override
                    public void onAdShow() {
                        notifyAdDisplayed();
                    }

                    @Override
                    public void onAdClick() {
                        notifyAdClicked();
                    }

                    @Override
                    public void onAdClose(float v) {
                        notifyAdDismissed();
                    }

                    @Override
                    public void playCompletion() {

                    }

                    @Override
                    public void onAdLoaded() {
                        // The ad is marked loaded and the SDK's eCPM level is copied onto the
                        // request before succeed is called, so both are in place when the
                        // mediation layer hears of success.
                        isAdLoaded = true;

                        if (requestParameter != null) {
                            requestParameter.ecpmLevel = mFullScreenVideoAd.getECPMLevel();
                        }

                        succeed(mFullScreenVideoAd);
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                    }


                    @Override
                    public void onAdSkip(float percent) {
                    }

                    @Override
                    public void onAdFailed(String error) {
                        final ErrorCode errorWrapper;
                        // An empty SDK message maps to the generic UNSPECIFIED code. Otherwise the
                        // raw string is kept, along with a copy prefixed "bd:", for example
                        // "bd:3040" for "3040".
                        if (TextUtils.isEmpty(error)) {
                            AdErrorCode hulcErr = AdErrorCode.UNSPECIFIED;
                            errorWrapper = new ErrorCode(hulcErr.code, hulcErr.message);
                        } else {
                            errorWrapper = new ErrorCode(error, "unknow", "bd:".concat(String.valueOf(error)), "unknow");
                        }
                        fail(errorWrapper, ErrorMessageUtils.format(
                                sourceTypeTag, "(" + errorWrapper.code + "," + errorWrapper.message + ")"));
                    }
                };

        @Override
        public long getExpiredTime() {
            // Thirty minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
            return 30 * 60 * 1000;
        }

        @Override
        public void onHulkAdDestroy() {
            // Only the reference is dropped, so a later show finds no ad and does nothing.
            if (mFullScreenVideoAd != null) {
                mFullScreenVideoAd = null;
            }
        }

    }
}
