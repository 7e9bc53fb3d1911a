/*
 * Adapts a Baidu express interstitial to the mediation engine. init runs the shared Baidu init
 * helper, and each loadAd builds a fresh wrapper and starts its load. The wrapper's load checks in
 * turn that the helper has an app key, that the SDK is initialised (initialising it if not), that
 * a placement id exists and that a tracked activity is alive, and it fails with a separate code at
 * the first check that does not pass. The SDK listener then drives succeed, fail and the click,
 * display and dismiss notifications. show plays the ad at most once per successful load, because
 * it clears the loaded flag before showing.
 */
package org.lorvaria.mediation.baidu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.ad.model.AdFormat;
import app.ad.core.model.AdResultModel;
import app.hulk.core.util.ErrorMessageUtils;
import app.ad.sdk.tracking.resolve.ResolveAdData;
import app.hulk.core.ActivityTracker;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import hulk.interstitial.InterstitialEventListener;
import hulk.interstitial.LoadableInterstitialAd;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;

import java.lang.ref.WeakReference;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;

@SuppressLint("LongLogTag")
public class BaiduExpressInterstitialAd extends BaseCustomNetWork<AdResultModel, InterstitialEventListener> {

    /**
     * Holds the wrapper from the most recent loadAd; it is replaced on each call.
     */
    public BaiduStaticExpressInterstitialAd mBaiduStaticExpressInterstitialAd;

    public static final boolean DEBUG = false;
    public static final String TAG = "Hulk.BaiduExpressInterstitialAd";

    @Override
    public void destroy() {
        if(mBaiduStaticExpressInterstitialAd != null){
            mBaiduStaticExpressInterstitialAd.destroy();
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
            // Reflection probe for the SDK's express interstitial class; any Throwable, such as a
            // missing class, gives false.
            Class interstitialAd = Class.forName("com.baidu.mobads.sdk.api.ExpressInterstitialAd");
            return interstitialAd != null;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void loadAd(Context context, AdResultModel internalResolveData, InterstitialEventListener listener) {
        mBaiduStaticExpressInterstitialAd = new BaiduStaticExpressInterstitialAd(context, internalResolveData, listener);
        mBaiduStaticExpressInterstitialAd.load();
    }

    @Override
    public String getSourceParseTag() {
        return "bde1";
    }

    @Override
    public String getSourceTag() {
        return "bd";
    }


    /**
     * Holds the SDK ad object and its own loaded flag; the flag, not the SDK, decides isAdLoaded
     * and whether show goes ahead.
     */
    public static class BaiduStaticExpressInterstitialAd extends LoadableInterstitialAd<ExpressInterstitialAd> {

        public ExpressInterstitialAd mExpressInterstitialAd;

        public boolean isAdLoaded;

        public BaiduStaticExpressInterstitialAd(Context mContext, AdResultModel params, InterstitialEventListener helpLoader) {
            super(mContext, params, helpLoader);
            this.mContext = mContext;
        }

        @Override
        public boolean isExpired() {
            return super.isExpired();
        }

        @Override
        public void onHulkAdDestroy() {
            // Only drops the reference; nothing is called on the SDK object.
            if(mExpressInterstitialAd != null){
                mExpressInterstitialAd = null;
            }

        }

        @Override
        public boolean onHulkAdError(ErrorCode errorCode) {
            return false;
        }

        @Override
        public void onHulkAdLoad() {
            // The app key is checked before any init attempt, so a missing key fails with
            // AD_SDK_NOT_INIT without trying to initialise.
            if (TextUtils.isEmpty(BaiduInitHelper.getAppKey(mContext))) {
                ErrorCode errorCode = new ErrorCode(AdErrorCode.AD_SDK_NOT_INIT.code, AdErrorCode.AD_SDK_NOT_INIT.msg);
                fail(errorCode, errorCode.code);
                return;
            }

            if(!BaiduInitHelper.getInitStatus()){
                BaiduInitHelper.init(mContext);
            }

            if (TextUtils.isEmpty(mPlacementId)) {
                ErrorCode errorCode = new ErrorCode(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.msg);
                fail(errorCode, errorCode.code);
                return;
            }

            // Cleared before loading, so an ad from an earlier load is not reported as loaded
            // while this request is in flight.
            isAdLoaded = false;
            loadInteractionAd(mPlacementId);
        }

        @Override
        public AdFormat onHulkAdStyle() {
            return AdFormat.TYPE_INTERSTITIAL;
        }


        private void loadInteractionAd(String mPlacementId) {
            WeakReference<Activity> referenceActivity = ActivityTracker.getInstance().getActivity();
            if (referenceActivity == null || referenceActivity.get() == null) {
                ErrorCode errorCode = new ErrorCode(AdErrorCode.ACTIVITY_EMPTY.code, AdErrorCode.ACTIVITY_EMPTY.msg);
                fail(errorCode, errorCode.code);
                return;
            }

            // The SDK object is constructed against the live tracked activity checked just above.
            mExpressInterstitialAd = new ExpressInterstitialAd(referenceActivity.get(), mPlacementId);
            // The listener is attached before load() is called at the end of this method.
            mExpressInterstitialAd.setLoadListener(new ExpressInterstitialListener() {
                @Override
                public void onNoAd(int errorCode, String message) {
                    // Every no-ad result maps to NETWORK_NO_FILL whatever the SDK code; the code
                    // and message go into the text, so code 10 with message "none" gives
                    // "(10,none)".
                    ErrorCode error = new ErrorCode(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.msg);
                    fail(error, ErrorMessageUtils.format(sourceTypeTag,"("+errorCode+","+message+")"));
                }

                @Override
                public void onADLoaded() {
                    // The flag is set before succeed, so isAdLoaded is already true when the
                    // engine learns of the success.
                    isAdLoaded = true;
                    succeed(mExpressInterstitialAd);
                }

                @Override
                public void onLpClosed() {
                }

                @Override
                public void onAdFailed(int erroCode, String message) {
                    // A failure with an empty message becomes UNSPECIFIED; otherwise the message
                    // is the error text and the SDK code is prefixed, so code 5 becomes "bd:5".
                    ErrorCode error = TextUtils.isEmpty(message) ? new ErrorCode(AdErrorCode.UNSPECIFIED.code,
                            AdErrorCode.UNSPECIFIED.msg) : new ErrorCode(message, "unknow", "bd:" + erroCode, message);
                    fail(error, ErrorMessageUtils.format(sourceTypeTag,"("+erroCode+","+message+")"));

                }

                @Override
                public void onVideoDownloadFailed() {

                }

                @Override
                public void onVideoDownloadSuccess() {

                }

                @Override
                public void onAdClick() {
                    notifyAdClicked();
                }

                @Override
                public void onADExposed() {
                    notifyAdDisplayed();
                }

                @Override
                public void onADExposureFailed() {

                }

                @Override
                public void onAdClose() {
                    notifyAdDismissed();
                }
            });

            mExpressInterstitialAd.load();
        }

        @Override
        public boolean isAdLoaded() {
            return isAdLoaded;
        }

        @Override
        public void show() {
            // Returns silently when nothing is loaded or no activity is tracked; unlike load, it
            // reports no failure.
            if (mExpressInterstitialAd == null || !isAdLoaded) {
                return;
            }
            WeakReference<Activity> referenceActivity = ActivityTracker.getInstance().getActivity();
            if (referenceActivity == null || referenceActivity.get() == null) {
                return;
            }
            notifyCallShowAd();
            // The flag is cleared before showing, so a second show on the same load returns early.
            isAdLoaded = false;
            mExpressInterstitialAd.show();
        }

        public long getExpiredTime() {
            // 1800000 ms is 30 minutes.
            return 1800000L;
        }

        @Override
        public void setContentAd(ExpressInterstitialAd expressInterstitialAd) {

        }

        @Override
        public LoadableInterstitialAd<ExpressInterstitialAd> onHulkAdSucceed(ExpressInterstitialAd expressInterstitialAd) {
            // Stores the object passed with the success, which the load listener takes from this
            // same field, and returns the wrapper itself.
            this.mExpressInterstitialAd = expressInterstitialAd;
            return this;
        }

        @Override
        public ResolveAdData getResolveAdData() {
            // The advertiser info is built lazily on first request, from the current SDK object
            // and base parameters, and is cached afterwards.
            if (mResolveAdData == null) {
                mResolveAdData = BaiduInitHelper.getBaiDuExpressInterstitialAdvertiserInfo(mExpressInterstitialAd, mBaseAdParameter);
            }
            return mResolveAdData;
        }
    }
}
