/*
 * Adapts the UnifiedInterstitialAD SDK to the mediation layer as a full-screen interstitial
 * network registered under the tags "tx" and "txfv". loadAd builds a new
 * GDTUnionStaticInterstitialAd for each request and starts it. That object implements the
 * LoadableInterstitialAd hooks and creates the SDK ad against the current foreground activity. Its
 * SDK listener turns receive, exposure, open, close, click and no-ad events into succeed, fail and
 * notify calls. show posts the display onto the main thread, and destroy on the outer class
 * reaches only the most recently loaded instance.
 */
package org.lorvaria.mediation.gdtunion.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.ad.model.AdFormat;
import app.ad.core.model.AdResultModel;
import app.hulk.core.ActivityTracker;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import hulk.interstitial.InterstitialEventListener;
import hulk.interstitial.LoadableInterstitialAd;
import app.ad.sdk.tracking.resolve.ResolveAdData;
import app.hulk.core.util.ErrorMessageUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.gdtunion.uitls.GDTHelper;

@SuppressLint("LongLogTag")
public class GDTUnionInterstitialFullScreenAd extends BaseCustomNetWork<AdResultModel, InterstitialEventListener> {
    public static final String TAG = "Hulk.GDTUnionInterstitialFullScreenAd";

    public static final boolean DEBUG = false;
    /**
     * Replaced on every loadAd call, so destroy acts on whichever instance it holds at that
     * moment.
     */
    public GDTUnionStaticInterstitialAd mGDTUnionStaticInterstitialAd;

    @Override
    public void destroy() {
        if (mGDTUnionStaticInterstitialAd != null) {
            mGDTUnionStaticInterstitialAd.destroy();
        }

    }

    @Override
    public void init(Context applicationContext) {
        super.init(applicationContext);
        GDTHelper.init(applicationContext);
    }

    @Override
    public boolean isSupport() {
        try {
            // Class.forName either returns a class or throws, so the result is true exactly when
            // the SDK class can be loaded. Catching Throwable also covers linkage errors such as
            // NoClassDefFoundError.
            Class<?> instance = Class.forName("com.qq.e.ads.interstitial2.UnifiedInterstitialAD");
            if (instance != null) {
                return true;
            }
        } catch (Throwable e) {

        }
        return false;
    }

    @Override
    public void loadAd(Context context, AdResultModel baseAdParameterBase, InterstitialEventListener baseAdExtListener) {
        mGDTUnionStaticInterstitialAd = new GDTUnionStaticInterstitialAd(context, baseAdParameterBase, baseAdExtListener);
        mGDTUnionStaticInterstitialAd.load();
    }

    @Override
    public String getSourceParseTag() {
        return "txfv";
    }

    @Override
    public String getSourceTag() {
        return "tx";
    }

    public static class GDTUnionStaticInterstitialAd extends LoadableInterstitialAd<UnifiedInterstitialAD> {

        public UnifiedInterstitialAD mInterstitialAD;
        /**
         * True from onADReceive until show is called or a new load starts. isAdLoaded() reports
         * this value.
         */
        public boolean isAdLoaded = false;
        public Handler mHandler;

        public GDTUnionStaticInterstitialAd(Context mContext, AdResultModel globalAd, InterstitialEventListener adListener) {
            super(mContext, globalAd, adListener);
            this.mContext = mContext;
        }

        public UnifiedInterstitialADListener unifiedInterstitialADListener = new UnifiedInterstitialADListener() {

            @Override
            public void onADReceive() {
                // 视频广告需要设置视频回调
                if (mInterstitialAD.getAdPatternType() == 2) {
                    mInterstitialAD.setMediaListener(mediaListener);
                }
                // isAdLoaded is set before succeed, so code run from succeed sees the ad as
                // loaded. The SDK's eCPM level is stored as a string in
                // mBaseAdParameter.appPackageName. mInterstitialAD is non-null here because
                // loadInteractionAd assigns it before calling loadFullScreenAD.
                isAdLoaded = true;
                mBaseAdParameter.appPackageName = String.valueOf(mInterstitialAD.getECPMLevel());
                succeed(mInterstitialAD);
            }

            /**
             * 视频素材缓存成功
             *
             */
            @Override
            public void onVideoCached() {
            }

            /**
             * 广告曝光时调用
             *
             */
            @Override
            public void onADExposure() {
                // The exposure, open, close and click callbacks forward one to one to the matching
                // notify methods. The cache, render and leave-application events are ignored.
                notifyAdExposure();
            }

            /**
             * 广告展开时调用
             */
            @Override
            public void onADOpened() {
                notifyAdDisplayed();
            }

            /**
             * 广告被用户主动关闭时调用
             *
             */
            @Override
            public void onADClosed() {
                notifyAdDismissed();
            }

            /**
             * 点击广告时调用
             *
             */
            @Override
            public void onADClicked() {
                notifyAdClicked();
            }

            /**
             * 渲染成功的时候调用
             */
            @Override
            public void onRenderSuccess() {

            }

            /**
             * 点击广告离开当前应用时调用
             */
            @Override
            public void onADLeftApplication() {

            }

            /**
             * 渲染失败的时候调用
             */
            @Override
            public void onRenderFail() {

            }

            /**
             * 插页广告加载失败的时候调用
             *
             * @param adError 错误信息
             */
            @Override
            public void onNoAD(AdError adError) {
                ErrorCode mErrorCode = GDTHelper.getErrorCode(adError);
                // GDTHelper maps the SDK error, and the message wraps its code and text. For
                // example, code 10 with message "err" becomes "(10,err)" before
                // ErrorMessageUtils.format adds sourceTypeTag.
                fail(mErrorCode, ErrorMessageUtils.format(sourceTypeTag, "(" + adError.getErrorCode() + "," + adError.getErrorMsg() + ")"));
            }
        };

        /**
         * Every callback here is empty, and onADReceive attaches this listener only to ads whose
         * pattern type is 2.
         */
        public UnifiedInterstitialMediaListener mediaListener = new UnifiedInterstitialMediaListener() {

            @Override
            public void onVideoReady(long l) {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError(AdError adError) {

            }

            @Override
            public void onVideoPageOpen() {

            }

            @Override
            public void onVideoPageClose() {

            }

            @Override
            public void onVideoLoading() {

            }

            @Override
            public void onVideoInit() {

            }
        };

        @Override
        public void onHulkAdDestroy() {
            unifiedInterstitialADListener = null;
            // The SDK ad is closed before it is destroyed, the same order loadInteractionAd uses
            // when it replaces one.
            if (mInterstitialAD != null) {
                mInterstitialAD.close();
                mInterstitialAD.destroy();
            }
            if (mHandler != null) {
                // Passing null removes every pending callback, so a show Runnable that is still
                // queued is dropped instead of running on a destroyed ad.
                mHandler.removeCallbacksAndMessages(null);
            }
        }

        @Override
        public boolean isAdLoaded() {
            return isAdLoaded;
        }

        @Override
        public void onHulkAdLoad() {
            // An empty placement id fails at once with PLACEMENTID_EMPTY, passing the code as the
            // message, and no SDK object is created.
            if (TextUtils.isEmpty(mPlacementId)) {
                ErrorCode mErrorCode = new ErrorCode(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message);
                fail(mErrorCode,mErrorCode.code);
                return;
            }
            // Cleared before the request, so isAdLoaded() stays false until the new ad arrives.
            isAdLoaded = false;
            loadInteractionAd(mPlacementId);
        }

        @Override
        public LoadableInterstitialAd<UnifiedInterstitialAD> onHulkAdSucceed(UnifiedInterstitialAD o) {
            // Keeps the given object as the current SDK ad and returns this wrapper.
            mInterstitialAD = o;
            return this;
        }

        @Override
        public AdFormat onHulkAdStyle() {
            return AdFormat.TYPE_INTERSTITIAL;
        }

        @Override
        public boolean onHulkAdError(ErrorCode mErrorCode) {
            return false;
        }

        @Override
        public void show() {
            if (mInterstitialAD != null) {
                // The handler is created lazily on the main looper and reused, so the display call
                // runs on the main thread whatever thread show is called from.
                if (mHandler == null) {
                    mHandler = new Handler(Looper.getMainLooper());
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = null;
                        // The activity is looked up when the Runnable runs, not when show is
                        // called. If none is available, neither notifyCallShowAd nor
                        // showFullScreenAD runs.
                        WeakReference<Activity> mWeakReference = ActivityTracker.getInstance().getActivity();
                        if (mWeakReference != null) {
                            activity = mWeakReference.get();
                        }
                        if (activity != null) {
                            notifyCallShowAd();
                            mInterstitialAD.showFullScreenAD(activity);
                        }

                    }
                });

                // Cleared right after posting, before the Runnable runs, so the ad counts as used
                // even if no activity is found.
                isAdLoaded = false;
            }
        }


        @Override
        public void setContentAd(UnifiedInterstitialAD object) {

        }

        @Override
        public ResolveAdData getResolveAdData() {
            // Built from mInterstitialAD on the first call and returned from the cache afterwards.
            if (mResolveAdData == null) {
                mResolveAdData = GDTHelper.parseGDTInterstitialFullInfo(mInterstitialAD).build();
            }
            return mResolveAdData;
        }

        private void loadInteractionAd(String placementId) {
            GDTHelper.checkInit(mContext);
            Activity activity = null;
            WeakReference<Activity> mWeakReference = ActivityTracker.getInstance().getActivity();
            if (mWeakReference != null) {
                activity = mWeakReference.get();
            }
            // The SDK constructor takes an Activity, so a missing foreground activity fails with
            // ACTIVITY_EMPTY before any SDK object is built.
            if (activity == null) {
                ErrorCode mErrorCode = new ErrorCode(AdErrorCode.ACTIVITY_EMPTY.code, AdErrorCode.ACTIVITY_EMPTY.message);
                fail(mErrorCode,mErrorCode.code);
                return;
            }
            // Any previous SDK ad is closed and destroyed first, so each wrapper holds at most one
            // live SDK object.
            if (mInterstitialAD != null) {
                mInterstitialAD.close();
                mInterstitialAD.destroy();
                mInterstitialAD = null;
            }
            if (mInterstitialAD == null) {
                mInterstitialAD = new UnifiedInterstitialAD(activity, placementId, unifiedInterstitialADListener);
            }
            // Muted auto-play follows mBaseAdParameter.isSkippable. The video option and play
            // policy are both set before loadFullScreenAD starts the request.
            VideoOption mVideoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(mBaseAdParameter.isSkippable)
                    .build();
            mInterstitialAD.setVideoOption(mVideoOption);
            mInterstitialAD.setVideoPlayPolicy(1);
            mInterstitialAD.loadFullScreenAD();
        }
    }
}
