/*
 * Connects GroMore SDK native ads to the mediation framework's native-ad pipeline. GroMoreNativeAd
 * is the network entry point: init starts the SDK through GroMoreInitHelper, isSupport checks that
 * the SDK classes can be loaded, and loadAd hands each request to a new GroMoreNativeLoader. The
 * loader checks SDK config state and the placement id, builds an ad slot against the tracked
 * foreground Activity, and passes either the loaded ad list or a mapped error code back to its
 * base class. Each delivered ad is wrapped in GroMoreStaticNativeAd, which fills content fields,
 * reshapes the host view tree in onPrepare, registers views with the SDK, forwards show and click
 * events, and releases the images it loaded in onDestroy.
 */
package org.lorvaria.mediation.gromore.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ad.core.model.AdModelType;
import app.ad.model.AdFormat;
import app.ad.model.AdType;
import app.ad.sdk.tracking.resolve.ResolveAdData;
import app.hulk.core.ActivityTracker;
import app.hulk.core.AdErrorCode;
import adsdk.mediation.core.ad.util.DisplayUtil;
import app.hulk.core.ErrorCode;
import app.hulk.core.util.ErrorMessageUtils;
import ads.nativead.holder.AbstractNativeAdLoader;
import ads.nativead.holder.BaseNativeAd;
import ads.nativead.holder.NativeViewHolder;
import ads.nativead.holder.StaticNativeAdImpl;
import ads.nativead.holder.NativeAdListener;
import ad.util.ImageLoader;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.format.TTMediaView;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.GMAdDislike;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;

@SuppressLint("LongLogTag")
public class GroMoreNativeAd extends BaseCustomNetWork<StaticNativeAdImpl, NativeAdListener> {
    /**
     * Log tag shared by the network class and both nested classes; it is longer than Android's
     * usual tag limit, which the class-level LongLogTag suppression permits.
     */
    public static final String TAG = "Hulk.GroMoreNativeAd";
    /**
     * Static switch that gates every log call in this file, including the extra ECPM and load-info
     * dumps done inside the load callback.
     */
    public static boolean DEBUG = false;
    /**
     * Holds the loader from the most recent loadAd call; each new request replaces the reference,
     * so only the latest loader stays reachable from here.
     */
    public GroMoreNativeLoader mGroMoreNativeLoader;

    @Override
    public void init(Context context) {
        super.init(context);
        if (DEBUG) {
            Log.d(TAG, "init ----- ");
        }
        // The same helper is called again by the loader when the SDK config has not finished
        // loading, so init here is not the only place SDK startup can begin.
        GroMoreInitHelper.init(context);
    }

    @Override
    public boolean isSupport() {
        if (DEBUG) {
            Log.d(TAG, "NativeAd support ");
        }
        // Support is decided only by whether the SDK's native-ad class can be loaded by name; a
        // missing class throws, is caught below, and yields false.
        try {
            Class clazz = Class.forName("com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd");
            if (DEBUG) {
                Log.d(TAG, "NativeAd support " + clazz);
            }
            return clazz != null ? true : false;
        } catch (Throwable e) {
            if (DEBUG) {
                Log.e(TAG, "NativeAd not support", e);
            }
        }
        return false;
    }


    @Override
    public void loadAd(final Context context, StaticNativeAdImpl adConfig, NativeAdListener nativeAdListener) {
        // The parse tag from getSourceParseTag is passed in as sourceTypeTag, which the loader
        // later puts into its formatted error messages.
        mGroMoreNativeLoader = new GroMoreNativeLoader(context, adConfig, nativeAdListener, getSourceParseTag());
        mGroMoreNativeLoader.load();
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getSourceParseTag() {
        // Short tag for this native format; it becomes the loader's sourceTypeTag and prefixes its
        // no-fill and load-failure messages.
        return "gmn";
    }


    @Override
    public String getSourceTag() {
        return "gm";
    }

    /**
     * Performs one native ad request for a placement and reports the outcome through the base
     * loader's succeedList and fail methods.
     */
    public static class GroMoreNativeLoader extends AbstractNativeAdLoader<GMNativeAd> {
        /**
         * The SDK request object; it is created in loadNativeAd and queried again inside the load
         * callbacks for bidding and load-info logs.
         */
        public GMUnifiedNativeAd mTTAdNative;
        /**
         * Tag passed from the network class; ErrorMessageUtils.format combines it with the error
         * text, so it may be null as annotated.
         */
        @Nullable
        public final String sourceTypeTag;

        public GroMoreNativeLoader(Context context, StaticNativeAdImpl adConfig, NativeAdListener nativeAdListener, @Nullable String sourceTypeTag) {
            super(context, adConfig, nativeAdListener);
            this.sourceTypeTag = sourceTypeTag;
        }

        @Override
        public void onHulkAdLoad() {
            // Requests go ahead only once the SDK reports its config loaded; otherwise this call
            // fails at once and any init it starts does not retry this request.
            if (GMMediationAdSdk.configLoadSuccess()) {
                // An empty placement id fails with PLACEMENTID_EMPTY before any SDK object is
                // created.
                if (TextUtils.isEmpty(placementId)) {
                    ErrorCode sdkerror = new ErrorCode(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message);
                    fail(sdkerror, sdkerror.code);
                    return;
                } else {
                    loadNativeAd(placementId);
                }
            } else {
                // Starts SDK init only if the helper reports it has not started yet; when it has,
                // the config is still loading and this request just fails.
                if (!GroMoreInitHelper.getInitStatus()) {
                    GroMoreInitHelper.init(mContext);
                } else {
                    if (DEBUG)
                        Log.d(TAG, "gromore configing");
                }
                // Both branches of the not-ready path end in AD_SDK_NOT_INIT, so callers must
                // issue a new load once the config is in.
                ErrorCode sdkerror = new ErrorCode(AdErrorCode.AD_SDK_NOT_INIT.code, AdErrorCode.AD_SDK_NOT_INIT.message);
                fail(sdkerror, sdkerror.code);
                return;
            }
        }

        @Override
        public AdFormat onHulkAdStyle() {
            return AdFormat.TYPE_NATIVE;
        }

        /**
         * Builds the slot and starts the SDK request; all results arrive asynchronously through
         * the GMNativeAdLoadCallback below.
         */
        private void loadNativeAd(String placementid) {
            if (DEBUG)
                Log.d(TAG, "loadNativeAd : " + placementid);
            // The SDK ad object needs an Activity, so a missing or already-collected tracked
            // Activity fails the load with ACTIVITY_EMPTY before any request is made.
            WeakReference<Activity> activityWeakReference = ActivityTracker.getInstance().getActivity();
            if (activityWeakReference == null || activityWeakReference.get() == null) {
                ErrorCode sdkerror = new ErrorCode(AdErrorCode.ACTIVITY_EMPTY.code, AdErrorCode.ACTIVITY_EMPTY.message);
                fail(sdkerror, sdkerror.code);
                return;
            }
            mTTAdNative = new GMUnifiedNativeAd(activityWeakReference.get(), placementid);
            // Ad logo layout for that network's option set: 40 by 13 dp, converted to pixels with
            // the application context and pinned to the top-right corner.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtil.dp2px(activityWeakReference.get().getApplicationContext(), 40), DisplayUtil.dp2px(activityWeakReference.get().getApplicationContext(), 13), Gravity.RIGHT | Gravity.TOP);
            GMAdSlotGDTOption.Builder gdtOption = GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(layoutParams);
            // The slot asks for up to three ads, with image size set to the screen width by 340
            // and the network options built from the helper defaults.
            GMAdSlotNative adSlot = new GMAdSlotNative.Builder().
                    setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build()).
                    setGMAdSlotGDTOption(gdtOption.build()).
                    setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                    .setAdStyleType(2)
                    .setImageAdSize((int) DisplayUtil.getScreenWidth(activityWeakReference.get().getApplicationContext()), 340)
                    .setAdCount(3)
                    .build();
            mTTAdNative.loadAd(adSlot, new GMNativeAdLoadCallback() {

                @Override
                public void onAdLoaded(List<GMNativeAd> nativeAds) {
                    if (DEBUG) {
                        List<GMAdEcpmInfo> gmAdEcpmInfoList = mTTAdNative.getMultiBiddingEcpm();
                        if (gmAdEcpmInfoList != null) {
                            for (GMAdEcpmInfo gmAdEcpmInfo : gmAdEcpmInfoList) {
                                Log.e(TAG, "多阶+client相关信息 AdNetworkPlatformId" + gmAdEcpmInfo.getAdNetworkPlatformId() + "  AdNetworkRitId:" + gmAdEcpmInfo.getAdNetworkRitId() + "  ReqBiddingType:" + gmAdEcpmInfo.getReqBiddingType() + "  PreEcpm:" + gmAdEcpmInfo.getPreEcpm() + "  LevelTag:" + gmAdEcpmInfo.getLevelTag() + "  ErrorMsg:" + gmAdEcpmInfo.getErrorMsg());
                            }
                        }

                    }
                    if (DEBUG) {
                        if (mTTAdNative != null) {
                            Log.d(TAG, "feed adLoadInfos: " + mTTAdNative.getAdLoadInfoList().toString());
                        }
                    }

                    if (DEBUG) {
                        // This empty-list check sits inside the DEBUG block, so it only runs when
                        // logging is on; the non-debug path is decided by the size check further
                        // down.
                        if (nativeAds == null || nativeAds.isEmpty()) {
                            Log.e(TAG, "on FeedAdLoaded: ad is null!");
                            return;
                        }
                        for (GMNativeAd ad : nativeAds) {
                            GMAdEcpmInfo showEcpm = ad.getShowEcpm();
                            if (showEcpm != null) {
                                Log.e(TAG, "   ");
                                Log.e(TAG, "adNetworkPlatformName: " + showEcpm.getAdNetworkPlatformName()
                                        + "   adNetworkRitId：" + showEcpm.getAdNetworkRitId() + "   preEcpm: " + showEcpm.getPreEcpm());
                            }
                        }
                    }
                    // Only the first ad decides the material type recorded on the load base, yet
                    // the whole list is passed to succeedList.
                    if (nativeAds != null && nativeAds.size() > 0) {
                        GMNativeAd nativeAd = nativeAds.get(0);
                        // Image mode 5 maps to the video material type and every other mode to
                        // image, e.g. mode 3 gives AD_TYPE_IMAGE.
                        AdType adMaterialType;
                        // image mode 5 is a video ad
                        if (nativeAd.getAdImageMode() == 5) {
                            adMaterialType = AdType.AD_TYPE_VIDEO;
                        } else {
                            adMaterialType = AdType.AD_TYPE_IMAGE;
                        }
                        // mLoadAdBase may be null here, so each write to it is guarded separately.
                        if (mLoadAdBase != null) {
                            mLoadAdBase.adMaterialType = adMaterialType;
                        }
                        if (mLoadAdBase != null) {
                            GMAdEcpmInfo showEcpm = nativeAd.getShowEcpm();
                            if (showEcpm != null) {
                                mLoadAdBase.appPackageName = showEcpm.getPreEcpm();
                            }
                        }
                        // Success hands the full list to the base loader, which turns ads into
                        // wrappers through onHulkAdSucceed.
                        succeedList(nativeAds);
                    } else {
                        // A null or empty list is treated as no fill; the message is built as
                        // "(code,message)" and formatted with sourceTypeTag.
                        ErrorCode sdkerror = new ErrorCode(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.message);
                        fail(sdkerror, ErrorMessageUtils.format(sourceTypeTag, "(" + sdkerror.code + "," + sdkerror.message + ")"));
                    }

                }

                @Override
                public void onAdLoadedFail(AdError adError) {
                    if (DEBUG) {
                        Log.e(TAG, "load feed ad error : " + adError.code + ", " + adError.message);
                        if (mTTAdNative != null) {
                            Log.d(TAG, "feed adLoadInfos: " + mTTAdNative.getAdLoadInfoList().toString());
                        }
                    }
                    // Every SDK load error maps to LOAD_AD_FAILED with a fixed message; the SDK's
                    // own code and message are only logged, never passed on.
                    ErrorCode sdkerror = new ErrorCode(AdErrorCode.LOAD_AD_FAILED.code, "原生广告请求失败");
                    fail(sdkerror, ErrorMessageUtils.format(sourceTypeTag, "(" + sdkerror.code + "," + sdkerror.message + ")"));
                }
            });
        }

        @Override
        public boolean onHulkAdError(ErrorCode errorCode) {
            // Always returns false for every error code.
            return false;
        }

        @Override
        public void onHulkAdDestroy() {

        }

        @Override
        public BaseNativeAd<GMNativeAd> onHulkAdSucceed(GMNativeAd nativeAd) {
            // Wraps a loaded SDK ad in the static native wrapper, giving it this loader and the
            // loader's context.
            return new GroMoreStaticNativeAd(mContext, this, nativeAd);
        }
    }

    /**
     * Per-ad wrapper that holds one SDK native ad and the views it creates for that ad, so they
     * can be bound on prepare and released on destroy.
     */
    public static class GroMoreStaticNativeAd extends BaseNativeAd<GMNativeAd> {
        /**
         * The wrapped SDK ad; methods below check it for null before use.
         */
        public GMNativeAd mNativeAd;
        /**
         * Set only when onPrepare loads an icon, so onDestroy knows which icon view to release.
         */
        public ImageView mAdIconView;
        /**
         * Single-image view created in onPrepare for image modes 2, 3 and 16; null for other
         * modes.
         */
        public ImageView mBannerView;
        /**
         * Image views created for the image-group mode; kept so onDestroy can release each one and
         * then clear the list.
         */
        public List<ImageView> mGroupViews = new ArrayList<>();

        public GroMoreStaticNativeAd(Context context, AbstractNativeAdLoader<GMNativeAd> loader, GMNativeAd nativeAd) {
            super(context, loader, nativeAd);
            this.mNativeAd = nativeAd;
            setObserverState(true);
        }

        @Override
        public String getPlacementId() {
            // Returns the network rit id from the shown ECPM info rather than the placement id
            // used to load, and null when the ad or that info is missing.
            if (mNativeAd != null) {
                GMAdEcpmInfo showEcpm = mNativeAd.getShowEcpm();
                if (showEcpm != null) {
                    if (DEBUG) {
                        Log.d(TAG, "getPlacementId =  " + showEcpm.getAdNetworkRitId());
                    }
                    return showEcpm.getAdNetworkRitId();
                }
                return null;
            }
            return null;
        }

        @Override
        public ResolveAdData getResolveAdData() {
            return mResolveAdData;
        }

        @Override
        public void onDestroy() {
            // Releases only the image views this wrapper created or filled in onPrepare; clearing
            // the group list keeps a second destroy from releasing them again.
            if (mBannerView != null) {
                ImageLoader.releaseView(getContext(), mBannerView);
            }
            if (mAdIconView != null) {
                ImageLoader.releaseView(getContext(), mAdIconView);
            }
            if (mGroupViews != null) {
                for (ImageView imageView : mGroupViews) {
                    ImageLoader.releaseView(getContext(), imageView);
                }
                mGroupViews.clear();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // The SDK ad is resumed only while this wrapper is not destroyed, after the base class
            // has done its own resume handling.
            if (mNativeAd != null && !isDestroyed()) {
                mNativeAd.resume();
            }
        }

        @Override
        public void setContentNative(@Nullable GMNativeAd nativeAd) {
            if (nativeAd != null) {
                // Material type comes from the shared ad parameter; when the loader never set it,
                // e.g. because mLoadAdBase was null, it falls back to image.
                AdType adMaterialType = mBaseAdParameter.adMaterialType;
                if (adMaterialType == null) {
                    adMaterialType = AdType.AD_TYPE_IMAGE;
                }
                // Fills the framework's content model from the SDK ad: native rather than banner,
                // plus CTA text, icon and main image URLs, title and description.
                BaseNativeAd.NativeContentBuilder builder = new BaseNativeAd.NativeContentBuilder(this, mBaseAdParameter);
                builder.withBanner(false);
                builder.withNative(true);
                builder.withAdCategory(adMaterialType);
                // The call-to-action starts as a default label and is switched to the download
                // label only for interaction type 4.
                String cta = "查看";
                // interaction type 4 is a download ad
                if (nativeAd.getInteractionType() == 4) {
                    cta = "下载";
                }
                builder.withCallToAction(cta);
                builder.withIconImageUrl(nativeAd.getIconUrl());
                builder.withMainImageUrl(nativeAd.getImageUrl());
                builder.withTitle(nativeAd.getTitle());
                builder.withText(nativeAd.getDescription());
                builder.build();
            }
        }

        @Override
        public long getExpiredTime() {
            // Ads expire 30 minutes after load: 30 × 60 × 1000 = 1,800,000 milliseconds.
            return 30 * 60 * 1000;
        }

        @Override
        public void onPrepare(NativeViewHolder viewHolder, @Nullable List<View> mNativeEventViews) {

            if (DEBUG)
                Log.d(TAG, "onPrepare thread :" + Thread.currentThread().getName());
            // The show notice fires before any checks, so it is sent even when the holder, the SDK
            // ad or the container is null and nothing gets bound.
            notifyCallShowAd();
            if (viewHolder != null) {
                if (mNativeAd != null) {
                    if (viewHolder.container == null) {
                        return;
                    }
                    // The binding model type and ECPM fields are written only when a container
                    // exists to bind into.
                    mBaseAdParameter.modelType = AdModelType.MODEL_BINDING;
                    GMAdEcpmInfo showEcpm = mNativeAd.getShowEcpm();
                    if (showEcpm != null) {

                        mBaseAdParameter.sourceTypeTag = showEcpm.getAdNetworkRitId();
                        try {
                            if (DEBUG) {
                                Log.d(TAG, "ameCPM:" + Double.parseDouble(showEcpm.getPreEcpm()));
                            }
                            // The pre-ECPM string is parsed and truncated to an int, e.g. "123.7"
                            // gives 123; a null or non-numeric value throws, is caught, and leaves
                            // ecpm unchanged.
                            mBaseAdParameter.ecpm = (int) Double.parseDouble(showEcpm.getPreEcpm());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ViewGroup mAdContainer;
                    // The SDK needs the ad content inside a TTNativeAdView; if the container
                    // already is one nothing is changed, and if its parent is one that parent
                    // becomes the container.
                    ViewGroup container = viewHolder.container;
                    // the SDK needs the ad content wrapped in a TTNativeAdView
                    if (!(container instanceof TTNativeAdView)) {
                        if (container.getParent() != null && container.getParent() instanceof TTNativeAdView) {
                            mAdContainer = (ViewGroup) container.getParent();
                            viewHolder.container = mAdContainer;

                        } else {
                            // The existing children are copied into a list and removed first
                            // because Android refuses to add a view that still has a parent.
                            List<View> viewList = new ArrayList<>();
                            for (int i = 0; i < container.getChildCount(); i++) {
                                viewList.add(container.getChildAt(i));
                            }
                            container.removeAllViews();
                            mAdContainer = new TTNativeAdView(getContext());
                            if (viewList.size() > 0) {
                                // The wrapper takes the first moved child's layout params, or
                                // fills the parent when the container had no children.
                                mAdContainer.setLayoutParams(viewList.get(0).getLayoutParams());
                            } else {
                                mAdContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            }
                            for (View view : viewList) {
                                mAdContainer.addView(view);
                            }
                            // The wrapper now sits inside the old container and holds its former
                            // children; the holder points at the wrapper so later checks and
                            // registerView use it.
                            container.addView(mAdContainer);
                            viewHolder.container = mAdContainer;
                        }
                    }
                    //icon
                    if (viewHolder.iconView != null && !TextUtils.isEmpty(getIconImageUrl())) {
                        // The check above uses the content-model icon URL, while the URL loaded
                        // here is read again from the SDK ad; the view is kept for release in
                        // onDestroy.
                        String iconImageUrl = mNativeAd.getIconUrl();
                        if (iconImageUrl != null) {
                            mAdIconView = viewHolder.iconView;
                            ImageLoader.loadImage(getContext(), iconImageUrl, viewHolder.iconView);
                        }
                    }
                    //logo
                    if (viewHolder.adChoicesContainer != null && mNativeAd.getAdLogoView() != null) {
                        // The SDK's logo view is added to the ad-choices container only when both
                        // exist.
                        viewHolder.adChoicesContainer.addView(mNativeAd.getAdLogoView());
                    }

                    //注册view
                    GMViewBinder.Builder builder = new GMViewBinder.Builder(0);
                    // The binder maps holder view ids to SDK roles; each id is added only when
                    // that view exists, and the binder is handed to registerView at the end.
                    TextView titleView = viewHolder.titleView;
                    if (titleView != null) {
                        builder.titleId(titleView.getId());
                    }
                    TextView textView = viewHolder.textView;
                    if (textView != null) {
                        builder.descriptionTextId(textView.getId()).sourceId(0);
                    }
                    TextView callToActionView = viewHolder.callToActionView;
                    if (callToActionView != null) {
                        builder.callToActionId(callToActionView.getId());
                    }
                    if (viewHolder.adChoicesContainer != null) {
                        builder.logoLayoutId(viewHolder.adChoicesContainer.getId());
                    }
                    if (viewHolder.iconView != null) {
                        builder.iconImageId(viewHolder.iconView.getId());
                    }

                    FrameLayout mediaView = viewHolder.mediaView;
                    // The media frame is emptied and rebuilt for each prepare, so views from an
                    // earlier prepare do not pile up.
                    if (mediaView != null) {
                        mediaView.removeAllViews();
                        if (DEBUG) {
                            Log.e(TAG, "当前广告的类型是=" + mNativeAd.getAdImageMode());
                        }

                        // image modes: 2, 3, 16 single image; 4 image group; 5, 15 video
                        if (mNativeAd.getAdImageMode() == 2 || mNativeAd.getAdImageMode() == 3
                                || mNativeAd.getAdImageMode() == 16) {
                            if (!TextUtils.isEmpty(mNativeAd.getImageUrl())) {
                                // The banner gets a generated id so the binder can name it as the
                                // main image; clickable holders make it fill the frame height,
                                // others wrap the image.
                                mBannerView = new ImageView(viewHolder.mediaView.getContext());
                                mBannerView.setId(View.generateViewId());
                                mBannerView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                int viewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                                if (viewHolder.clickable) {
                                    viewHeight = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                                mBannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight));
                                viewHolder.mediaView.addView(mBannerView);
                                ImageLoader.loadImage(getContext(), mNativeAd.getImageUrl(), mBannerView);
                                builder.mainImageId(mBannerView.getId());
                            }
                        } else if (mNativeAd.getAdImageMode() == 4) {
                            if (mNativeAd.getImageList() != null && mNativeAd.getImageList().size() >= 0) {
                                int viewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                                if (viewHolder.clickable) {
                                    viewHeight = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                                LinearLayout layout = new LinearLayout(viewHolder.mediaView.getContext());
                                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight));
                                viewHolder.mediaView.addView(layout);
                                // At most three group images are made, e.g. a list of five URLs
                                // gives three views; width 0 with weight 1 splits the row equally
                                // among them.
                                for (int i = 0; i < Math.min(3, mNativeAd.getImageList().size()); i++) {
                                    ImageView groupImage = new ImageView(viewHolder.mediaView.getContext());
                                    groupImage.setId(View.generateViewId());
                                    groupImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    groupImage.setLayoutParams(new LinearLayout.LayoutParams(0, viewHeight, 1));
                                    layout.addView(groupImage);
                                    ImageLoader.loadImage(getContext(), mNativeAd.getImageList().get(i), groupImage);
                                    mGroupViews.add(groupImage);
                                }
                                // The first group image becomes the main image id; an empty list
                                // creates no children, so no main image is bound.
                                if (layout.getChildAt(0) != null) {
                                    builder.mainImageId(layout.getChildAt(0).getId());
                                }
                            }
                        } else if (mNativeAd.getAdImageMode() == 5 || mNativeAd.getAdImageMode() == 15) {
                            // Video modes get an SDK TTMediaView with a generated id, bound
                            // through mediaViewIdId so the SDK renders the video into it.
                            TTMediaView mediaview = new TTMediaView(getContext());
                            mediaview.setId(View.generateViewId());
                            int viewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                            if (viewHolder.clickable) {
                                viewHeight = ViewGroup.LayoutParams.MATCH_PARENT;
                            }
                            mediaview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, viewHeight));
                            viewHolder.mediaView.addView(mediaview);
                            builder.mediaViewIdId(mediaview.getId());
                            // The video listener only logs when DEBUG is on and does not forward
                            // video events anywhere.
                            mNativeAd.setVideoListener(new GMVideoListener() {
                                @Override
                                public void onVideoStart() {
                                    if (DEBUG) {
                                        Log.d(TAG, "onVideoStart");
                                    }
                                }

                                @Override
                                public void onVideoPause() {
                                    if (DEBUG) {
                                        Log.d(TAG, "onVideoPause");
                                    }
                                }

                                @Override
                                public void onVideoResume() {
                                    if (DEBUG) {
                                        Log.d(TAG, "onVideoResume");
                                    }
                                }

                                @Override
                                public void onVideoCompleted() {
                                    if (DEBUG) {
                                        Log.d(TAG, "onVideoCompleted");
                                    }
                                }

                                @Override
                                public void onVideoError(AdError adError) {
                                    if (DEBUG) {
                                        Log.d(TAG, "onVideoError");
                                    }
                                }
                            });
                        } else {
                            // Any other image mode leaves the media frame empty and binds no main
                            // image or media view.
                            if (DEBUG) {
                                Log.e(TAG, "展示样式错误");
                            }
                        }
                    }

                    //标题
                    TextView titleView1 = viewHolder.titleView;
                    // Title and description are set directly on the holder views when the SDK
                    // provides them; null values leave the existing text unchanged.
                    if (titleView1 != null) {
                        String title = mNativeAd.getTitle();
                        if (titleView1 != null && title != null) {
                            titleView1.setText(title);
                        }
                    }
                    //内容
                    TextView textView1 = viewHolder.textView;
                    if (textView1 != null) {
                        String description = mNativeAd.getDescription();
                        if (textView1 != null && description != null) {
                            textView1.setText(description);
                        }
                    }

                    //cta
                    TextView callToActionView1 = viewHolder.callToActionView;
                    // Types 2, 3 and 4 show the SDK action text, or a fixed fallback label when it
                    // is empty; type 5 always shows a fixed label; any other type hides the CTA
                    // view.
                    if (callToActionView1 != null) {
                        int interactionType = mNativeAd.getInteractionType();
                        if (interactionType == 2 || interactionType == 3) {
                            callToActionView1.setVisibility(View.VISIBLE);
                            callToActionView1.setText(TextUtils.isEmpty(mNativeAd.getActionText()) ? "查看详情" : mNativeAd.getActionText());
                        } else if (interactionType == 4) {
                            callToActionView1.setVisibility(View.VISIBLE);
                            callToActionView1.setText(TextUtils.isEmpty(mNativeAd.getActionText()) ? "立即下载" : mNativeAd.getActionText());
                        } else if (interactionType == 5) {
                            callToActionView1.setVisibility(View.VISIBLE);
                            callToActionView1.setText("立即拨打");
                        } else {
                            callToActionView1.setVisibility(View.GONE);
                            if (DEBUG) {
                                Log.e(TAG, "交互类型异常");
                            }
                        }

                    }

                    //广告展示与点击监听
                    mNativeAd.setNativeAdListener(new GMNativeAdListener() {
                        // SDK impression and click callbacks are turned into the framework's
                        // notifyAdImpressed and notifyAdClicked calls.
                        @Override
                        public void onAdShow() {
                            if (DEBUG) {
                                Log.d(TAG, "onAdShow 广告展示");
                            }
                            notifyAdImpressed();
                        }

                        @Override
                        public void onAdClick() {
                            if (DEBUG) {
                                Log.d(TAG, "onAdClick 自渲染广告被点击");
                            }
                            notifyAdClicked();

                        }
                    });
                    // Container, title, text, icon and media views go into the click list, while
                    // only the CTA view goes into the creative list; null views are skipped.
                    List<View> clickViews = new ArrayList<>();
                    List<View> creativeViews = new ArrayList<>();
                    if (viewHolder.container != null) {
                        clickViews.add(viewHolder.container);
                    }
                    if (viewHolder.titleView != null) {
                        clickViews.add(viewHolder.titleView);
                    }
                    if (viewHolder.textView != null) {
                        clickViews.add(viewHolder.textView);
                    }
                    if (viewHolder.iconView != null) {
                        clickViews.add(viewHolder.iconView);
                    }
                    if (viewHolder.mediaView != null) {
                        clickViews.add(viewHolder.mediaView);
                    }

                    if (viewHolder.callToActionView != null) {
                        creativeViews.add(viewHolder.callToActionView);
                    }
                    // Registration uses the possibly replaced container, so the SDK tracks the
                    // TTNativeAdView wrapper rather than the original view.
                    mNativeAd.registerView(viewHolder.container, clickViews, creativeViews, builder.build());

                }
            }
        }

        @Override
        public void showDislikeDialog() {
            // The dislike dialog is shown only when the SDK ad supports dislike and the tracked
            // Activity is still alive; otherwise the call does nothing.
            if (mNativeAd != null && mNativeAd.hasDislike()) {
                WeakReference<Activity> activityWeakReference = ActivityTracker.getInstance().getActivity();
                if (activityWeakReference != null && activityWeakReference.get() != null) {
                    GMAdDislike dislike = mNativeAd.getDislikeDialog(activityWeakReference.get());
                    dislike.setDislikeCallback(new GMDislikeCallback() {
                        @Override
                        public void onSelected(int i, String s) {
                            if (DEBUG)
                                Log.d(TAG, "dislike 点击 " + s);
                            // A selection forwards the SDK's index and text unchanged to
                            // dislikeSelected; cancel only logs, and show and refuse do nothing.
                            dislikeSelected(i, s);
                        }

                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onCancel() {
                            if (DEBUG)
                                Log.d(TAG, "dislike 点击了取消");
                        }

                        @Override
                        public void onRefuse() {

                        }
                    });
                    dislike.showDislikeDialog();
                }

            }
        }
    }
}
