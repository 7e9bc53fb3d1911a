/*
 * Adapts the ad SDK's draw-style express feed ad, which the SDK renders from a template, to the
 * mediation layer's native-ad contract. loadAd creates a loader. In onHulkAdLoad the loader checks
 * for a live activity and a placement id, builds an AdSlot sized either to the screen or to a
 * computed express size, and requests one ad. The first returned ad is rendered, and succeed is
 * called only once rendering succeeds. The wrapper itself is created in onHulkAdSucceed and
 * receives the rendered view. Later, onPrepare places that view centred in the holder's container,
 * and for download-type ads it attaches a listener that reports download completion and install
 * once each.
 */
package org.lorvaria.mediation.pangolin.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.model.AdFormat;
import app.ad.model.AdType;
import app.hulk.core.ActivityTracker;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import ads.nativead.holder.AbstractNativeAdLoader;
import ads.nativead.holder.BaseNativeAd;
import ads.nativead.holder.StaticNativeAdImpl;
import ads.nativead.holder.NativeAdListener;
import ads.nativead.holder.NativeViewHolder;
import ad.mediation.sdk.event.AdEvent;
import ad.mediation.sdk.event.AdEventType;
import app.ad.sdk.tracking.EventReporter;
import app.ad.sdk.tracking.resolve.ResolveAdData;
import app.hulk.core.util.ErrorMessageUtils;
import com.google.common.base.Optional;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.ref.WeakReference;
import java.util.List;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.pangolin.init.TTAdManagerHolder;
import org.lorvaria.mediation.pangolin.resolve.PangolinResolveUtil;

@SuppressLint("LongLogTag")
public class PangolinNativeDrawExpressAd extends BaseCustomNetWork<StaticNativeAdImpl, NativeAdListener> {
    /**
     * The tag is longer than the 23-character log tag limit that lint checks, which is why
     * LongLogTag is suppressed on the class.
     */
    public final static String TAG = "Hulk.PangolinNativeDrawExpressAd";
    public static final boolean DEBUG = false;

    /**
     * Holds the loader from the most recent loadAd call; each call replaces it, so destroy only
     * reaches the latest loader.
     */
    public PangolinDrawNativeExpressLoader pangoLinDrawNativeExpressLoader;

    @Override
    public void loadAd(Context context, StaticNativeAdImpl loadAdParams, NativeAdListener adLoadListener) {
        // The parse tag becomes the loader's sourceTypeTag, which prefixes every formatted failure
        // message the loader reports.
        pangoLinDrawNativeExpressLoader = new PangolinDrawNativeExpressLoader(context, loadAdParams, adLoadListener, getSourceParseTag());
        pangoLinDrawNativeExpressLoader.load();
    }

    @Override
    public String getSourceTag() {
        return "pl";
    }

    @Override
    public String getSourceParseTag() {
        return "plnde";
    }

    @Override
    public void destroy() {
        if (pangoLinDrawNativeExpressLoader != null) {
            pangoLinDrawNativeExpressLoader.destroy();
        }
    }


    @Override
    public void init(Context context) {
        super.init(context);
        // SDK setup runs only while the holder reports no successful init, so an init that failed
        // is tried again on the next call.
        if (!TTAdManagerHolder.getInitSuccess()) {
            TTAdManagerHolder.init(context);
        }
    }

    @Override
    public boolean isSupport() {
        // Looks up an SDK class by reflection, so a build without the SDK reports unsupported
        // instead of failing later; any Throwable, linkage errors included, yields false.
        try {
            Class<?> aClass = Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            return aClass != null;
        } catch (Throwable e) {

        }
        return false;
    }

    public static class PangolinDrawNativeExpressLoader extends AbstractNativeAdLoader<TTNativeExpressAd> {
        public TTAdNative mTTAdNative;
        public StaticNativeAdImpl mLoadAdBase;
        public Context mContext;
        public final @Nullable String sourceTypeTag;
        /**
         * Set in onHulkAdSucceed; click, show and render callbacks check it for null because they
         * can fire while it is still unset.
         */
        public PangolinDrawExStaticNativeAd mPangolinDrawExStaticNativeAd;

        public PangolinDrawNativeExpressLoader(Context context, StaticNativeAdImpl p, NativeAdListener l, @Nullable String sourceTypeTag) {
            super(context, p, l);
            this.mContext = context;
            mLoadAdBase = p;
            this.sourceTypeTag = sourceTypeTag;
        }

        @Override
        public void onHulkAdLoad() {

            // The ad native must be built from the tracked foreground activity, so loading fails
            // with ACTIVITY_EMPTY when none is tracked or its reference has been cleared.
            WeakReference<Activity> activity = ActivityTracker.getInstance().getActivity();
            if (activity == null || activity.get() == null) {
                AdErrorCode adErrorCode = AdErrorCode.ACTIVITY_EMPTY;
                ErrorCode errorCode = new ErrorCode(adErrorCode.code, adErrorCode.message);
                fail(errorCode, errorCode.code);
                return;
            }

            // Created before the placement check, so an empty placementId still fails, with
            // PLACEMENTID_EMPTY, after the native is made.
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity.get());
            if (TextUtils.isEmpty(placementId)) {
                AdErrorCode adErrorCode = AdErrorCode.PLACEMENTID_EMPTY;
                ErrorCode errorCode = new ErrorCode(adErrorCode.code, adErrorCode.message);
                fail(errorCode, errorCode.code);
                return;
            }
            loadDrawExpressAd(placementId);
        }

        private void loadDrawExpressAd(String codeId) {
            // A missing mAdSize stops the request with ADSIZE_EMPTY, even though the dimensions
            // below come from other fields.
            if (mAdSize == null) {
                AdErrorCode adErrorCode = AdErrorCode.ADSIZE_EMPTY;
                ErrorCode errorCode = new ErrorCode(adErrorCode.code, adErrorCode.message);
                fail(errorCode, errorCode.code);
                return;
            }
            //创建广告请求参数AdSlot
            int width;
            int height;
            // Full-screen ads ask for the whole display, converted from pixels to dp because the
            // express size is given in dp.
            if (mLoadAdBase.fullScreen) {
                width = TTAdManagerHolder.px2dip(mContext, mContext.getResources().getDisplayMetrics().widthPixels);
                height = TTAdManagerHolder.px2dip(mContext, mContext.getResources().getDisplayMetrics().heightPixels);
            } else {
                // computeExpressAdWidth writes its results into static fields on the holder, which
                // are read right after; the call and the reads must stay together, or another
                // computation could change the values in between.
                TTAdManagerHolder.computeExpressAdWidth(mContext, mAdMargin, mAdWidth, mAdHeight);
                width = TTAdManagerHolder.expressAdWidthDp;
                height = TTAdManagerHolder.expressAdHeightDp;
            }
            // One ad per request; the express size is in dp, while the image size is a fixed 640
            // by 320 px.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setAdCount(1)
                    .setSupportDeepLink(isSupportDeepLink)
                    //模板渲染参数-单位dp
                    .setExpressViewAcceptedSize(width, height)
                    //设置image accept size,单位px
                    .setImageAcceptedSize(640, 320)
                    .build();
            //请求广告
            mTTAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int errorCode, String message) {
                    // The SDK's code and message are mapped to an ErrorCode and also formatted
                    // with the source tag. For example, code 20001 with message "no ad" is passed
                    // to format as "(20001,no ad)".
                    fail(TTAdManagerHolder.getErrorCode(errorCode, message), ErrorMessageUtils.format(sourceTypeTag, "(" + errorCode + "," + message + ")"));

                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null or empty list counts as no fill. Otherwise only the first ad is used
                    // and any others are ignored.
                    if (ads == null || ads.size() == 0) {
                        AdErrorCode adErrorCode = AdErrorCode.NETWORK_NO_FILL;
                        ErrorCode errorCode = new ErrorCode(adErrorCode.code, adErrorCode.message);
                        fail(errorCode, ErrorMessageUtils.format(sourceTypeTag, "(" + errorCode.code + "," + errorCode.message + ")"));
                        return;
                    }
                    final TTNativeExpressAd ad = ads.get(0);
                    // A null first element is also reported as no fill, with the same formatted
                    // message.
                    if (ad == null) {
                        AdErrorCode adErrorCode = AdErrorCode.NETWORK_NO_FILL;
                        ErrorCode errorCode = new ErrorCode(adErrorCode.code, adErrorCode.message);
                        fail(errorCode, ErrorMessageUtils.format(sourceTypeTag, "(" + errorCode.code + "," + errorCode.message + ")"));
                        return;
                    }
                    ad.setCanInterruptVideoPlay(true);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            if (mPangolinDrawExStaticNativeAd != null) {
                                mPangolinDrawExStaticNativeAd.notifyAdClicked();
                            }
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            if (mPangolinDrawExStaticNativeAd != null) {
                                mPangolinDrawExStaticNativeAd.notifyAdImpressed();
                            }
                        }

                        @Override
                        public void onRenderFail(View view, String message, int code) {
                            // A render failure is reported through fail with the SDK's code and
                            // message, so a loaded ad that cannot render never reaches succeed.
                            fail(TTAdManagerHolder.getErrorCode(code, message), ErrorMessageUtils.format(sourceTypeTag, "(" + code + "," + message + ")"));
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // Success is signalled at render time, not at load time. The view is
                            // stored only if the wrapper already exists when this callback runs.
                            succeed(ad);
                            if (mPangolinDrawExStaticNativeAd != null) {
                                mPangolinDrawExStaticNativeAd.setBannerView(view);
                            }

                        }
                    });
                    // Rendering starts only after the interaction listener is set, so its render
                    // outcome and any later click or show events are received.
                    ad.render();
                }
            });
        }

        @Override
        public void onHulkAdDestroy() {
            // Destroying the loader destroys the wrapper, which in turn destroys the SDK ad.
            if (mPangolinDrawExStaticNativeAd != null) {
                mPangolinDrawExStaticNativeAd.onDestroy();
            }
        }

        @Override
        public boolean onHulkAdError(ErrorCode errorCode) {
            // No error is handled here; false is returned for every code.
            return false;
        }

        @Override
        public AdFormat onHulkAdStyle() {
            return AdFormat.TYPE_NATIVE;
        }

        @Override
        public BaseNativeAd<TTNativeExpressAd> onHulkAdSucceed(TTNativeExpressAd o) {
            // Kept in the loader's field so the interaction callbacks registered during loading
            // can reach the wrapper.
            mPangolinDrawExStaticNativeAd = new PangolinDrawExStaticNativeAd(mContext, this, o);
            return mPangolinDrawExStaticNativeAd;
        }

        public static class PangolinDrawExStaticNativeAd extends BaseNativeAd<TTNativeExpressAd> {

            public PangolinDrawExStaticNativeAd(Context context, AbstractNativeAdLoader<TTNativeExpressAd> loader, TTNativeExpressAd ttFullVideoAd) {
                super(context, loader, ttFullVideoAd);
                // A typed reference kept for the getters, onPrepare and onDestroy.
                this.mTTNativeExpressAd = ttFullVideoAd;
            }

            /**
             * The rendered express view from onRenderSuccess. onPrepare adds it only when it has
             * no parent.
             */
            public View mBannerView;

            private void setBannerView(View view) {
                mBannerView = view;
            }

            public TTNativeExpressAd mTTNativeExpressAd;

            @Override
            public void setContentNative(TTNativeExpressAd o) {
                // Content is built only for a non-null ad, flagged as an image-category express
                // native ad that is not a banner.
                if (o != null) {

                    NativeContentBuilder builder = new NativeContentBuilder(this, mBaseAdParameter);
                    builder.withPangolinAd(true);
                    builder.withAdCategory(AdType.AD_TYPE_IMAGE);
                    builder.withBanner(false);
                    builder.withNative(true);
                    builder.withExpressAd(true);
                    builder.build();
                }
            }

            @NonNull
            @Override
            public Optional<String> getAppIconUrl() {
                // Icon, name and package are offered only for download-interaction ads, taken from
                // the cached resolved data; every other ad returns absent.
                if (mTTNativeExpressAd != null) {
                    if (mTTNativeExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ResolveAdData resolveAdData = getResolveAdData();
                        if (resolveAdData != null) {
                            return Optional.fromNullable(resolveAdData.iconUrl);
                        }
                    }
                }
                return Optional.absent();
            }

            @NonNull
            @Override
            public Optional<String> getAppName() {
                // Same rule as the icon: absent unless the ad is a download ad with resolved data.
                if (mTTNativeExpressAd != null) {
                    if (mTTNativeExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ResolveAdData resolveAdData = getResolveAdData();
                        if (resolveAdData != null) {
                            return Optional.fromNullable(resolveAdData.appName);
                        }
                    }
                }
                return Optional.absent();
            }

            @NonNull
            @Override
            public Optional<String> getAppPackageName() {
                // Same rule: the package name comes only from resolved data of a download ad.
                if (mTTNativeExpressAd != null) {
                    if (mTTNativeExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ResolveAdData resolveAdData = getResolveAdData();
                        if (resolveAdData != null) {
                            return Optional.fromNullable(resolveAdData.packageName);
                        }
                    }
                }
                return Optional.absent();
            }

            @Override
            public int getInteractionType() {
                // download ads are reported as interaction type 1
                if (mTTNativeExpressAd != null && mTTNativeExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    return 1;
                }
                return super.getInteractionType();
            }

            /**
             * Attached in onPrepare for download ads. The two flags make finish and install report
             * at most once per wrapper, because the listener is a single final instance.
             */
            public final TTAppDownloadListener mDownloadListener = new TTAppDownloadListener() {
                boolean isDownloadFinish = false;
                boolean isInstall = false;

                @Override
                public void onIdle() {

                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    // Failures are forwarded every time; unlike finish and install, they are not
                    // deduplicated.
                    PangolinDrawExStaticNativeAd.super.onDownloadFailed(appName);

                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    if (isDownloadFinish) {
                        return;
                    }
                    // The flag is set before reporting, so repeated finish callbacks from the SDK
                    // return early.
                    isDownloadFinish = true;
                    PangolinDrawExStaticNativeAd.super.onDownloadFinished(appName);
                    notifyDownloadEnd(fileName, sourceTag, sourceTypeTag, appName, getUnitId(), null);
                    if (mBaseAdParameter != null) {
                        // Stamps loadedTime, then reports a DONE event with the parameter's
                        // preload duration.
                        mBaseAdParameter.loadedTime = SystemClock.elapsedRealtime();
                        AdEvent adEvent = new AdEvent();
                        adEvent.bind(mBaseAdParameter, mBaseAdParameter.getPreloadDuration(), AdEventType.DONE);
                        EventReporter.report(adEvent);
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    if (isInstall) {
                        return;
                    }
                    // The flag stops duplicate install callbacks from re-reporting.
                    isInstall = true;
                    PangolinDrawExStaticNativeAd.super.onInstalled(appName);
                    notifyInstalled(fileName, sourceTag, sourceTypeTag, appName, getUnitId(), null);
                    if (mBaseAdParameter != null) {
                        // Stamps readyTime, then reports an INSTALLED event with the parameter's
                        // reward wait duration.
                        mBaseAdParameter.readyTime = SystemClock.elapsedRealtime();
                        AdEvent adEvent = new AdEvent();
                        adEvent.bind(mBaseAdParameter, mBaseAdParameter.getRewardWaitDuration(), AdEventType.INSTALLED);
                        EventReporter.report(adEvent);
                    }
                }
            };

            @Override
            public ResolveAdData getResolveAdData() {
                // Resolved lazily and cached. If resolving returns null, the next call tries
                // again.
                if (mResolveAdData == null) {
                    mResolveAdData = PangolinResolveUtil.resolveNativeExpressAdInfo(mTTNativeExpressAd);
                }
                return mResolveAdData;
            }


            @Override
            public void onDestroy() {
                if (mTTNativeExpressAd != null) {
                    mTTNativeExpressAd.destroy();
                }
            }

            @Override
            public void onPrepare(NativeViewHolder holder, List<View> clickViewList) {
                // The show call is reported before any check, so it is counted even when the view
                // is not added.
                notifyCallShowAd();
                if (mTTNativeExpressAd == null) {
                    return;
                }
                // Returns silently without a container or a rendered view. A view already attached
                // elsewhere is logged and left alone.
                if (holder.container == null) return;
                if (mBannerView == null) return;
                if (mBannerView.getParent() != null) {
                    Log.d(TAG, "mBannerView getParent = " + mBannerView.getParent().toString());
                    return;
                }
                // The parameter's priority is treated as seconds, and only positive values are
                // applied. For example, priority 5 becomes setSlideIntervalTime(5000) ms.
                int interval = 0;
                if (mBaseAdParameter != null) {
                    interval = mBaseAdParameter.priority;
                }
                if (interval > 0) {
                    mTTNativeExpressAd.setSlideIntervalTime(interval * 1000);
                }
                // The container's first child is hidden rather than removed, and any second child
                // is removed, before the ad view is added.
                if (holder.container.getChildAt(0) != null) {
                    holder.container.getChildAt(0).setVisibility(View.GONE);
                }
                if (holder.container.getChildAt(1) != null) {
                    holder.container.removeViewAt(1);
                }
                holder.container.removeView(mBannerView);
                // The view keeps its own size and is centred by gravity in FrameLayout parameters.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                holder.container.addView(mBannerView, layoutParams);
                // The download listener is attached only here, so downloads for an ad that is
                // never prepared go unreported.
                if (mTTNativeExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    mTTNativeExpressAd.setDownloadListener(mDownloadListener);
                }
            }

            @Override
            public void showDislikeDialog() {

            }

            @Override
            public long getExpiredTime() {
                // The ad expires 60 * 60 * 1000 = 3,600,000 ms, or one hour, after the moment the
                // base class measures from.
                return 60 * 60 * 1000L;
            }
        }
    }
}
