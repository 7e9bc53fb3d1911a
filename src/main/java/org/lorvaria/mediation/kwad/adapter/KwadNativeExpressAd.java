/*
 * Loads one template-rendered feed ad from KsAdSDK and wraps it as a native ad for the mediation
 * layer. loadAd builds a KwadNativeExpressAdLoader, and its onHulkAdLoad runs loadNativeAd. That
 * method checks SDK init and the placement id, requests a single config feed ad, copies its eCPM
 * into the load parameters and passes it to succeed; onHulkAdSucceed wraps it in a
 * KwadStaticNativeExpressAd. At display time, onPrepare takes the SDK's own rendered view, wires
 * the impression, click and dislike callbacks, and centers that view in the holder's container.
 * Every failed step reports through fail with an ErrorCode.
 */
package org.lorvaria.mediation.kwad.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.ad.model.AdFormat;
import app.ad.model.AdType;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import ads.nativead.holder.AbstractNativeAdLoader;
import ads.nativead.holder.BaseNativeAd;
import ads.nativead.holder.NativeAdListener;
import ads.nativead.holder.NativeViewHolder;
import ads.nativead.holder.StaticNativeAdImpl;
import app.ad.sdk.tracking.resolve.ResolveAdData;
import app.hulk.core.util.ErrorMessageUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.kwad.adapter.util.Converts;

/**
 * The lint check is silenced because TAG is 24 characters long, one over the 23-character log-tag
 * limit that lint warns about.
 */
@SuppressLint("LongLogTag")
public class KwadNativeExpressAd extends BaseCustomNetWork<StaticNativeAdImpl, NativeAdListener> {

    public static final String TAG = "Hulk.KwadNativeExpressAd";
    public KwadNativeAd.KwadStaticNativeAd kwadStaticNativeAd;

    public static final boolean DEBUG = false;

    /**
     * The loader is not stored on this object, so each call runs independently and the adapter
     * keeps no per-request state; getSourceParseTag becomes the prefix of the loader's error
     * messages.
     */
    @Override
    public void loadAd(Context context, StaticNativeAdImpl adsPlaceParam, NativeAdListener customEventListener) {

        final KwadNativeExpressAdLoader kwadNativeAdLoader = new KwadNativeExpressAdLoader(context,
                adsPlaceParam, customEventListener, getSourceParseTag());
        kwadNativeAdLoader.load();
    }


    /**
     * Catching Throwable rather than only ClassNotFoundException also turns NoClassDefFoundError
     * and other linkage errors into false.
     */
    @Override
    public boolean isSupport() {
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
            return true;
        } catch (Throwable e) {
            return false;
        }

    }

    @Override
    public String getSourceTag() {
        // All three adapters return "kw" here; only getSourceParseTag differs per ad format.
        return "kw";
    }

    @Override
    public void init(Context context) {
        // The base init runs before the SDK starts.
        super.init(context);

        KwadSdk.init(context);
    }

    @Override
    public String getSourceParseTag() {
        return "kwne";
    }

    @Override
    public void destroy() {

    }

    /**
     * Wraps a single KsFeedAd. onDestroy clears mFeedAd and mContext, and after that onPrepare
     * returns without showing anything.
     */
    public static class KwadStaticNativeExpressAd extends BaseNativeAd<KsFeedAd> {

        public KsFeedAd mFeedAd;
        public Context mContext;

        public KwadStaticNativeExpressAd(Context context, AbstractNativeAdLoader nativeAdLoader, @Nullable KsFeedAd baseNativeAdParam) {
            super(context, nativeAdLoader, baseNativeAdParam);
            mFeedAd = baseNativeAdParam;
            mContext = context;

        }

        @Override
        public ResolveAdData getResolveAdData() {
            // Computed once and cached in mResolveAdData, so later calls return the first result
            // even after onDestroy clears mFeedAd.
            if (mResolveAdData == null) {
                mResolveAdData = KwadInitHelper.getKwadFeedAdAdvertiserInfo(mFeedAd, mBaseAdParameter);
            }
            return mResolveAdData;
        }


        @Override
        public void onDestroy() {
            mFeedAd = null;
            mContext = null;
        }

        @Override
        public void setContentNative(@Nullable KsFeedAd ksFeedAd) {
            // A null ad leaves the content untouched. A missing material type falls back to image,
            // and the builder is marked as native, not banner, before build runs.
            if (ksFeedAd != null) {

                AdType adCategory = mBaseAdParameter.adMaterialType;
                if (adCategory == null) {
                    adCategory = AdType.AD_TYPE_IMAGE;
                }
                NativeContentBuilder nativeContentBuilder = new NativeContentBuilder(this, mBaseAdParameter);
                nativeContentBuilder.withBanner(false);
                nativeContentBuilder.withNative(true);
                nativeContentBuilder.withAdCategory(adCategory);
                nativeContentBuilder.build();
            }
        }

        @Override
        public long getExpiredTime() {
            // 30 × 60 × 1000 = 1,800,000 ms, so a loaded ad counts as valid for 30 minutes.
            return 30 * 60 * 1000L;
        }

        @Override
        public void onPrepare(NativeViewHolder nativeViewHolder, @Nullable List<View> clickViews) {

            // This runs before any check, so a show attempt is reported even when the holder,
            // container or ad is missing and nothing gets displayed.
            notifyCallShowAd();
            if (nativeViewHolder == null || mFeedAd == null || nativeViewHolder.container == null) {
                return;
            }

            // The SDK renders the ad itself; if it returns no view, the method stops before any
            // listener is set or the container is touched.
            View feedAdView = mFeedAd.getFeedView(mContext);
            if (feedAdView == null) {
                return;
            }
            // SDK events map to onAdShow as impression, onAdClicked as click and onDislikeClicked
            // as dismissed; the download-tip dialog events are ignored.
            mFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public void onAdShow() {
                    notifyAdImpressed();
                }

                @Override
                public void onAdClicked() {
                    notifyAdClicked();
                }

                @Override
                public void onDislikeClicked() {
                    notifyAdDismissed();
                }
            });

            // The first child is hidden, not removed, so the holder's own layout stays in place. A
            // view at index 1 is removed, for example a feed view left by an earlier onPrepare
            // when the container held one child, so only one ad view sits on top.
            if (nativeViewHolder.container.getChildAt(0) != null) {
                nativeViewHolder.container.getChildAt(0).setVisibility(View.GONE);
            }
            if (nativeViewHolder.container.getChildAt(1) != null) {
                nativeViewHolder.container.removeViewAt(1);
            }
            if (nativeViewHolder.container.getVisibility() != View.VISIBLE) {
                nativeViewHolder.container.setVisibility(View.VISIBLE);
            }

            try {
                //从原父容器中移除广告视图
                final ViewGroup parentDynamic = (ViewGroup) feedAdView.getParent();
                if (parentDynamic != null) {
                    parentDynamic.removeView(feedAdView);
                }
                // If the earlier step already detached the view from this container, this call
                // does nothing.
                nativeViewHolder.container.removeView(feedAdView);
                // The view keeps its own size and is centered; the gravity only takes effect when
                // the container is a FrameLayout.
                final FrameLayout.LayoutParams adContainerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                adContainerParams.gravity = Gravity.CENTER;

                nativeViewHolder.container.addView(feedAdView, adContainerParams);
            } catch (Exception ignored) {
            }

        }

        @Override
        public void showDislikeDialog() {

        }
    }

    /**
     * Performs the SDK request for one native express ad. sourceTypeTag prefixes the SDK error
     * text through ErrorMessageUtils.format.
     */
    public static class KwadNativeExpressAdLoader extends AbstractNativeAdLoader<KsFeedAd> {

        @Nullable
        public final String sourceTypeTag;

        public KwadNativeExpressAdLoader(Context context, StaticNativeAdImpl adsPlaceParam, NativeAdListener customEventListener, @Nullable String sourceTypeTag) {
            super(context, adsPlaceParam, customEventListener);
            this.sourceTypeTag = sourceTypeTag;
        }

        @Override
        public void onHulkAdLoad() {
            loadNativeAd();
        }

        @Override
        public AdFormat onHulkAdStyle() {
            return AdFormat.TYPE_NATIVE;
        }

        @Override
        public boolean onHulkAdError(ErrorCode errorCode) {
            return false;
        }

        @Override
        public BaseNativeAd<KsFeedAd> onHulkAdSucceed(KsFeedAd baseNativeAdParam) {
            return new KwadStaticNativeExpressAd(mContext, this, baseNativeAdParam);
        }

        @Override
        public void onHulkAdDestroy() {
        }

        /**
         * The checks run in order (SDK init, then placement id, then numeric parse), and the first
         * one that fails ends the request with a single fail call.
         */
        private void loadNativeAd() {
            if (!KwadSdk.isKwInit()) {
                // Initialization is started for later requests, but this request is still failed
                // with KW_SDK_NOT_INIT and is not retried here.
                KwadSdk.init(mContext);
                ErrorCode errorCode = new ErrorCode(AdErrorCode.KW_SDK_NOT_INIT.code, AdErrorCode.KW_SDK_NOT_INIT.msg);
                fail(errorCode, errorCode.code);
                return;
            }

            if (TextUtils.isEmpty(placementId)) {
                ErrorCode errorCode = new ErrorCode(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.msg);
                fail(errorCode, errorCode.code);
                return;
            }

            long adPlaceId;
            try {
                // A non-numeric id such as "abc" throws NumberFormatException and is reported with
                // the same PLACEMENTID_EMPTY code as an empty id.
                adPlaceId = Long.parseLong(placementId);
            } catch (Exception exception) {
                ErrorCode errorCode = new ErrorCode(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.msg);
                fail(errorCode, errorCode.code);
                return;
            }

            // adNum(1) requests a single ad, which is why only result.get(0) is used below.
            KsScene scene = new KsScene.Builder(adPlaceId).adNum(1).build();
            KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {

                @Override
                public void onError(int code, String msg) {
                    // The SDK code is mapped through Converts, and the raw pair is kept in the
                    // message: code 5 with message "x" becomes "(5,x)" after the source tag.
                    final ErrorCode errorCode = Converts.convertErrorCode(code, msg);
                    fail(errorCode, ErrorMessageUtils.format(sourceTypeTag, "(" + code + "," + msg + ")"));

                }

                @Override
                public void onFeedAdLoad(@Nullable List<KsFeedAd> result) {

                    // A null or empty list is treated as no fill, and its message carries the
                    // NETWORK_NO_FILL code and text in the same "(code,msg)" form.
                    if (result == null || result.isEmpty()) {
                        final ErrorCode errorCode = new ErrorCode(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.msg);
                        StringBuilder builder = new StringBuilder();
                        builder.append("(" + errorCode.code + "," + errorCode.message + ")");
                        fail(errorCode, ErrorMessageUtils.format(sourceTypeTag, builder.toString()));
                        return;
                    }

                    // The ad's eCPM is written as the bid floor before succeed, so the value is
                    // already set when success is reported; the null check covers a missing load
                    // parameter.
                    if (mLoadAdBase != null) {
                        mLoadAdBase.bidFloor = result.get(0).getECPM();
                    }
                    succeed(result.get(0));
                }


            });
        }
    }
}
