/*
 * Adapts the Ks native ad SDK to the mediation layer's native ad contract. KwadNativeAd is the
 * network entry point: init starts the SDK, isSupport checks that the SDK classes are present, and
 * loadAd creates a KwadStaticNativeAd loader and starts it. The loader requests one ad through
 * KsAdSDK's load manager and reports through succeed or fail. On success, onHulkAdSucceed wraps
 * the delivered KsNativeAd in a KwadStaticNative. That object serves app metadata and content, and
 * its onPrepare binds SDK click and impression callbacks to the holder's views, renders media by
 * material type and attaches a download listener that rewrites the call-to-action text.
 */
package org.lorvaria.mediation.kwad.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.config.NativeCtaConfig;
import ads.nativead.holder.AbstractNativeAdLoader;
import ads.nativead.holder.BaseNativeAd;
import ads.nativead.holder.NativeAdListener;
import ads.nativead.holder.NativeViewHolder;
import ad.mediation.sdk.base.nativead.NativeViewType;
import ads.nativead.holder.StaticNativeAdImpl;
import app.ad.core.model.BaseAdParameter;
import app.ad.model.AdFormat;
import app.ads.network.loader.AdTextHelper;
import app.hulk.core.ActivityTracker;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import ad.mediation.sdk.event.AdEvent;
import app.ad.sdk.tracking.EventReporter;
import ad.mediation.sdk.event.AdEventType;
import app.ad.sdk.tracking.resolve.ResolveAdData;
import app.hulk.core.util.ErrorMessageUtils;
import ad.util.ImageLoader;
import com.google.common.base.Optional;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.kwad.adapter.util.Converts;

/**
 * Network entry for the "kw" source. Each loadAd call overwrites kwadStaticNativeAd with a new
 * loader, so the field only ever points at the latest request.
 */
public class KwadNativeAd extends BaseCustomNetWork<StaticNativeAdImpl, NativeAdListener> {

    public KwadStaticNativeAd kwadStaticNativeAd;

    /**
     * Runs the base initialization before starting the SDK through KwadSdk.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        KwadSdk.init(context);
    }

    /**
     * Reports support only when KsAdSDK can be loaded by name. Catching Throwable rather than
     * Exception means both a missing class and a linkage error during loading yield false instead
     * of propagating.
     */
    @Override
    public boolean isSupport() {
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
            return true;
        } catch (Throwable ignored) {
        }

        return false;
    }

    /**
     * Builds a fresh loader bound to this request and listener, tagged with getSourceParseTag(),
     * and starts it at once. Results reach the listener through the loader, not through a return
     * value.
     */
    @Override
    public void loadAd(Context context, StaticNativeAdImpl hulkNativeAdRequestParam, NativeAdListener hulkNativeAdLoadListener) {
        kwadStaticNativeAd = new KwadStaticNativeAd(context, hulkNativeAdRequestParam, hulkNativeAdLoadListener, getSourceParseTag());
        kwadStaticNativeAd.load();
    }

    @Override
    public void destroy() {

    }

    /**
     * This tag becomes the loader's sourceTypeTag, which prefixes formatted failure messages and
     * is passed into download and install notifications.
     */
    @Override
    public String getSourceParseTag() {
        return "kw";
    }


    @Override
    public String getSourceTag() {
        return "kw";
    }

    /**
     * Loader for a single native ad. onHulkAdLoad issues the request and ends in succeed or fail,
     * and onHulkAdSucceed turns the delivered KsNativeAd into the BaseNativeAd handed onward.
     */
    public static class KwadStaticNativeAd extends AbstractNativeAdLoader<KsNativeAd> {

        /**
         * May be null, since it is forwarded unchanged from the constructor argument.
         */
        @Nullable
        public final String sourceTypeTag;


        public KwadStaticNativeAd(Context context, StaticNativeAdImpl hulkNativeAdRequestParam, NativeAdListener hulkNativeAdLoadListener, @Nullable String sourceTypeTag) {
            super(context, hulkNativeAdRequestParam, hulkNativeAdLoadListener);
            this.sourceTypeTag = sourceTypeTag;
        }

        @Override
        public void onHulkAdLoad() {

            // When the SDK is not initialized yet, init is started here but this request still
            // fails at once with KW_SDK_NOT_INIT. Only a later load can benefit from that init.
            if (!KwadSdk.isKwInit()) {
                KwadSdk.init(mContext);
                ErrorCode errorCode = new ErrorCode(AdErrorCode.KW_SDK_NOT_INIT.code, AdErrorCode.KW_SDK_NOT_INIT.desc);
                fail(errorCode, errorCode.code);
                return;
            }
            try {
                // placementId must parse as a long; a parse failure lands in the catch below,
                // which reports it as a failed load.
                KsScene scene = new KsScene.Builder(Long.parseLong(placementId))
                        .adNum(1)
                        .build();
                // adNum(1) asks for one ad. Exactly one of the two listener callbacks below
                // decides the outcome.
                KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {

                    @Override
                    public void onError(int i, String s) {
                        // The SDK code is mapped through Converts, while the raw pair goes into
                        // the text. For example, code 5 with message "x" yields "(5,x)" after the
                        // tag.
                        ErrorCode errorCode = Converts.convertErrorCode(i, s);
                        fail(errorCode, ErrorMessageUtils.format(sourceTypeTag, "(" + i + "," + s + ")"));
                    }

                    @Override
                    public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                        // Only the first ad is used. A null or empty list is reported as
                        // NETWORK_NO_FILL rather than as success.
                        if (null != list && list.size() > 0) {
                            KsNativeAd ksNativeAd = list.get(0);
                            // The ad's eCPM is copied into bidFloor before succeed, so the price
                            // is already set when success is reported.
                            if (null != mLoadAdBase) {
                                mLoadAdBase.bidFloor = ksNativeAd.getECPM();
                            }

                            succeed(ksNativeAd);
                            return;
                        }
                        AdErrorCode errorDataEmpty = AdErrorCode.NETWORK_NO_FILL;
                        ErrorCode errorCode = new ErrorCode(errorDataEmpty.code, errorDataEmpty.desc);
                        fail(errorCode, ErrorMessageUtils.format(sourceTypeTag, "(" + errorCode.code + "," + errorCode.message + ")"));
                    }
                });
            } catch (Exception exception) {
                // Any exception thrown while building or issuing the request is reported under the
                // no-fill code, with the exception message in place of an SDK code.
                ErrorCode errorCode = new ErrorCode(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.desc);
                fail(errorCode, ErrorMessageUtils.format(sourceTypeTag, "(" + errorCode.code + "," + exception.getMessage() + ")"));
            }

        }

        @Override
        public void onHulkAdDestroy() {

        }

        @Override
        public AdFormat onHulkAdStyle() {
            return AdFormat.TYPE_NATIVE;
        }

        @Override
        public BaseNativeAd<KsNativeAd> onHulkAdSucceed(KsNativeAd ksNativeAd) {
            return new KwadStaticNative(mContext, this, ksNativeAd);
        }

        @Override
        public boolean onHulkAdError(ErrorCode errorCode) {
            // Returns false for every error code, without inspecting it.
            return false;
        }
    }

    /**
     * Wraps one KsNativeAd. It keeps its own context and ad references for the overrides below,
     * and holds the image views it loads into so onDestroy can release them.
     */
    public static class KwadStaticNative extends BaseNativeAd<KsNativeAd> {

        public Context mContext;

        public KsNativeAd ksNativeAd;


        public KwadStaticNative(Context context, AbstractNativeAdLoader adLoader, @Nullable KsNativeAd ksNativeAd) {
            super(context, adLoader, ksNativeAd);
            mContext = context;
            this.ksNativeAd = ksNativeAd;
        }

        @Override
        public int getInteractionType() {
            // Passes through only the SDK value 1. Any other SDK value, or a null ad, falls back
            // to the base class result.
            if (ksNativeAd != null && ksNativeAd.getInteractionType() == 1) {
                return 1;
            }
            return super.getInteractionType();
        }

        @Override
        @NonNull
        public Optional<String> getAppPackageName() {
            // The package, name and icon getters expose data only for interaction type 1.
            // Otherwise they return absent, and a null SDK value also becomes absent through
            // fromNullable.
            if (ksNativeAd != null && ksNativeAd.getInteractionType() == 1) {
                return Optional.fromNullable(ksNativeAd.getAppPackageName());
            }
            return Optional.absent();
        }

        @Override
        @NonNull
        public Optional<String> getAppName() {
            if (ksNativeAd != null && ksNativeAd.getInteractionType() == 1) {
                return Optional.fromNullable(ksNativeAd.getAppName());
            }
            return Optional.absent();
        }

        @Override
        @NonNull
        public Optional<String> getAppIconUrl() {
            if (ksNativeAd != null && ksNativeAd.getInteractionType() == 1) {
                return Optional.fromNullable(ksNativeAd.getAppIconUrl());
            }
            return Optional.absent();
        }

        @Override
        public void setContentNative(@Nullable KsNativeAd nativeAd) {

            // Fills the base content from the ad: description as text, app name as title, app icon
            // as icon image, no main image, and native rather than banner. The call-to-action
            // label comes from getCall2ActionContent.
            NativeContentBuilder nativeContentBuild = new NativeContentBuilder(this, mBaseAdParameter);
            nativeContentBuild.withText(nativeAd.getAdDescription());
            nativeContentBuild.withCallToAction(getCall2ActionContent());
            nativeContentBuild.withTitle(nativeAd.getAppName());
            nativeContentBuild.withIconImageUrl(nativeAd.getAppIconUrl());
            nativeContentBuild.withMainImageUrl(null);
            nativeContentBuild.withBanner(false);
            nativeContentBuild.withNative(true);
            nativeContentBuild.build();
        }

        private String getCall2ActionContent() {
            // Uses the SDK's own action description when non-empty. Otherwise it returns one of
            // two fixed labels, chosen by whether the interaction type is 1.
            if (!TextUtils.isEmpty(ksNativeAd.getActionDescription())) {
                return ksNativeAd.getActionDescription();
            }
            if (ksNativeAd.getInteractionType() != 1) {
                return "查看详情";
            }
            return "立即下载";
        }

        @Override
        public void showDislikeDialog() {

        }

        @Override
        public ResolveAdData getResolveAdData() {
            // Built from the ad and parameters on the first call, then cached in mResolveAdData,
            // so later calls return the same object.
            if (null == mResolveAdData) {
                mResolveAdData = KwadInitHelper.getKwadNativeAdAdvertiserInfo(ksNativeAd, mBaseAdParameter);
            }
            return mResolveAdData;
        }

        @Override
        public void onDestroy() {
            // Removing the download listener stops later download callbacks from writing into the
            // call-to-action view. Image loads are then released only on views that onPrepare
            // actually assigned.
            ksNativeAd.setDownloadListener(null);

            if (null != mMediaView) {
                ImageLoader.releaseView(mContext, mMediaView);
            }
            if (null != mAdIconView) {
                ImageLoader.releaseView(mContext, mAdIconView);
            }
        }


        /**
         * Created by onPrepare inside the ad-choices container to show the SDK's source logo.
         */
        public ImageView mLogoView;

        /**
         * Created by setAndAddView for image materials 2 and 3. It stays null for video, and when
         * onPrepare returns before rendering.
         */
        public ImageView mMediaView;

        /**
         * Set only when the holder has an icon view and getIconImageUrl is non-empty. onDestroy
         * releases it.
         */
        public ImageView mAdIconView;

        @Override
        public void onPrepare(NativeViewHolder nativeViewHolder, @Nullable List<View> clickViewList) {
            // notifyCallShowAd runs before any check, so it fires even when the ad, container or
            // activity is missing. The steps that follow are: collect click views, register
            // interaction, render media, fill text, add the logo, then load the icon.
            notifyCallShowAd();
            if (null == ksNativeAd) {
                return;
            }

            // Caller-supplied click views come first, then the CTA views from setCTAViews. The
            // container is added only when both lists are empty.
            List<View> allClickViewList = new ArrayList<>();
            if (null != clickViewList) {
                allClickViewList.addAll(clickViewList);
            }
            View mainView = nativeViewHolder.container;
            if (null == mainView) {
                return;
            }

            allClickViewList.addAll(setCTAViews(nativeViewHolder));
            if (allClickViewList.size() == 0) {
                allClickViewList.add(nativeViewHolder.container);
            }

            // Registration needs a live Activity from ActivityTracker. Without one the method
            // returns here, so no media, text, logo or icon is bound either.
            WeakReference<Activity> activityRef = ActivityTracker.getInstance().getActivity();
            if (activityRef == null || null == activityRef.get()) {
                return;
            }
            // SDK clicks and impressions are forwarded to notifyAdClicked and notifyAdImpressed.
            // handleDownloadDialog returns false and does nothing with the given listener.
            ksNativeAd.registerViewForInteraction(activityRef.get(), mainView, allClickViewList, new KsNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                    notifyAdClicked();
                }

                @Override
                public void onAdShow(KsNativeAd ksNativeAd) {
                    notifyAdImpressed();
                }

                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    return false;
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }
            });

            // Material 1 gets the SDK's video view, 3 loads the first valid image in the list, and
            // 2 loads the first image as a cover with the app icon as fallback. Any other value
            // renders no media.
            int materialType = ksNativeAd.getMaterialType();

            if (materialType == 1) {
                //render video view
                View videoView = ksNativeAd.getVideoView(mContext, false);
                if (videoView != null) {
                    // A video view still attached elsewhere is detached by clearing its old
                    // parent. Android's addView throws IllegalStateException for a child that
                    // already has a parent.
                    if (null != videoView.getParent()) {
                        ((ViewGroup) videoView.getParent()).removeAllViews();
                    }
                    if (nativeViewHolder.mediaView != null) {
                        nativeViewHolder.mediaView.removeAllViews();
                        nativeViewHolder.mediaView.addView(videoView);
                    }
                }
            } else if (materialType == 3) {
                setAndAddView(nativeViewHolder);
                List<KsImage> imageList = ksNativeAd.getImageList();
                if (imageList != null && !imageList.isEmpty()) {
                    // Loads only the first entry that is non-null and valid. For example, with
                    // [null, invalid, valid, valid] the third entry is loaded and the loop stops.
                    for (int i = 0; i < imageList.size(); i++) {
                        KsImage image = ksNativeAd.getImageList().get(i);
                        if (image != null && image.isValid()) {
                            ImageLoader.loadImage(mContext, image.getImageUrl(), mMediaView);
                            break;
                        }
                    }
                }
            } else if (materialType == 2) {
                setAndAddView(nativeViewHolder);
                //render cover image
                try {
                    // Any failure reading the first image, such as a null or empty list, falls
                    // into the catch, which loads the app icon into the same view instead.
                    KsImage ksImage = ksNativeAd.getImageList().get(0);
                    ImageLoader.loadImageAlt(mContext, ksImage.getImageUrl(), mMediaView);
                } catch (Exception e) {
                    ImageLoader.loadImageAlt(mContext, ksNativeAd.getAppIconUrl(), mMediaView);
                }
            }

            if (nativeViewHolder.titleView != null) {
                String title = ksNativeAd.getAppName();
                if (nativeViewHolder.titleView != null && title != null) {
                    nativeViewHolder.titleView.setText(title);
                }
            }
            if (nativeViewHolder.textView != null) {
                String body = ksNativeAd.getAdDescription();
                if (nativeViewHolder.textView != null && body != null) {
                    nativeViewHolder.textView.setText(body);
                }
            }
            // The SDK's action description is set first, and bindDownloadListener may later
            // overwrite it with download state. AdTextHelper.applyText then runs last, receiving
            // whether the interaction type is 1.
            if (nativeViewHolder.callToActionView != null) {
                String cta = ksNativeAd.getActionDescription();
                if (nativeViewHolder.callToActionView != null) {
                    nativeViewHolder.callToActionView.setText(cta);
                    bindDownloadListener(nativeViewHolder.callToActionView, ksNativeAd);
                }

                AdTextHelper.applyText(mContext, nativeViewHolder.callToActionView, mBaseAdParameter.sourceTag, mBaseAdParameter.unitId, ksNativeAd.getInteractionType() == 1);
            }
            // Places the SDK logo at index 0 right-aligned in the ad-choices container. The view
            // is added even when the URL is empty, so it then stays blank.
            ViewGroup frameLayout = nativeViewHolder.adChoicesContainer;
            if (frameLayout != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.RIGHT;
                mLogoView = new ImageView(mContext);
                mLogoView.setLayoutParams(layoutParams);
                mLogoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                String imageUrl = ksNativeAd.getAdSourceLogoUrl(0);
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageLoader.loadImage(mContext, imageUrl, mLogoView);
                }
                frameLayout.addView(mLogoView);
            }
            // The icon view is touched only when the base getIconImageUrl is non-empty. Visibility
            // is then decided by the SDK's own icon URL: hidden when empty, loaded and shown
            // otherwise.
            if (null != nativeViewHolder.iconView) {
                if (!TextUtils.isEmpty(getIconImageUrl())) {
                    mAdIconView = nativeViewHolder.iconView;
                    if (TextUtils.isEmpty(ksNativeAd.getAppIconUrl())) {
                        nativeViewHolder.iconView.setVisibility(View.GONE);
                    } else {
                        nativeViewHolder.iconView.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(mContext, ksNativeAd.getAppIconUrl(), nativeViewHolder.iconView);
                    }
                }

            }

        }


        /**
         * Attaches a listener only for interaction type 1. The listener rewrites the
         * call-to-action view for each download state: the description or a fixed label when idle,
         * progress as N/100, then fixed labels after finish and install.
         */
        private void bindDownloadListener(TextView view, KsNativeAd ksNativeAd) {
            if (ksNativeAd.getInteractionType() != 1) {
                return;
            }
            ksNativeAd.setDownloadListener(new KsAppDownloadListener() {

                // These flags make onDownloadFinished and onInstalled act once per listener, even
                // if the SDK repeats the callback.
                public boolean isDownloadFinish;

                public boolean isInstall;

                @Override
                public void onIdle() {

                    if (!TextUtils.isEmpty(ksNativeAd.getActionDescription())) {
                        view.setText(ksNativeAd.getActionDescription());
                        return;
                    }
                    view.setText("立即下载");
                }

                @Override
                public void onDownloadStarted() {

                }

                @Override
                public void onProgressUpdate(int progress) {
                    // Formats progress as text, so 42 shows as "42/100".
                    view.setText(String.format("%s/100", progress));
                }

                @Override
                public void onDownloadFinished() {
                    // On the first finish this notifies the base and the listeners, switches the
                    // label, and stamps loadedTime with elapsedRealtime before reporting a DONE
                    // event with the preload duration. The event is sent only when parameters
                    // exist.
                    if (isDownloadFinish) {
                        return;
                    }
                    isDownloadFinish = true;
                    KwadStaticNative.this.onDownloadFinished(ksNativeAd.getAppName());
                    notifyDownloadEnd(null, sourceTag, sourceTypeTag, ksNativeAd.getAppName(), getUnitId(), ksNativeAd.getAppPackageName());
                    view.setText("立即安装");

                    BaseAdParameter baseAdParameter = mBaseAdParameter;
                    if (null != baseAdParameter) {
                        baseAdParameter.loadedTime = SystemClock.elapsedRealtime();
                        AdEvent adEvent = new AdEvent();
                        adEvent.bind(
                                mBaseAdParameter,
                                mBaseAdParameter.getPreloadDuration(),
                                AdEventType.DONE);

                        EventReporter.report(adEvent);
                    }
                }

                @Override
                public void onDownloadFailed() {

                }

                @Override
                public void onInstalled() {

                    // On the first install this notifies the base and the listeners, switches the
                    // label, and stamps readyTime before reporting an INSTALLED event with the
                    // reward wait duration. The event is sent only when parameters exist.
                    if (isInstall) {
                        return;
                    }
                    isInstall = true;
                    KwadStaticNative.this.onInstalled(ksNativeAd.getAppName());
                    notifyInstalled(null, sourceTag, sourceTypeTag, ksNativeAd.getAppName(), getUnitId(), ksNativeAd.getAppPackageName());
                    view.setText("立即打开");

                    BaseAdParameter baseAdParameter = mBaseAdParameter;
                    if (null != baseAdParameter) {
                        baseAdParameter.readyTime = SystemClock.elapsedRealtime();
                        AdEvent adEvent = new AdEvent();
                        adEvent.bind(
                                mBaseAdParameter,
                                mBaseAdParameter.getRewardWaitDuration(),
                                AdEventType.INSTALLED);

                        EventReporter.report(adEvent);
                    }
                }
            });
        }

        /**
         * Creates a new full-width, wrap-height image view and replaces the holder's media content
         * with it. mMediaView is assigned even when the holder has no media view, so later loads
         * target a detached view.
         */
        private void setAndAddView(NativeViewHolder nativeViewHolder) {
            mMediaView = new ImageView(mContext);
            mMediaView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mMediaView.setLayoutParams(layoutParams);
            if (nativeViewHolder.mediaView != null) {
                nativeViewHolder.mediaView.removeAllViews();
                nativeViewHolder.mediaView.addView(mMediaView);
            }
        }

        private List<View> setCTAViews(NativeViewHolder nativeViewHolder) {

            List<View> clickViewList = new ArrayList<>();

            // True when the config's CTA pid text is empty, or when it contains this unit id as
            // text.
            boolean containCtaSource = TextUtils.isEmpty(NativeCtaConfig.getInstance(mContext).getCtaPid())
                    || (null != mBaseAdParameter && NativeCtaConfig.getInstance(mContext).getCtaPid().contains(mBaseAdParameter.unitId));

            if (null != nativeViewHolder) {
                Log.d(TAG, "setCTAViews: callToActionView" + nativeViewHolder.callToActionView);
                Log.d(TAG, "setCTAViews: mainView" + nativeViewHolder.container);
                Log.d(TAG, "setCTAViews: titleView" + nativeViewHolder.titleView);
                Log.d(TAG, "setCTAViews: adIconView" + nativeViewHolder.iconView);
                Log.d(TAG, "setCTAViews: mediaView" + nativeViewHolder.mediaView);
                Log.d(TAG, "setCTAViews: mediaView" + nativeViewHolder.mediaView);
            }

            // Configured click views apply only when the source tag is listed in the config and
            // containCtaSource holds. Each holder view whose type the config lists is then added,
            // in the order main, media, icon, title, text, call-to-action.
            if (null != mBaseAdParameter
                    && NativeCtaConfig.getInstance(mContext).getSource().contains(mBaseAdParameter.sourceTag)
                    && containCtaSource) {

                if (null != nativeViewHolder.container && NativeCtaConfig.getInstance(mContext).getCtaType().contains(NativeViewType.MAIN_VIEW)) {
                    clickViewList.add(nativeViewHolder.container);
                }
                if (null != nativeViewHolder.mediaView && NativeCtaConfig.getInstance(mContext).getCtaType().contains(NativeViewType.MEDIA_VIEW)) {
                    clickViewList.add(nativeViewHolder.mediaView);
                }
                if (null != nativeViewHolder.iconView && NativeCtaConfig.getInstance(mContext).getCtaType().contains(NativeViewType.ICON_VIEW)) {
                    clickViewList.add(nativeViewHolder.iconView);
                }
                if (null != nativeViewHolder.titleView & NativeCtaConfig.getInstance(mContext).getCtaType().contains(NativeViewType.TITLE_VIEW)) {
                    clickViewList.add(nativeViewHolder.titleView);
                }
                if (null != nativeViewHolder.textView & NativeCtaConfig.getInstance(mContext).getCtaType().contains(NativeViewType.TEXT_VIEW)) {
                    clickViewList.add(nativeViewHolder.textView);
                }
                if (null != nativeViewHolder.callToActionView & NativeCtaConfig.getInstance(mContext).getCtaType().contains(NativeViewType.CALL_TO_ACTION_VIEW)) {
                    clickViewList.add(nativeViewHolder.callToActionView);
                }

            } else {
                // Otherwise only the call-to-action view is clickable, or the container when there
                // is no call-to-action view.
                if (null != nativeViewHolder.callToActionView) {
                    clickViewList.add(nativeViewHolder.callToActionView);
                } else {
                    clickViewList.add(nativeViewHolder.container);
                }
            }
            return clickViewList;
        }
    }


    /**
     * DEBUG is fixed at false, and TAG labels the log lines written in setCTAViews.
     */
    public static final boolean DEBUG = false;
    public static final String TAG = "Hulk.KwadNativeAd";
}
