/*
 * Connects Baidu's feed-ad SDK to the mediation layer as a native express ad source. The outer
 * network class probes for the SDK, initialises it and builds a fresh loader for each loadAd call.
 * The loader checks the app key, placement id and current activity, then asks BaiduNativeManager
 * for feed ads and turns the SDK callbacks into succeedList or fail with mediation error codes.
 * Each returned NativeResponse is wrapped in BaiduStaticNativeExpressAd. That wrapper fills the
 * host's content fields, renders Baidu's FeedNativeView and a close button into the host container
 * when prepared, and relays click and impression events.
 */
package org.lorvaria.mediation.baidu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.ad.model.AdFormat;
import app.ad.model.AdType;
import app.ad.model.ClickType;
import ads.nativead.holder.AbstractNativeAdLoader;
import ads.nativead.holder.BaseNativeAd;
import ads.nativead.holder.NativeAdListener;
import ads.nativead.holder.NativeViewHolder;
import ads.nativead.holder.StaticNativeAdImpl;
import app.hulk.core.ActivityTracker;
import app.hulk.core.AdErrorCode;
import app.toast.AppInitializer;
import app.hulk.core.ErrorCode;
import app.ad.sdk.tracking.resolve.ResolveAdData;
import app.hulk.core.util.ErrorMessageUtils;

import com.baidu.mobads.sdk.api.AppActivity;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;

import java.lang.ref.WeakReference;
import java.util.List;

import org.lorvaria.mediation.baidu.R;
import org.lorvaria.mediation.core.base.BaseCustomNetWork;

@SuppressLint("LongLogTag")
public class BaiduNativeExpressAd extends BaseCustomNetWork<StaticNativeAdImpl, NativeAdListener> {

    public static final String TAG = "Hulk.BaiduNativeExpressAd";
    @Override
    public void init(Context context) {
        super.init(context);
        // Loaders call the same helper again when getInitStatus reports false, so a failed or
        // skipped init here is retried at load time.
        BaiduInitHelper.init(context);
    }

    @Override
    public boolean isSupport() {
        boolean result = false;
        try {
            // Class.forName throws rather than returning when the SDK is absent, so the catch of
            // Throwable, which also covers linkage errors, is what yields false.
            Class<?> aClass = Class.forName("com.baidu.mobads.sdk.api.BaiduNativeManager");
            if (aClass != null) {
                result = true;
            }
        } catch (Throwable e) {
            result = false;
        }
        return result;
    }

    @Override
    public void loadAd(Context context, StaticNativeAdImpl adParams, NativeAdListener adListener) {
        // A new loader is built per request and no reference to it is kept, so the outer class
        // holds no per-ad state to release.
        BaiduNativeExpressAdLoader baiduNativeExpressAdLoader =
                new BaiduNativeExpressAdLoader(context, adParams, adListener, getSourceParseTag());
        baiduNativeExpressAdLoader.load();
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getSourceParseTag() {
        // Each loader receives this tag as its sourceTypeTag and uses it as the prefix of its
        // failure messages.
        return "bdne";
    }

    @Override
    public String getSourceTag() {
        return "bd";
    }

    public static class BaiduNativeExpressAdLoader extends
            AbstractNativeAdLoader<NativeResponse> {
        /**
         * Taken from getSourceParseTag, so for this adapter it is "bdne".
         */
        @Nullable
        public final String sourceTypeTag;

        public BaiduNativeExpressAdLoader(Context context,
                                          StaticNativeAdImpl nativeAd,
                                          NativeAdListener adLoadListener,
                                          @Nullable String sourceTypeTag) {
            super(context, nativeAd, adLoadListener);
            this.sourceTypeTag = sourceTypeTag;
        }

        /**
         * Checks run in order: an empty placement fails with PLACEMENTID_EMPTY, then a missing
         * activity fails with ACTIVITY_EMPTY, and only then is a request made.
         */
        private void loadNativeAd() {
            if (TextUtils.isEmpty(placementId)) {
                ErrorCode errorCode = new ErrorCode(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message);
                fail(errorCode, errorCode.code);
                return;
            }
            // Both a null reference and a cleared one count as no activity; the activity is only
            // tested for presence, and the SDK is given mContext.
            WeakReference< Activity> mainActivityWeakReference = ActivityTracker.getInstance().getActivity();
            if(mainActivityWeakReference ==  null || mainActivityWeakReference.get() == null){
                ErrorCode errorCode = new ErrorCode(AdErrorCode.ACTIVITY_EMPTY.code, AdErrorCode.ACTIVITY_EMPTY.message);
                fail(errorCode, errorCode.code);
                return;
            }

            BaiduNativeManager.FeedAdListener  feedAdListener = new  BaiduNativeManager.FeedAdListener (){

                @Override
                public void onNativeLoad(List<NativeResponse> list) {
                    // A null or empty list is treated like onNoAd and fails with NETWORK_NO_FILL.
                    if (list != null && list.size() > 0) {
                        // Only the first response's material type is inspected, and it labels the
                        // whole batch; a video type gives AD_TYPE_VIDEO and anything else gives
                        // AD_TYPE_IMAGE.
                        AdType adType =
                                list.get(0).getAdMaterialType().equals(NativeResponse.MaterialType.VIDEO.getValue()) ?
                                        AdType.AD_TYPE_VIDEO : AdType.AD_TYPE_IMAGE;
                        // Without a base parameter the type is simply not recorded, and
                        // setContentNative later falls back to image.
                        if (mLoadAdBase != null) {
                            mLoadAdBase.adMaterialType = adType;
                        }
                        succeedList(list);
                    } else {
                        ErrorCode errorCode = new ErrorCode(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.message);
                        // The message is the tag plus "(code,message)" of the mediation error, so
                        // Baidu's own data is not carried into it.
                        fail(errorCode, ErrorMessageUtils.format(sourceTypeTag, "("+errorCode.code+","+errorCode.message+")"));
                    }
                }

                @Override
                public void onNativeFail(int code, String msg) {
                    // map Baidu error codes to the mediation error codes
                    ErrorCode errorCode;
                    // Only the three listed Baidu codes have their own mapping; every other code
                    // becomes UNSPECIFIED, and msg is discarded in all cases.
                    switch (code) {
                        case 1001:
                            errorCode = new ErrorCode(AdErrorCode.CONFIG_ERROR.code, AdErrorCode.CONFIG_ERROR.message);
                            break;
                        case 1040001:
                            errorCode = new ErrorCode(AdErrorCode.INTERNAL_ERROR.code, AdErrorCode.INTERNAL_ERROR.message);
                            break;
                        case 0:
                            errorCode = new ErrorCode(AdErrorCode.LOAD_AD_FAILED.code, AdErrorCode.LOAD_AD_FAILED.message);
                            break;
                        default:
                            errorCode = new ErrorCode(AdErrorCode.UNSPECIFIED.code, AdErrorCode.UNSPECIFIED.message);
                            break;
                    }
                    fail(errorCode, ErrorMessageUtils.format(sourceTypeTag, "("+errorCode.code+","+errorCode.message+")"));
                }

                @Override
                public void
                onNoAd(int code, String msg) {
                    // A no-ad callback is reported as NETWORK_NO_FILL, the same as an empty list;
                    // Baidu's code and msg are dropped.
                    ErrorCode errorCode = new ErrorCode(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.message);
                    fail(errorCode, ErrorMessageUtils.format(sourceTypeTag, "("+errorCode.code+","+errorCode.message+")"));
                }
                // The video-download and landing-page callbacks are ignored, so the load outcome
                // rests only on onNativeLoad, onNativeFail and onNoAd.
                @Override
                public void onVideoDownloadSuccess() {
                }

                @Override
                public void onLpClosed() {
                }

                @Override
                public void onVideoDownloadFailed() {
                }

            };
            // A new manager is created for each load and held only in this local variable.
            BaiduNativeManager mBaiduNativeManager = new BaiduNativeManager(mContext, placementId);
            mBaiduNativeManager.loadFeedAd(new RequestParameters.Builder().downloadAppConfirmPolicy(
                    3).build(), feedAdListener);
        }


        @Override
        public void onHulkAdLoad() {
            // An empty app key fails with AD_SDK_NOT_INIT before any init attempt; the placement
            // id is checked later, inside loadNativeAd.
            if (TextUtils.isEmpty(BaiduInitHelper.getAppKey(mContext))) {
                ErrorCode errorCode = new ErrorCode(AdErrorCode.AD_SDK_NOT_INIT.code, AdErrorCode.AD_SDK_NOT_INIT.message);
                fail(errorCode, errorCode.code);
                return;
            }
            if(!BaiduInitHelper.getInitStatus()){
                BaiduInitHelper.init(mContext);
            }
            loadNativeAd();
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
            return AdFormat.TYPE_NATIVE;
        }

        @Override
        public BaseNativeAd<NativeResponse> onHulkAdSucceed(NativeResponse foreignNativeAd) {
            BaseNativeAd baseNativeAd = new BaiduStaticNativeExpressAd(mContext, this, foreignNativeAd);
            // The same download flag also picks the call-to-action label in setContentNative.
            if (foreignNativeAd.isNeedDownloadApp()) {
                baseNativeAd.setAdAction(ClickType.TYPE_DOWNLOAD);
            } else {
                baseNativeAd.setAdAction(ClickType.TYPE_BROWSER);
            }
            return baseNativeAd;
        }
    }

    /**
     * Wraps one NativeResponse. setContentNative fills the host's content fields, and onPrepare
     * renders the ad and registers its events.
     */
    public static class BaiduStaticNativeExpressAd extends BaseNativeAd<NativeResponse> {
        public Context mContext;
        public NativeResponse mNativeResponse;

        public BaiduStaticNativeExpressAd(Context context,
                                  AbstractNativeAdLoader adLoader,
                                  @Nullable NativeResponse nativeGenericAd) {
            super(context, adLoader, nativeGenericAd);
            // Kept separately from the base class so that onDestroy can clear it and onPrepare can
            // detect the cleared state.
            mNativeResponse = nativeGenericAd;
            mContext = context;
        }

        @Override
        public ResolveAdData getResolveAdData() {
            if (mResolveAdData == null) {
                // Computed on the first call only and then reused.
                mResolveAdData = BaiduInitHelper.getBaiduStaticNativeExpressAdvertiserInfo(mNativeResponse, mBaseAdParameter);
            }
            return mResolveAdData;
        }

        @Override
        public void onDestroy() {
            // After this, onPrepare returns early at its null check, having only notified the show
            // call.
            mNativeResponse = null;
            mContext = null;
        }

        @Override
        public void setContentNative(@Nullable NativeResponse staticNativeAd) {
            if (staticNativeAd != null) {
                // Falls back to image when the loader never recorded a material type.
                AdType adType = mBaseAdParameter.adMaterialType;
                if (adType == null) {
                    adType = AdType.AD_TYPE_IMAGE;
                }
                NativeContentBuilder builder = new NativeContentBuilder(this, mBaseAdParameter);
                builder.withBanner(false);
                builder.withNative(true);
                builder.withAdCategory(adType);
                // A response that needs an app download gets one label, and any other response
                // gets the second.
                builder.withCallToAction(staticNativeAd.isNeedDownloadApp() ? "下载" : "查看");
                builder.withIconImageUrl(staticNativeAd.getIconUrl());
                builder.withMainImageUrl(staticNativeAd.getImageUrl());
                builder.withTitle(staticNativeAd.getTitle());
                builder.withText(staticNativeAd.getDesc());
                builder.build();
            }
        }

        @Override
        public void onPrepare(NativeViewHolder nativeStaticViewHolder, @Nullable List<View> clickViewList) {
            // Fires before the null checks, so a show call is reported even when nothing is
            // rendered.
            notifyCallShowAd();
            if (nativeStaticViewHolder == null || mNativeResponse == null) {
                return;
            }
            ViewGroup viewGroup = nativeStaticViewHolder.container;
            if (viewGroup == null) {
                return;
            }
            AppActivity.canLpShowWhenLocked(nativeStaticViewHolder.hasVideo);
            FeedNativeView feedNativeView = new FeedNativeView(mContext);

            if (feedNativeView.getParent() != null) {
                ((ViewGroup) feedNativeView.getParent()).removeView(feedNativeView);
            }
            // Precondition: the response must be an XAdNativeResponse. The cast is outside the try
            // block, so a mismatch propagates out of onPrepare.
            feedNativeView.setAdData((XAdNativeResponse) mNativeResponse);
            // The container is expected to hold the host's own view at index 0 and any earlier
            // ad and close views from index 1 on; the first is hidden and the rest removed so
            // that ads do not stack on repeated prepares.
            if (nativeStaticViewHolder.container.getChildAt(0) != null) {
                nativeStaticViewHolder.container.getChildAt(0).setVisibility(View.GONE);
            }
            while (nativeStaticViewHolder.container.getChildAt(1) != null) {
                nativeStaticViewHolder.container.removeViewAt(1);
            }
            // The close button hides the container with GONE, so a later prepare has to make it
            // visible again.
            if (nativeStaticViewHolder.container.getVisibility() == View.GONE
                    || nativeStaticViewHolder.container.getVisibility() == View.INVISIBLE) {
                nativeStaticViewHolder.container.setVisibility(View.VISIBLE);
            }
            // Any exception while building the views is swallowed, so event registration below
            // still runs.
            try {

                nativeStaticViewHolder.container.removeView(feedNativeView);
                FrameLayout.LayoutParams feedNativeViewLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                feedNativeViewLp.gravity = Gravity.CENTER;
                // The children from index 1 on were just removed, so the feed view lands at index
                // 1, after the host view at 0.
                nativeStaticViewHolder.container.addView(feedNativeView, feedNativeViewLp);

                // close button in the top right corner that hides the ad
                final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AppInitializer.dpToPx(mContext
                        , 20f), AppInitializer.dpToPx(mContext, 20f));
                // The close button is 20dp square in the top right corner; the top comes from
                // FrameLayout's default vertical gravity. It is added after the feed view, so it
                // sits at index 2.
                params.gravity = Gravity.RIGHT;
                ImageView closeIv = new ImageView(mContext);
                closeIv.setLayoutParams(params);
                closeIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                closeIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.hulk_ad_express_close));
                closeIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing index 1 takes out the feed view. The close button then shifts
                        // to index 1 and stays until the next prepare clears everything from index
                        // 1 on.
                        nativeStaticViewHolder.container.setVisibility(View.GONE);
                        try {
                            if (nativeStaticViewHolder.container.getChildAt(1) != null) {
                                nativeStaticViewHolder.container.removeViewAt(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Dismissal is reported even if the removal above threw.
                        notifyAdDismissed();
                    }
                });
                nativeStaticViewHolder.container.addView(closeIv);
            } catch (Exception e) {
            }

            // The whole container is registered, not just the feed view. A failed exposure is
            // still reported as an impression, carrying the SDK code and "expose failed".
            mNativeResponse.registerViewForInteraction(nativeStaticViewHolder.container, new NativeResponse.AdInteractionListener() {
                @Override
                public void onAdClick() {
                    notifyAdClicked();
                }

                @Override
                public void onADExposed() {
                    notifyAdImpressed();
                }

                @Override
                public void onAdUnionClick() {
                }

                @Override
                public void onADExposureFailed(int code) {
                    notifyAdImpressed(code, "expose failed");
                }

                @Override
                public void onADStatusChanged() {
                }
            });
        }

        @Override
        public long getExpiredTime() {
            // Evaluates to 1,800,000, half the value the reward adapter returns.
            return 1000 * 60 * 30;
        }

        @Override
        public void showDislikeDialog() {

        }
    }

}
