/*
 * Connects the Klevin SDK's native ads to the mediation framework's native-ad pipeline.
 * KlevinNativeAd is the network entry: init starts the SDK, isSupport looks for the SDK class by
 * reflection, and loadAd creates a KlevinNativeLoader, calls load and keeps the loader so destroy
 * can release it. The loader first checks that the SDK is initialized and turns the placement id
 * into a numeric position id, then requests mAdCount ads. A non-empty result goes to succeed, and
 * onHulkAdSucceed wraps the list in a KlevinStaticNativeAd. That wrapper draws only the first ad
 * into a NativeViewHolder in onPrepare, picks clickable views from NativeCtaConfig, and passes
 * click, impression and download events to its base class.
 */
package com.lorvaria.mediation.klevin.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ad.config.NativeCtaConfig;
import app.hulk.core.util.ErrorMessageUtils;
import ad.mediation.sdk.event.AdEvent;
import ad.mediation.sdk.event.AdEventType;
import app.ad.sdk.tracking.EventReporter;
import ad.util.ImageLoader;
import ads.nativead.holder.AbstractNativeAdLoader;
import ads.nativead.holder.BaseNativeAd;
import ads.nativead.holder.StaticNativeAdImpl;
import ads.nativead.holder.NativeAdListener;
import ads.nativead.holder.NativeViewHolder;
import ad.mediation.sdk.base.nativead.NativeViewType;
import app.ad.model.AdFormat;
import app.ad.model.AdType;
import app.ad.model.ClickType;
import app.hulk.core.ActivityTracker;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;

import com.lorvaria.mediation.klevin.init.KlevinSdk;
import com.tencent.klevin.ads.ad.AppDownloadListener;
import com.tencent.klevin.ads.ad.NativeAd;
import com.tencent.klevin.ads.ad.NativeAdRequest;
import com.tencent.klevin.ads.ad.NativeImage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;

/**
 * Network entry for native ads; it keeps the loader of the latest load so destroy can reach it.
 */
public class KlevinNativeAd extends BaseCustomNetWork<StaticNativeAdImpl, NativeAdListener> {
    public static final boolean DEBUG = false;
    public static final String TAG = "Hulk.KlevinNativeAd";


    /**
     * Replaced on every loadAd call, so destroy only reaches the loader from the most recent load.
     */
    public KlevinNativeLoader mklevinNativeLoader;


    @Override
    public void destroy() {
        // Null until the first loadAd, so destroy before any load does nothing.
        if (mklevinNativeLoader != null) {
            mklevinNativeLoader.destroy();
        }
    }

    @Override
    public void init(Context context) {
        super.init(context) ;
        // Runs after super.init so base setup comes first; the loader also starts this init again
        // when it finds the SDK not ready.
        KlevinSdk.init(context);
    }

    @Override
    public boolean isSupport() {
        try {
            // Class.forName throws when the SDK class is absent, so the catch below is what
            // returns false in that case; any Throwable counts as unsupported.
            Class aClass = Class.forName("com.tencent.klevin.KlevinManager");
            if (aClass != null) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void loadAd(Context context, StaticNativeAdImpl adParams, NativeAdListener customEventNativeListener) {
        // The parse tag "klvn" becomes the loader's sourceTypeTag, which prefixes its load error
        // messages.
        mklevinNativeLoader = new KlevinNativeLoader(context, adParams, customEventNativeListener,getSourceParseTag());
        mklevinNativeLoader.load();
    }

    @Override
    public String getSourceParseTag() {
        // Separates this native adapter from the reward adapter ("klvr"); both share the source
        // tag "klv".
        return "klvn";
    }

    @Override
    public String getSourceTag() {
        return "klv";
    }


    /**
     * Loads native ads for one request; its content type is the whole ad list, which the resulting
     * ad object keeps.
     */
    public static class KlevinNativeLoader extends AbstractNativeAdLoader<List<NativeAd>> {
        @Nullable
        public final String sourceTypeTag;
        /**
         * Set in onHulkAdSucceed and released by onHulkAdDestroy.
         */
        public KlevinStaticNativeAd mKlevinStaticNativeAd;

        public KlevinNativeLoader(Context context, StaticNativeAdImpl adParams, NativeAdListener customEventNativeListener, @Nullable String tag) {
            super(context, adParams, customEventNativeListener);
            sourceTypeTag = tag;
        }


        @Override
        public void onHulkAdDestroy() {
            if (mKlevinStaticNativeAd != null) {
                mKlevinStaticNativeAd.destroy();
            }
        }

        @Override
        public void onHulkAdLoad() {
            // When the SDK is not ready, init is started for later requests, but this load still
            // fails at once with KLEVIN_SDK_NOT_INIT and is not retried here.
            if(!KlevinSdk.isKlevinInit()){
                KlevinSdk.init(mContext);
                ErrorCode cachedInitializationError = new ErrorCode(AdErrorCode.KLEVIN_SDK_NOT_INIT.code, AdErrorCode.KLEVIN_SDK_NOT_INIT.message);

                fail(cachedInitializationError,cachedInitializationError.code);
                return;
            }
            long posId = 0;
            try {
                // The placement id must parse as a decimal long, for example "1234" gives 1234; a
                // non-numeric or null id throws NumberFormatException and is reported as
                // AD_UNITID_EMPTY.
                posId = Long.parseLong(placementId);
            } catch (NumberFormatException e) {
                ErrorCode errorCode = new ErrorCode(AdErrorCode.AD_UNITID_EMPTY.code, AdErrorCode.AD_UNITID_EMPTY.message);
                fail(errorCode,errorCode.code);
                return;
            }

            NativeAdRequest.Builder builder = new NativeAdRequest.Builder();
            // Requests mAdCount ads in one call; only the first is drawn, but the whole list is
            // kept and destroyed together.
            builder.setPosId(posId).setAdCount(mAdCount);
            NativeAd.load(builder.build(), new NativeAd.NativeAdLoadListener() {

                @Override
                public void onAdLoadError(int error, String message) {
                    ErrorCode mErrorCode = new ErrorCode(String.valueOf(error), message);
                    // The SDK's int code becomes the ErrorCode's string code; for example error 1
                    // with message "x" gives code "1" and the detail "(1,x)" formatted with the
                    // "klvn" tag.
                    fail(mErrorCode, ErrorMessageUtils.format(sourceTypeTag, "(" + error + "," + message + ")"));
                }

                @Override
                public void onAdLoaded(List<NativeAd> nativeAdList) {
                    // A null or empty list, or a null first element, is reported as no fill.
                    if (nativeAdList == null || nativeAdList.isEmpty() || nativeAdList.get(0) == null) {
                        ErrorCode errorCode = new ErrorCode(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.message);
                        fail(errorCode, ErrorMessageUtils.format(sourceTypeTag, "(" + errorCode.code + "," + errorCode.message + ")"));
                        return;
                    }
                    // The full list goes to the base loader; onHulkAdSucceed below is the hook
                    // that wraps such a list into the ad object.
                    succeed(nativeAdList);
                }
            });
        }

        @Override
        public AdFormat onHulkAdStyle() {
            return AdFormat.TYPE_NATIVE;
        }

        @Override
        public BaseNativeAd<List<NativeAd>> onHulkAdSucceed(List<NativeAd> nativeAdList) {
            // Kept so onHulkAdDestroy can destroy the ads this wrapper holds.
            mKlevinStaticNativeAd = new KlevinStaticNativeAd(mContext, this, nativeAdList);
            return mKlevinStaticNativeAd;
        }

        @Override
        public boolean onHulkAdError(ErrorCode errorCode) {
            return false;
        }



        /**
         * Wraps the loaded ad list: the first element supplies the content and the drawn views,
         * while onDestroy destroys every element.
         */
        public static class KlevinStaticNativeAd extends BaseNativeAd<List<NativeAd>> {

            public List<NativeAd> mNativeAds;
            public Context mContext;


            public KlevinStaticNativeAd(Context context, AbstractNativeAdLoader<List<NativeAd>> mAbstractNativeAdLoader, @Nullable List<NativeAd> contentAd) {
                super(context, mAbstractNativeAdLoader, contentAd);
                // Stored besides being passed to super so onPrepare and onDestroy can reach the
                // list; it may be null.
                this.mNativeAds = contentAd;
                this.mContext = context;
            }

            @Override
            public void onDestroy() {
                // Destroys each ad and then drops the list, so a later onPrepare returns early and
                // a second onDestroy does nothing.
                if (mNativeAds != null) {
                    for (NativeAd nativeAd : mNativeAds) {
                        nativeAd.destroy();
                    }
                }
                mNativeAds = null;
            }

            @Override
            public void onPrepare(NativeViewHolder mNativeViewHolder, @Nullable List<View> extraViews) {
                // Reported before any checks, so the show call is recorded even when there is no
                // ad to draw.
                notifyCallShowAd();
                if (mNativeAds == null || mNativeAds.size() <= 0) {
                    return;
                }
                NativeAd nativeAd = mNativeAds.get(0);
                if (nativeAd == null) {
                    return;
                }

                if (mNativeViewHolder.mediaView != null) {
                    // Clears earlier content from the media container before the ad view is added.
                    mNativeViewHolder.mediaView.removeAllViews();

                    View adView = nativeAd.getAdView();
                    // Without an ad view the method stops here, so no text, icon or click
                    // registration happens either.
                    if (adView == null) {
                        return;
                    }
                    // The SDK view may still sit in an earlier container, and addView throws
                    // IllegalStateException for a view that already has a parent, so that old
                    // parent is emptied first.
                    ViewParent parent = adView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeAllViews();
                    }

                    mNativeViewHolder.mediaView.addView(adView);

                    // Only for media mode 1002, which setContentNative also classifies as video,
                    // is playback set up. setMute gets the negation of muteFlag: muteFlag true
                    // gives setMute(false), and false or a null parameter gives setMute(true).
                    if (nativeAd.getMediaMode() == 1002) {
                        nativeAd.setMute(!(mBaseAdParameter != null ? mBaseAdParameter.muteFlag : false));
                        // Every callback of this listener is empty.
                        nativeAd.setVideoAdListener(new MyVideoAdListener());
                    }
                }

                List<View> clickableViews;
                // Starts from the configured CTA views; the media view and any extra views from
                // the caller are appended, so one view can appear twice in the list.
                clickableViews = setCTAViews(mNativeViewHolder);

                clickableViews.add(mNativeViewHolder.mediaView);

                if (extraViews != null) {
                    clickableViews.addAll(extraViews);
                }

                String iconUrl = nativeAd.getIcon();
                // The icon is loaded only when both a target view and a non-empty URL exist.
                if (mNativeViewHolder.iconView != null && !TextUtils.isEmpty(iconUrl)) {
                    ImageLoader.loadImage(mContext, iconUrl, mNativeViewHolder.iconView);
                }

                // The SDK's logo bitmap is added as a right-aligned, wrap-content ImageView; the
                // container is not cleared first, so each onPrepare call adds another image.
                if (mNativeViewHolder.adChoicesContainer != null && nativeAd.getAdLogo() != null) {
                    FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mLayoutParams.gravity = Gravity.RIGHT;

                    ImageView imageView = new ImageView(mContext);
                    imageView.setLayoutParams(mLayoutParams);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageView.setImageBitmap(nativeAd.getAdLogo());
                    mNativeViewHolder.adChoicesContainer.addView(imageView);
                }

                // Each text field is set only when both the holder view and the SDK value are
                // non-null, so existing text stays when the ad lacks that field.
                if (mNativeViewHolder.titleView != null) {
                    String headLine = nativeAd.getTitle();
                    TextView titleView = mNativeViewHolder.titleView;
                    if (titleView != null && headLine != null) {
                        titleView.setText(headLine);
                    }
                }
                if (mNativeViewHolder.textView != null) {
                    String body = nativeAd.getDescription();
                    TextView bodyView = mNativeViewHolder.textView;
                    if (bodyView != null && body != null) {
                        bodyView.setText(body);
                    }
                }

                if (mNativeViewHolder.callToActionView != null) {
                    // The SDK's download button label is used as the call-to-action text.
                    String callToAction = nativeAd.getDownloadButtonLabel();
                    TextView callToActionView = mNativeViewHolder.callToActionView;
                    if (callToActionView != null && callToAction != null) {
                        callToActionView.setText(callToAction);
                    }
                }

                // Attached before registration, so download events for this ad reach the shared
                // one-shot listener below.
                nativeAd.setDownloadListener(appDownloadListener);
                if (mNativeViewHolder.container != null) {
                    if (clickableViews.size() == 0) {
                        clickableViews.add(mNativeViewHolder.mediaView);
                    }
                    // Registration needs a live Activity from ActivityTracker; when none is
                    // tracked, the views are still filled but no click or impression callbacks are
                    // registered.
                    WeakReference<Activity> activityRef = ActivityTracker.getInstance().getActivity();
                    if (activityRef != null && activityRef.get() != null) {
                        nativeAd.registerAdInteractionViews(activityRef.get(), mNativeViewHolder.container,
                                clickableViews, new NativeAd.AdInteractionListener() {
                                    @Override
                                    public void onAdClick(NativeAd ad, View view) {
                                        notifyAdClicked();
                                    }

                                    @Override
                                    public void onAdShow(NativeAd ad) {
                                        notifyAdImpressed();
                                    }

                                    @Override
                                    public void onAdError(NativeAd ad, int errorCode, String errorMsg) {
                                        // SDK errors go through notifyAdImpressed with the error
                                        // code and a message prefixed with "onAdError".
                                        notifyAdImpressed(errorCode, "onAdError" + errorMsg);
                                    }
                                });
                    }
                }
            }


            @Override
            public void setContentNative(@Nullable List<NativeAd> contentNative) {
                if (contentNative != null && contentNative.size() > 0) {
                    NativeAd nativeAdMain = contentNative.get(0);
                    if (nativeAdMain != null) {
                        // Media mode 1002 is classified as video; any other mode counts as image.
                        AdType adType = nativeAdMain.getMediaMode() == 1002 ? AdType.AD_TYPE_VIDEO : AdType.AD_TYPE_IMAGE;
                        List<NativeImage> images = nativeAdMain.getImageList();
                        String imageUrl = null;
                        if (images != null && images.size() > 0) {
                            // Only the first image's URL becomes the main image; with no images
                            // the main image URL stays null.
                            imageUrl = images.get(0).getImageUrl();
                        }
                        NativeContentBuilder builder = new NativeContentBuilder(this, mBaseAdParameter);
                        builder.withBanner(false);
                        builder.withNative(true);
                        // The click type is fixed to download for every ad.
                        builder.withAdAction(ClickType.TYPE_DOWNLOAD);
                        builder.withAdCategory(adType);
                        builder.withIconImageUrl(nativeAdMain.getIcon());
                        builder.withMainImageUrl(imageUrl);
                        builder.withTitle(nativeAdMain.getTitle());
                        builder.withText(nativeAdMain.getDescription());
                        builder.build();
                    }
                }
            }


            /**
             * Picks the clickable views. When a parameter is present, the configured source list
             * contains this ad's source tag and the placement check passes, each non-null holder
             * view whose type is among the configured CTA types is added; otherwise only the CTA
             * view, or the container when there is no CTA view.
             */
            private List<View> setCTAViews(NativeViewHolder nativeViewHo) {
                List viewList = new ArrayList();
                boolean flag = false;

                // An empty configured placement string allows every placement; otherwise unitId
                // must appear in it. String.contains tests for a substring, so unit "12" matches a
                // configured "123".
                if (TextUtils.isEmpty(NativeCtaConfig.getInstance(mContext).getCtaPid())) {
                    flag = true;
                } else {
                    if (mBaseAdParameter != null && NativeCtaConfig.getInstance(mContext).getCtaPid().contains(mBaseAdParameter.unitId)) {
                        flag = true;
                    }
                }


                if (nativeViewHo != null) {
                    Log.d(TAG, "setCTAViews: " + "callToActionView" + nativeViewHo.callToActionView);
                    Log.d(TAG, "setCTAViews: " + "mainView" + nativeViewHo.container);
                    Log.d(TAG, "setCTAViews: " + "titleView" + nativeViewHo.titleView);
                    Log.d(TAG, "setCTAViews: " + "adIconView" + nativeViewHo.iconView);
                    Log.d(TAG, "setCTAViews: " + "mediaView" + nativeViewHo.mediaView);
                    Log.d(TAG, "setCTAViews: " + "mediaView" + nativeViewHo.mediaView);
                }

                // Configured views are clickable only for a listed source and placement
                boolean conditionSuccess = true;
                if (mBaseAdParameter == null || !NativeCtaConfig.getInstance(mContext).getSource().contains(mBaseAdParameter.sourceTag) || !flag) {
                    conditionSuccess = false;
                }

                if (conditionSuccess) {
                    if (nativeViewHo.container != null && NativeCtaConfig.getInstance(mContext).getCtaType().contains(NativeViewType.MAIN_VIEW)) {
                        viewList.add(nativeViewHo.container);
                    }
                    if (nativeViewHo.mediaView != null && NativeCtaConfig.getInstance(mContext).getCtaType().contains(NativeViewType.MEDIA_VIEW)) {
                        viewList.add(nativeViewHo.mediaView);
                    }
                    if (nativeViewHo.iconView != null && NativeCtaConfig.getInstance(mContext).getCtaType().contains(NativeViewType.ICON_VIEW)) {
                        viewList.add(nativeViewHo.iconView);
                    }
                    if(nativeViewHo.titleView != null & NativeCtaConfig.getInstance(mContext).getCtaType().contains(NativeViewType.TITLE_VIEW)){
                        viewList.add(nativeViewHo.titleView);
                    }
                    if(nativeViewHo.textView != null & NativeCtaConfig.getInstance(mContext).getCtaType().contains(NativeViewType.TEXT_VIEW)){
                        viewList.add(nativeViewHo.textView);
                    }
                    if(nativeViewHo.callToActionView != null & NativeCtaConfig.getInstance(mContext).getCtaType().contains(NativeViewType.CALL_TO_ACTION_VIEW)){
                        viewList.add(nativeViewHo.callToActionView);
                    }
                } else {
                    // Fallback list: the CTA view alone, or the container when the holder has no
                    // CTA view.
                    if (nativeViewHo.callToActionView != null) {
                        viewList.add(nativeViewHo.callToActionView);
                    } else {
                        viewList.add(nativeViewHo.container);
                    }
                }
                return viewList;
            }


            /**
             * Meets the SDK's video listener interface; every callback is empty, so video events
             * are not passed on.
             */
            public static class MyVideoAdListener implements NativeAd.VideoAdListener {
                @Override
                public void onVideoLoad(NativeAd ad) {
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                }

                @Override
                public void onVideoStartPlay(NativeAd ad) {
                }

                @Override
                public void onVideoPaused(NativeAd ad) {
                }

                @Override
                public void onVideoComplete(NativeAd ad) {
                }

                @Override
                public void onProgressUpdate(long current, long duration) {

                }

                @Override
                public void onVideoCached(NativeAd nativeAd) {

                }
            }

            /**
             * One instance per ad object, shared by every onPrepare call, so its flags limit the
             * download-finished and installed reports to once per ad object.
             */
            public final AppDownloadListener appDownloadListener = new AppDownloadListener() {
                // Blocks repeated finish callbacks for the same ad object.
                boolean isDownloadFinish = false;
                boolean isInstall = false;

                @Override
                public void onIdle() {
                }

                @Override
                public void onDownloadStart(long totalBytes, String url, String fileName) {
                }

                @Override
                public void onDownloadActive(long l, long l1, String s, String s1) {

                }

                @Override
                public void onDownloadPaused(long l, long l1, String s, String s1) {

                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String url, String fileName) {
                    // Failures are passed to the base class by file name only, with no once-only
                    // guard.
                    KlevinStaticNativeAd.super.onDownloadFailed(fileName);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String url, String fileName) {
                    if (isDownloadFinish) {
                        return;
                    }
                    isDownloadFinish = true;
                    // Order: base download handling, then notifyDownloadEnd with the source and
                    // parse tags, then an AdEvent of type DONE bound with the preload duration.
                    KlevinStaticNativeAd.super.onDownloadFinished(fileName);
                    notifyDownloadEnd(url, sourceTag, sourceTypeTag,fileName,getUnitId(),null);
                    if (mBaseAdParameter != null) {
                        // loadedTime is overwritten with the finish time from the boot-relative
                        // elapsedRealtime clock before the event is bound.
                        mBaseAdParameter.loadedTime = SystemClock.elapsedRealtime();
                        AdEvent mAdEvent = new AdEvent();
                        mAdEvent.bind(mBaseAdParameter, mBaseAdParameter.getPreloadDuration(), AdEventType.DONE);
                        EventReporter.report(mAdEvent);
                    }
                }

                @Override
                public void onInstalled(String url, String fileName) {
                    if (isInstall) {
                        return;
                    }
                    isInstall = true;
                    // Same once-only pattern as download finish: base handling, notifyInstalled,
                    // then an INSTALLED event.
                    KlevinStaticNativeAd.super.onInstalled(fileName);
                    notifyInstalled(url, sourceTag, sourceTypeTag,fileName,getUnitId(),null);
                    if (mBaseAdParameter != null) {
                        // readyTime is stamped at install time, and the INSTALLED event is bound
                        // with getRewardWaitDuration.
                        mBaseAdParameter.readyTime = SystemClock.elapsedRealtime();
                        AdEvent mAdEvent = new AdEvent();
                        mAdEvent.bind(mBaseAdParameter, mBaseAdParameter.getRewardWaitDuration(), AdEventType.INSTALLED);
                        EventReporter.report(mAdEvent);
                    }
                }
            };

            /**
             * No dislike dialog is offered; the call does nothing.
             */
            @Override
            public void showDislikeDialog() {

            }
        }
    }
}
