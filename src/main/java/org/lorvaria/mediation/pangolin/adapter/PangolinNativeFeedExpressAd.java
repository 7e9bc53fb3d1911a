/*
 * Connects the feed-express ads of the com.bytedance openadsdk SDK to the mediation layer. The
 * outer class initialises the SDK when needed, creates a PangolinNativeFeedExpressLoader for each
 * loadAd call, and forwards destroy to the most recent loader. The loader checks the app key and
 * placement id, builds an AdSlot sized from the configured width or the screen width, and requests
 * feed ads. It then hands the list to succeedList, and onHulkAdSucceed wraps each TTFeedAd in
 * PangoLinStaticNativeAd. The wrapper fills the shared content model, renders the express view in
 * onPrepare, and binds text, click views and SDK callbacks to the host's NativeViewHolder. It
 * turns SDK events into notify calls and reported AdEvents.
 */
package org.lorvaria.mediation.pangolin.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.hulk.core.ActivityTracker;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import ads.nativead.holder.AbstractNativeAdLoader;
import ads.nativead.holder.BaseNativeAd;
import ad.mediation.sdk.base.nativead.NativeViewType;
import ads.nativead.holder.StaticNativeAdImpl;
import ads.nativead.holder.NativeAdListener;
import ads.nativead.holder.NativeViewHolder;
import ad.config.AdCountConfig;
import ad.config.NativeCtaConfig;
import ad.mediation.sdk.event.AdEvent;
import app.ad.sdk.tracking.EventReporter;
import ad.mediation.sdk.event.AdEventType;
import app.ad.sdk.tracking.resolve.ResolveAdData;
import ad.util.ImageLoader;
import app.ad.model.AdFormat;
import app.ad.model.AdType;
import app.ad.model.ClickType;
import app.hulk.core.util.ErrorMessageUtils;
import app.ads.network.loader.AdTextHelper;
import com.google.common.base.Optional;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.pangolin.init.TTAdManagerHolder;
import org.lorvaria.mediation.pangolin.resolve.PangolinResolveUtil;

/**
 * 穿山甲-原生Feed流-模板Feed自渲染广告
 */

@SuppressLint("LongLogTag")
public class PangolinNativeFeedExpressAd extends BaseCustomNetWork<StaticNativeAdImpl, NativeAdListener> {

    /**
     * Log tag for the debug output in setCTAViews; the LongLogTag suppression on the class allows
     * it to be this long.
     */
    public static final String TAG = "Hulk.PangolinNativeFeedExpressAd";
    public static final boolean DEBUG = false;

    public PangolinNativeFeedExpressAd() {
    }

    /**
     * Holds the loader from the latest loadAd call; each call overwrites it, so destroy reaches
     * only that loader.
     */
    public PangolinNativeFeedExpressLoader mPangoLinNativeFeedExpressLoader;


    @Override
    public void destroy() {
        // Null before the first loadAd, so destroy can be called on an adapter that never loaded.
        if (mPangoLinNativeFeedExpressLoader != null) {
            mPangoLinNativeFeedExpressLoader.destroy();
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Starts SDK initialisation only if it has not already succeeded; onHulkAdLoad repeats
        // this check before each request.
        if (!TTAdManagerHolder.getInitSuccess()) {
            TTAdManagerHolder.init(context);
        }
    }

    /**
     * 检测当前渠道是否依赖三方的库文件，如果加载不到类则认为用户没有依赖集成
     */
    @Override
    public boolean isSupport() {
        // Reports support only when the SDK class can be loaded; any Throwable from Class.forName,
        // not just ClassNotFoundException, leaves the result false.
        boolean isSupport = false;
        try {
            Class<?> aClass = Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            if (aClass != null) {
                isSupport = true;
            }
        } catch (Throwable e) {
        }
        return isSupport;
    }

    @Override
    public void loadAd(Context context, StaticNativeAdImpl params, NativeAdListener listener) {
        // The parse tag becomes the loader's sourceTypeTag, which prefixes failure messages and is
        // passed to download and install notifications.
        mPangoLinNativeFeedExpressLoader = new PangolinNativeFeedExpressLoader(context, params, listener, getSourceParseTag());
        mPangoLinNativeFeedExpressLoader.load();
    }


    @Override
    public String getSourceParseTag() {
        return "plnfe";
    }

    @Override
    public String getSourceTag() {
        return "pl";
    }

    /**
     * Runs one load request for a placement and produces BaseNativeAd wrappers for the SDK's feed
     * ads.
     */
    public static class PangolinNativeFeedExpressLoader extends AbstractNativeAdLoader<TTFeedAd> {

        public Context mContext;
        /**
         * Created anew on every onHulkAdLoad, after the app key check and before the placement
         * check.
         */
        public TTAdNative mTTAdNative;

        /**
         * May be null; it is passed as is to ErrorMessageUtils.format and to the notify calls.
         */
        @Nullable
        public final String sourceTypeTag;

        public PangolinNativeFeedExpressLoader(Context context, StaticNativeAdImpl params, NativeAdListener listener, @Nullable String sourceTypeTag) {
            super(context, params, listener);
            mContext = context;

            this.sourceTypeTag = sourceTypeTag;

        }

        @Override
        public AdFormat onHulkAdStyle() {
            return AdFormat.TYPE_NATIVE;
        }

        @Override
        public void onHulkAdLoad() {
            // An empty app key means the SDK cannot serve, so the load fails with AD_SDK_NOT_INIT
            // before any SDK call is made.
            String appKey = TTAdManagerHolder.getAppKey(mContext);
            if (TextUtils.isEmpty(appKey)) {
                ErrorCode errorCode = new ErrorCode(AdErrorCode.AD_SDK_NOT_INIT.code, AdErrorCode.AD_SDK_NOT_INIT.message);
                fail(errorCode, errorCode.code);
                return;
            }
            if (!TTAdManagerHolder.getInitSuccess()) {
                TTAdManagerHolder.init(mContext);
            }
            // Creating the native loader comes after the init attempt so that it uses the
            // initialised ad manager.
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
            // The inherited placementId must be set; otherwise the load fails with
            // PLACEMENTID_EMPTY and no request is sent.
            if (TextUtils.isEmpty(placementId)) {
                ErrorCode errorCode = new ErrorCode(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message);
                fail(errorCode, errorCode.code);
                return;
            }
            loadNativeFeedAd(placementId);
        }

        /**
         * Called for each loaded TTFeedAd; the wrapper keeps the SDK ad until onDestroy.
         */
        @Override
        public BaseNativeAd<TTFeedAd> onHulkAdSucceed(TTFeedAd ad) {
            return new PangoLinStaticNativeAd(mContext, this, ad);
        }

        @Override
        public boolean onHulkAdError(ErrorCode errorCode) {
            return false;
        }


        /**
         * Builds the AdSlot and issues the asynchronous feed request; the result arrives in
         * exactly one of the listener's two callbacks.
         */
        private void loadNativeFeedAd(String posId) {
            // Without an ad size the request is not sent, and failure is reported through fail.
            if (mAdSize == null) {
                ErrorCode errorCode = new ErrorCode(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message);
                fail(errorCode, errorCode.code);
                return;
            }
            // The count configured per position id replaces any inherited mAdCount before it is
            // written into the slot.
            mAdCount = AdCountConfig.getInstance(mContext).getPlacementCount(mAdPositionId);

            int expectAdWidth = mAdWidth;
            int expectAdHeight = mAdHeight;
            // A configured width of 0 falls back to the screen width; cached display metrics are
            // loaded first if either dimension is still 0, and the pixel width is converted with
            // px2dip.
            if (expectAdWidth == 0) {
                if (TTAdManagerHolder.widthPixels == 0 || TTAdManagerHolder.heightPixels == 0) {
                    TTAdManagerHolder.getDisplayMetrics(mContext);
                }
                expectAdWidth = TTAdManagerHolder.px2dip(mContext, TTAdManagerHolder.widthPixels);
            }
            // The accepted width subtracts mAdMargin, for example a width of 360 with a margin of
            // 16 gives 344, while the height is passed through unchanged and may be 0.
            AdSlot mAdSlot = new AdSlot.Builder()
                    .setCodeId(posId)
                    .setSupportDeepLink(isSupportDeepLink)
                    .supportRenderControl()
                    .setExpressViewAcceptedSize(expectAdWidth - mAdMargin, expectAdHeight)
                    .setAdCount(mAdCount)
                    .build();
            mTTAdNative.loadFeedAd(mAdSlot, new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int i, String msg) {
                    // SDK codes are mapped to an ErrorCode, and the message carries the raw pair,
                    // for example code 40004 with "no ad" becomes "(40004,no ad)" after the
                    // sourceTypeTag.
                    ErrorCode error = TTAdManagerHolder.getErrorCode(i, msg);
                    fail(error, ErrorMessageUtils.format(sourceTypeTag, "("+i+","+msg+")"));
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> list) {
                    // A null list, an empty list or a null first element all count as no fill;
                    // later elements are not checked.
                    if (list == null || list.isEmpty() || list.get(0) == null) {
                        ErrorCode errorCode = new ErrorCode(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.message);
                        fail(errorCode, ErrorMessageUtils.format(sourceTypeTag, "("+errorCode.code+","+errorCode.message+")"));
                        return;
                    }
                    // Only the first ad decides the material type for the whole batch, and image
                    // is the default.
                    AdType adType = AdType.AD_TYPE_IMAGE;
                    // image mode 5: video
                    if (list.get(0).getImageMode() == 5) {
                        adType = AdType.AD_TYPE_VIDEO;
                    }
                    // mLoadAdBase may be absent, in which case the material type is not recorded
                    // and setContentNative falls back to image if its own parameter also has none.
                    if (mLoadAdBase != null) {
                        mLoadAdBase.adMaterialType = adType;
                    }
                    // Every ad in the list is handed on, including any null entries after the
                    // first.
                    succeedList(list);
                }
            });
        }


        /**
         * Left empty because each PangoLinStaticNativeAd destroys its own SDK ad in onDestroy.
         */
        @Override
        public void onHulkAdDestroy() {

        }


        /**
         * Wraps one TTFeedAd; ttFeedAd becomes null in onDestroy, and every method that uses it
         * checks for null first so that calls after destroy do nothing.
         */
        public static class PangoLinStaticNativeAd extends BaseNativeAd<TTFeedAd> {

            public TTFeedAd ttFeedAd;
            public ImageView mBannerView;
            public ImageView mAdIconView;
            public Context mContext;


            public PangoLinStaticNativeAd(Context context, AbstractNativeAdLoader<TTFeedAd> adLoader, TTFeedAd o) {
                super(context, adLoader, o);
                ttFeedAd = o;
                mContext = context;
            }

            @Override
            public long getExpiredTime() {
                // Ads are treated as valid for one hour: 60 * 60 * 1000 = 3,600,000 ms.
                return 60 * 60 * 1000L;
            }

            @Override
            public void setContentNative(TTFeedAd ttFeedAd) {
                // Fills the content model from the SDK ad; a null ad leaves the model untouched.
                if (ttFeedAd == null) {
                    return;
                }
                // Falls back to image when the loader did not record a material type.
                AdType adType = mBaseAdParameter.adMaterialType;
                if (adType == null) {
                    adType = AdType.AD_TYPE_IMAGE;
                }
                ClickType clickType;
                // Because default shares the branch with 0 and 1, any unlisted SDK value, such as
                // 6 or -1, maps to TYPE_OTHER; 2 and 3 map to browser, 4 to download and 5 to
                // dial.
                switch (ttFeedAd.getInteractionType()) {
                    default:
                    case 0:
                    case 1:
                        clickType = ClickType.TYPE_OTHER;
                        break;
                    case 2:
                    case 3:
                        clickType = ClickType.TYPE_BROWSER;
                        break;
                    case 4:
                        clickType = ClickType.TYPE_DOWNLOAD;
                        break;
                    case 5:
                        clickType = ClickType.TYPE_DIAL;
                        break;
                }

                // The content is flagged as native, non-banner and from this SDK, and carries the
                // click type derived above.
                NativeContentBuilder contentBuilder = new NativeContentBuilder(this, mBaseAdParameter);
                contentBuilder.withBanner(false);
                contentBuilder.withNative(true);
                contentBuilder.withAdCategory(adType);
                contentBuilder.withPangolinAd(true);
                contentBuilder.withAdAction(clickType);
                contentBuilder.withCallToAction(ttFeedAd.getButtonText());
                contentBuilder.withIconImageUrl(TTAdManagerHolder.getImageUrlOrEmpty(ttFeedAd.getIcon()));
                // Only the first image of the list is used; getOrNull together with
                // getImageUrlOrEmpty covers a list that is empty or absent.
                contentBuilder.withMainImageUrl(TTAdManagerHolder.getImageUrlOrEmpty(TTAdManagerHolder.getOrNull(ttFeedAd.getImageList(), 0)));
                contentBuilder.withTitle(ttFeedAd.getTitle());
                contentBuilder.withText(ttFeedAd.getDescription());
                contentBuilder.build();
            }

            @Override
            @NonNull
            public Optional<String> getAppName() {
                // App name, icon and package are exposed only for download ads (interaction type
                // 4); otherwise, or when resolving yields nothing, absent is returned, and
                // fromNullable also turns a null field into absent.
                if (ttFeedAd != null && ttFeedAd.getInteractionType() == 4) {
                    ResolveAdData resolveAdData = getResolveAdData();
                    if (resolveAdData != null) {
                        return Optional.fromNullable(getResolveAdData().appName);
                    }
                }
                return Optional.absent();
            }

            @Override
            @NonNull
            public Optional<String> getAppIconUrl() {
                // Same rule as getAppName, applied to the resolved icon URL.
                if (ttFeedAd != null && ttFeedAd.getInteractionType() == 4) {
                    ResolveAdData resolveAdData = getResolveAdData();
                    if (resolveAdData != null) {
                        return Optional.fromNullable(getResolveAdData().iconUrl);
                    }
                }
                return Optional.absent();
            }

            @Override
            @NonNull
            public Optional<String> getAppPackageName() {
                // Same rule as getAppName, applied to the resolved package name.
                if (ttFeedAd != null && ttFeedAd.getInteractionType() == 4) {
                    ResolveAdData resolveAdData = getResolveAdData();
                    if (resolveAdData != null) {
                        return Optional.fromNullable(getResolveAdData().packageName);
                    }
                }
                return Optional.absent();
            }

            @Override
            public int getInteractionType() {
                // interaction type 4: app download
                if (ttFeedAd != null && ttFeedAd.getInteractionType() == 4) {
                    // The SDK's download type 4 is reported to this layer as 1; all other types
                    // use the base class value.
                    return 1;
                }
                return super.getInteractionType();
            }

            @Override
            public ResolveAdData getResolveAdData() {
                // The ad is resolved once and cached in mResolveAdData; a null result is not
                // cached, so the next call tries again.
                if (mResolveAdData == null) {
                    mResolveAdData = PangolinResolveUtil.resolveNativeFeedAdInfo(ttFeedAd);
                }
                return mResolveAdData;
            }

            @Override
            public void onDestroy() {
                // Destroying and nulling the SDK ad makes later getters, render callbacks and the
                // dislike action do nothing.
                if (ttFeedAd != null) {
                    ttFeedAd.destroy();
                    ttFeedAd = null;
                }
                if (mBannerView != null) {
                    ImageLoader.releaseView(mContext, mBannerView);
                }
                if (mAdIconView != null) {
                    ImageLoader.releaseView(mContext, mAdIconView);
                }
            }

            @Override
            public void onPrepare(NativeViewHolder nativeStaticViewHolder, List<View> views) {
                // Fires before the null check, so the show call is reported even for a destroyed
                // ad.
                notifyCallShowAd();

                if (ttFeedAd == null) {
                    return;
                }
                if (ttFeedAd == null) return;
                // Views are bound only after the express render succeeds; no other render callback
                // is overridden, so a failed render binds nothing.
                ttFeedAd.setExpressRenderListener(new TTNativeAd.ExpressRenderListener() {
                    @Override
                    public void onRenderSuccess(View view, float v, float v1, boolean b) {
                        rendAdView(nativeStaticViewHolder, views);

                    }
                });
                // The render listener is set before render() is called so that the success
                // callback is not missed.
                ttFeedAd.render();
            }


            /**
             * Runs from the render callback; a destroy between render() and this callback leaves
             * ttFeedAd null, and then nothing is rendered.
             */
            private void rendAdView(final NativeViewHolder viewHolder, List<View> customViewList) {
                if (ttFeedAd == null) {
                    return;
                }
                // Download and video listeners are attached only to download ads; video events are
                // forwarded to the base class, while video errors and progress updates are
                // ignored.
                if (ttFeedAd.getInteractionType() == 4) {
                    ttFeedAd.setDownloadListener(mDownloadListener);
                    ttFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ttFeedAd) {
                            // Qualified super calls reach the BaseNativeAd implementation from
                            // inside the anonymous listener.
                            PangoLinStaticNativeAd.super.onVideoLoad();
                        }

                        @Override
                        public void onVideoError(int i, int i1) {
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                            PangoLinStaticNativeAd.super.onVideoAdStartPlay();
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                            PangoLinStaticNativeAd.super.onVideoAdPaused();
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                            PangoLinStaticNativeAd.super.onVideoAdContinuePlay();
                        }

                        @Override
                        public void onProgressUpdate(long l, long l1) {
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                            PangoLinStaticNativeAd.super.onVideoAdComplete();
                        }
                    });
                }
                List<View> clickViews;
                List<View> creativeViews;
                // Click views start with the configured CTA views, and any custom views from the
                // caller are added after them.
                clickViews = new ArrayList<>();
                clickViews.addAll(setCTAViews(viewHolder));
                // Creative views hold the call-to-action view followed by a fresh CTA view list
                // from a second setCTAViews call.
                creativeViews = new ArrayList<>();
                if (viewHolder.callToActionView != null) {
                    creativeViews.add(viewHolder.callToActionView);
                }
                creativeViews.addAll(setCTAViews(viewHolder));
                if (customViewList != null) {
                    for (View view : customViewList) {
                        clickViews.add(view);
                    }

                }
                //自渲染
                if (viewHolder.titleView != null) {
                    // Title and description are written only when the SDK returns non-null text,
                    // so the holder keeps its previous text otherwise.
                    String title = ttFeedAd.getTitle();
                    if (viewHolder.titleView != null && title != null) {
                        viewHolder.titleView.setText(title);
                    }
                }

                if (viewHolder.textView != null) {
                    String description = ttFeedAd.getDescription();
                    if (viewHolder.textView != null && description != null) {
                        viewHolder.textView.setText(description);
                    }
                }
                if (viewHolder.callToActionView != null) {
                    String buttonText = ttFeedAd.getButtonText();
                    if (viewHolder.callToActionView != null && viewHolder.callToActionView != null) {
                        // An empty button text is replaced by a fixed fallback label; AdTextHelper
                        // then applies its text handling, with the download flag set for type 4
                        // ads.
                        if (TextUtils.isEmpty(buttonText)) {
                            viewHolder.callToActionView.setText("查看详情");
                        } else {
                            viewHolder.callToActionView.setText(buttonText);
                        }
                        AdTextHelper
                                .applyText(mContext, viewHolder.callToActionView, mBaseAdParameter.sourceTag, mBaseAdParameter.unitId
                                        , ttFeedAd.getInteractionType() == 4);
                    }
                }
                // Without a container nothing is registered, so no clicks or impressions are
                // reported for this ad.
                if (viewHolder.container != null) {
                    // If no click views were gathered, the container itself becomes the click
                    // target.
                    if (clickViews.size() == 0) {
                        clickViews.add(viewHolder.container);
                    }
                    ttFeedAd.registerViewForInteraction(viewHolder.container, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                            // Ordinary clicks and creative clicks are reported as the same click
                            // event.
                            notifyAdClicked();
                        }


                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                            notifyAdClicked();
                        }

                        @Override
                        public void onAdShow(TTNativeAd ttNativeAd) {
                            // The impression is taken from the SDK's own show callback, not from
                            // onPrepare.
                            notifyAdImpressed();
                        }

                    });
                }

            }

            /**
             * Chooses the views that act as click targets. show is true when no CTA pid is
             * configured or the pid string contains the unit id as a substring. If the configured
             * sources contain this ad's sourceTag and show is true, each non-null view whose type
             * is in the CTA type list is added; for example, types MAIN_VIEW and TITLE_VIEW yield
             * the container and the title. Otherwise the list holds only the call-to-action view,
             * or the container when there is none.
             */
            private List<View> setCTAViews(NativeViewHolder in) {
                List<View> clickViewList = new ArrayList<>();
                boolean show = TextUtils.isEmpty(NativeCtaConfig.getInstance(mContext).getCtaPid()) || (mBaseAdParameter != null &&
                        NativeCtaConfig.getInstance(mContext).getCtaPid().contains(mBaseAdParameter.unitId));
                if (in != null) {
                    // Debug logging of the holder's views.
                    Log.d(TAG, "setCTAViews: callToActionView" + in.callToActionView);
                    Log.d(TAG, "setCTAViews: mainView" + in.container);
                    Log.d(TAG, "setCTAViews: titleView" + in.titleView);
                    Log.d(TAG, "setCTAViews: adIconView" + in.iconView);
                    Log.d(TAG, "setCTAViews: mediaView" + in.mediaView);
                    Log.d(TAG, "setCTAViews: mediaView" + in.mediaView);
                }
                if (mBaseAdParameter != null && NativeCtaConfig.getInstance(mContext).getSource().contains(mBaseAdParameter.sourceTag) && show) {
                    if (in.container != null && NativeCtaConfig.getInstance(mContext).getCtaType().contains(NativeViewType.MAIN_VIEW)) {
                        clickViewList.add(in.container);
                    }
                    if (in.mediaView != null && NativeCtaConfig.getInstance(mContext).getCtaType().contains(NativeViewType.MEDIA_VIEW)) {
                        clickViewList.add(in.mediaView);
                    }
                    if (in.iconView != null && NativeCtaConfig.getInstance(mContext).getCtaType().contains(NativeViewType.ICON_VIEW)) {
                        clickViewList.add(in.iconView);
                    }
                    if (in.titleView != null & NativeCtaConfig.getInstance(mContext).getCtaType().contains(NativeViewType.TITLE_VIEW)) {
                        clickViewList.add(in.titleView);
                    }
                    if (in.textView != null & NativeCtaConfig.getInstance(mContext).getCtaType().contains(NativeViewType.TEXT_VIEW)) {
                        clickViewList.add(in.textView);
                    }
                    if (in.callToActionView != null & NativeCtaConfig.getInstance(mContext).getCtaType().contains(NativeViewType.CALL_TO_ACTION_VIEW)) {
                        clickViewList.add(in.callToActionView);
                    }
                } else {
                    if (in.callToActionView != null) {
                        clickViewList.add(in.callToActionView);
                    } else {
                        clickViewList.add(in.container);
                    }
                }
                return clickViewList;
            }

            @Override
            public void showDislikeDialog() {
                // The dislike dialog is offered only while the SDK ad is still alive.
                if (ttFeedAd != null) {
                    bindDislikeAction(ttFeedAd);
                }
            }

            private void bindDislikeAction(TTFeedAd ad) {
                // The dialog needs the Activity that ActivityTracker currently holds; if there is
                // none, the method returns and no dialog is shown.
                WeakReference<Activity> activityRef = ActivityTracker.getInstance().getActivity();
                if (activityRef == null || activityRef.get() == null) {
                    return;
                }
                TTAdDislike dislikeDialog = ad.getDislikeDialog(activityRef.get());
                if (dislikeDialog != null) {
                    // Selection and cancel are forwarded to the base class; onShow is ignored.
                    dislikeDialog.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSelected(int position, String value, boolean b) {
                            dislikeSelected(position, value);

                        }

                        @Override
                        public void onCancel() {
                            dislikeCancel();
                        }
                    });

                }
                // The dialog is shown only after its callback has been set, so the user's choice
                // is reported.
                if (dislikeDialog != null) {
                    dislikeDialog.showDislikeDialog();
                }
            }


            /**
             * Shared by all download events of this ad; the two flags make the finish and install
             * handling run at most once for each wrapper.
             */
            public final TTAppDownloadListener mDownloadListener = new TTAppDownloadListener() {
                private boolean isDownloadFinish;
                private boolean isInstall;

                @Override
                public void onIdle() {

                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onDownloadActive(long l, long l1, String s, String s1) {
                }


                @SuppressLint("SetTextI18n")
                @Override
                public void onDownloadPaused(long l, long l1, String s, String s1) {
                }

                @Override
                public void onDownloadFailed(long l, long l1, String s, String s1) {
                    // Only the last string argument is passed on to the base class.
                    PangoLinStaticNativeAd.super.onDownloadFailed(s1);
                }

                @Override
                public void onDownloadFinished(long l, String s, String s1) {
                    // Repeated finish callbacks are ignored once the first one has been handled.
                    if (isDownloadFinish) {
                        return;
                    }
                    isDownloadFinish = true;


                    PangoLinStaticNativeAd.super.onDownloadFinished(s1);
                    // Notifies the download end with the SDK strings, both source tags and the
                    // unit id.
                    notifyDownloadEnd(s, sourceTag, sourceTypeTag, s1, getUnitId(), null);
                    if (mBaseAdParameter != null) {
                        // Stamps loadedTime with elapsedRealtime and reports a DONE event bound to
                        // the preload duration; this is skipped when there is no parameter object.
                        mBaseAdParameter.loadedTime = SystemClock.elapsedRealtime();
                        AdEvent e = new AdEvent();
                        e.bind(mBaseAdParameter, mBaseAdParameter.getPreloadDuration(), AdEventType.DONE);
                        EventReporter.report(e);

                    }
                }

                @Override
                public void onInstalled(String s, String s1) {

                    // Repeated install callbacks are ignored after the first one.
                    if (isInstall) {
                        return;
                    }
                    isInstall = true;
                    PangoLinStaticNativeAd.super.onInstalled(s1);
                    notifyInstalled(s, sourceTag, sourceTypeTag, s1, getUnitId(), null);
                    if (mBaseAdParameter != null) {
                        // Stamps readyTime and reports an INSTALLED event bound to the reward wait
                        // duration.
                        mBaseAdParameter.readyTime = SystemClock.elapsedRealtime();
                        AdEvent e = new AdEvent();
                        e.bind(mBaseAdParameter, mBaseAdParameter.getRewardWaitDuration(), AdEventType.INSTALLED);
                        EventReporter.report(e);
                    }
                }
            };

        }
    }
}
