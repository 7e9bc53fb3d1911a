/*
 * Adapts the GroMore mediation SDK's native express ads to the host ad framework.
 * GroMoreNativeExpressAd reports its tags, checks that the SDK classes are present, and creates a
 * new loader for each request. The loader checks that the SDK config has loaded, that a placement
 * id is set and that a tracked Activity exists. It then requests up to three ads and passes the
 * list to succeedList, or reports an error code through fail. Each GMNativeAd is wrapped in
 * GroMoreStaticNativeExpressAd, which fills its content fields; onPrepare attaches the listeners
 * and calls render, and the express view is placed in the holder's container only when rendering
 * succeeds.
 */
package org.lorvaria.mediation.gromore.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.ad.core.model.AdModelType;
import app.ad.model.AdFormat;
import app.ad.model.AdType;
import ads.nativead.holder.AbstractNativeAdLoader;
import app.hulk.core.ActivityTracker;
import app.hulk.core.AdErrorCode;
import adsdk.mediation.core.ad.util.DisplayUtil;
import app.hulk.core.ErrorCode;
import app.hulk.core.util.ErrorMessageUtils;
import app.ad.sdk.tracking.resolve.ResolveAdData;
import ads.nativead.holder.BaseNativeAd;
import ads.nativead.holder.NativeAdListener;
import ads.nativead.holder.NativeViewHolder;
import ads.nativead.holder.StaticNativeAdImpl;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

import java.lang.ref.WeakReference;
import java.util.List;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.gromore.R;

/**
 * Lint's log-tag length check is suppressed because TAG, at 27 characters, is longer than the
 * 23-character limit Android lint applies to log tags.
 */
@SuppressLint("LongLogTag")
public class GroMoreNativeExpressAd extends BaseCustomNetWork<StaticNativeAdImpl, NativeAdListener> {

    /**
     * Gates every log call in this file, including those in the nested classes; as a static field
     * it is shared by all instances and is false unless set elsewhere.
     */
    public static boolean DEBUG;
    public static final String TAG = "Hulk.GroMoreNativeExpressAd";

    public GroMoreNativeExpressAd() {

    }

    /**
     * Starts SDK initialisation early; the loader can also start it again on demand when a request
     * finds the config not yet loaded.
     */
    @Override
    public void init(final Context context) {
        super.init(context);
        if (DEBUG) Log.d(TAG, "init ----- ");
        GroMoreInitHelper.init(context);
    }

    /**
     * This tag is also passed to each loader as sourceTypeTag, where it prefixes the failure
     * messages built with ErrorMessageUtils.format.
     */
    @Override
    public String getSourceParseTag() {
        if (DEBUG) Log.d(TAG, "getSourceParseTag() ----- gmne");
        return "gmne";
    }

    @Override
    public String getSourceTag() {
        if (DEBUG) Log.d(TAG, "getSourceTag() ----- gm");
        return "gm";
    }

    /**
     * Probes through reflection whether the SDK's GMNativeAd class can be loaded, so the adapter
     * can be skipped when the SDK is absent. Catching Throwable covers ClassNotFoundException and
     * also linkage errors such as NoClassDefFoundError.
     */
    @Override
    public boolean isSupport() {
        if (DEBUG) Log.d(TAG, "NativeExpressAd support ");
        try {
            Class<?> aClass = Class.forName("com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd");
            if (DEBUG) Log.d(TAG, "NativeExpressAd support " + aClass);
            return aClass != null;
        } catch (Throwable e) {
            if (DEBUG) Log.e(TAG, "NativeAd not support", e);
            return false;
        }
    }

    /**
     * A fresh loader is built for every call, so nothing from one request carries over to the
     * next.
     */
    @Override
    public void loadAd(final Context context, final StaticNativeAdImpl loadAdRequest, final NativeAdListener customEventNativeListener) {
        new GroMoreNativeExpressAdLoader(context, loadAdRequest, customEventNativeListener, getSourceParseTag()).load();
    }

    @Override
    public void destroy() {

    }

    /**
     * Per-request loader: onHulkAdLoad starts the request, the SDK callback ends it through
     * succeedList or fail, and onHulkAdSucceed wraps an SDK ad in the object handed to callers.
     */
    public static class GroMoreNativeExpressAdLoader extends AbstractNativeAdLoader<GMNativeAd> {

        /**
         * Assigned in loadNativeAd and kept as a field so the load callback can read bidding and
         * load-info data from the same instance that issued the request.
         */
        public GMUnifiedNativeAd mTTAdNative;
        /**
         * May be null; it is only used as the prefix of the formatted failure messages in the load
         * callback.
         */
        @Nullable
        public final String sourceTypeTag;

        public GroMoreNativeExpressAdLoader(Context context, StaticNativeAdImpl loadAdParams,
                                            NativeAdListener nativeAdListener, @Nullable String sourceTypeTag) {
            super(context, loadAdParams, nativeAdListener);
            this.sourceTypeTag = sourceTypeTag;
        }

        @Override
        public boolean onHulkAdError(ErrorCode errorCode) {
            return false;
        }

        @Override
        public void onHulkAdLoad() {
            // When the config is not ready, this request fails at once with AD_SDK_NOT_INIT, even
            // if initialisation is started here. Only a later request can succeed once the config
            // is ready. Init is started only when the helper reports it has not begun; otherwise
            // it is assumed to be in progress.
            if (!GMMediationAdSdk.configLoadSuccess()) {
                if (!GroMoreInitHelper.getInitStatus()) {
                    GroMoreInitHelper.init(mContext);
                }else{
                    if (DEBUG) Log.d(TAG, "gromore configing");
                }
                // On these early paths the second argument to fail is the bare numeric code, while
                // the callback paths below pass a formatted message.
                ErrorCode fillErrorCode = new ErrorCode(AdErrorCode.AD_SDK_NOT_INIT.code, AdErrorCode.AD_SDK_NOT_INIT.message);
                fail(fillErrorCode, fillErrorCode.code);
                return;
            }


            // placementId is the inherited field; an empty or null value fails the request before
            // any Activity lookup or SDK call.
            if (TextUtils.isEmpty(placementId)) {
                ErrorCode fillErrorCode = new ErrorCode(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message);
                fail(fillErrorCode, fillErrorCode.code);
                return;
            }
            String placementId = this.placementId;
            loadNativeAd(placementId);

        }

        @Override
        public AdFormat onHulkAdStyle() {
            return AdFormat.TYPE_NATIVE;
        }

        @Override
        public BaseNativeAd<GMNativeAd> onHulkAdSucceed(GMNativeAd gmNativeAd) {
            return new GroMoreStaticNativeExpressAd(mContext, this, gmNativeAd);
        }

        @Override
        public void onHulkAdDestroy() {

        }

        /**
         * Needs a live Activity from ActivityTracker because GMUnifiedNativeAd is built with it.
         * If the weak reference is missing or already cleared, the request fails with
         * ACTIVITY_EMPTY and nothing is sent to the SDK.
         */
        private void loadNativeAd(String mSlotId) {
            WeakReference<Activity> activityRef = ActivityTracker.getInstance().getActivity();
            if (activityRef == null || activityRef.get() == null) {
                ErrorCode fillErrorCode = new ErrorCode(AdErrorCode.ACTIVITY_EMPTY.code, AdErrorCode.ACTIVITY_EMPTY.message);
                fail(fillErrorCode, fillErrorCode.code);
                return;
            }
            // 个性化模板 - 扩展入参设置
            mTTAdNative = new GMUnifiedNativeAd(activityRef.get(), mSlotId);

            // 自定义logo位置  gdt
            FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(
                    DisplayUtil.dp2px(activityRef.get().getApplicationContext(), 40.0F), DisplayUtil.dp2px(activityRef.get().getApplicationContext(), 13.0F),
                    Gravity.RIGHT | Gravity.TOP);
            // The logo box above is 40 by 13 dp, pinned to the top right; dp2px uses the
            // Activity's application context, so at density 3.0 it would be 120 by 39 px.
            GMAdSlotGDTOption.Builder gdtBuilder = GMAdOptionUtil.getGMAdSlotGDTOption()
                    .setNativeAdLogoParams(logoParams);

            // Asks for up to three ads. The requested image width is three quarters of the screen
            // width, multiplied before dividing so integer math stays exact: a 1080 px screen
            // gives 3240 / 4 = 810, with height passed as 0.
            GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                    .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                    .setGMAdSlotGDTOption(gdtBuilder.build())
                    .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                    .setAdStyleType(1)
                    .setImageAdSize((DisplayUtil.getScreenWidth(mContext) * 3) / 4, 0)
                    .setAdCount(3)
                    .build();

            // The SDK delivers the result asynchronously to this callback, which captures
            // mTTAdNative, mLoadAdBase and sourceTypeTag from the loader.
            mTTAdNative.loadAd(adSlot, new GMNativeAdLoadCallback() {

                @Override
                public void onAdLoaded(List<GMNativeAd> ads) {
                    // Everything in this block only logs bidding and load diagnostics when DEBUG
                    // is on.
                    if (DEBUG) {
                        List<GMAdEcpmInfo> ecpmInfos = mTTAdNative.getMultiBiddingEcpm();
                        if (ecpmInfos != null) {
                            for (GMAdEcpmInfo item : ecpmInfos) {
                                Log.e(TAG, "多阶+client相关信息 "
                                        + "AdNetworkPlatformId" + item.getAdNetworkPlatformId() + "  "
                                        + "AdNetworkRitId:" + item.getAdNetworkRitId() + "  "
                                        + "ReqBiddingType:" + item.getReqBiddingType() + "  "
                                        + "PreEcpm:" + item.getPreEcpm() + "  "
                                        + "LevelTag:" + item.getLevelTag() + "  "
                                        + "ErrorMsg:" + item.getErrorMsg()
                                );
                            }
                        }

                        if (mTTAdNative != null) {
                            Log.d(TAG, "feed adLoadInfos: " + mTTAdNative.getAdLoadInfoList().toString());
                        }
                        if (ads == null || ads.isEmpty()) {
                            Log.e(TAG, "on FeedAdLoaded: ad is null!");
                            return;
                        }
                        for (GMNativeAd ad : ads) {
                            GMAdEcpmInfo showEcpm = ad.getShowEcpm();
                            if (showEcpm != null) {
                                Log.e(TAG, "   ");
                                Log.e(TAG, "adNetworkPlatformName: " + showEcpm.getAdNetworkPlatformName() + "   adNetworkRitId：" + showEcpm.getAdNetworkRitId() + "   preEcpm: " + showEcpm.getPreEcpm());
                            }

                        }

                    }


                    // The material type is decided from the first ad only, and the whole list is
                    // recorded with that one type.
                    if (ads != null && ads.size() > 0) {
                        AdType adType;
                        // 5 为视频素材
                        if (ads.get(0).getAdImageMode() == 5) {
                            adType = AdType.AD_TYPE_VIDEO;
                        } else {
                            adType = AdType.AD_TYPE_IMAGE;
                        }
                        // mLoadAdBase may be null, so each write to it is guarded separately.
                        if (mLoadAdBase != null) {
                            mLoadAdBase.adMaterialType = adType;
                        }

                        if (mLoadAdBase != null) {
                            GMAdEcpmInfo showEcpm = ads.get(0).getShowEcpm();
                            if (showEcpm != null) {
                                mLoadAdBase.appPackageName = showEcpm.getPreEcpm();
                            }
                        }

                        // The full list, up to the three ads requested, goes to the base loader in
                        // one call.
                        succeedList(ads);

                    } else {
                        // A null or empty list counts as no fill; the message looks like the
                        // sourceTypeTag prefix followed by "(code,message)" of NETWORK_NO_FILL.
                        ErrorCode fillErrorCode = new ErrorCode(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.message);
                        fail(fillErrorCode, ErrorMessageUtils.format(sourceTypeTag, "(" + fillErrorCode.code + "," + fillErrorCode.message + ")"));
                    }
                }


                // The SDK's own error code and message appear only in the debug log; the failure
                // reported upward always uses UNSPECIFIED.
                @Override
                public void onAdLoadedFail(AdError adError) {
                    if (DEBUG) {
                        Log.e(TAG, "load feed ad error : " + adError.code + ", " + adError.message);
                        if (mTTAdNative != null) {
                            Log.d(TAG, "feed adLoadInfos: " + mTTAdNative.getAdLoadInfoList().toString());
                        }
                    }
                    ErrorCode fillErrorCode = new ErrorCode(AdErrorCode.UNSPECIFIED.code, AdErrorCode.UNSPECIFIED.message);
                    fail(fillErrorCode, ErrorMessageUtils.format(sourceTypeTag, "(" + fillErrorCode.code + "," + fillErrorCode.message + ")"));

                }

            });


        }

    }


    /**
     * Wraps one loaded GMNativeAd. It maps the ad's fields into host content in setContentNative
     * and, in onPrepare, binds the express view to a NativeViewHolder.
     */
    public static class GroMoreStaticNativeExpressAd extends BaseNativeAd<GMNativeAd> {

        /**
         * Cleared in onDestroy; getPlacementId and onPrepare check it for null before use.
         */
        public GMNativeAd mNativeAd;

        public Context mContext;

        public GroMoreStaticNativeExpressAd(Context context, AbstractNativeAdLoader<GMNativeAd> adLoader, @Nullable GMNativeAd contentNative) {
            super(context, adLoader, contentNative);
            mNativeAd = contentNative;
            mContext = context;
        }

        /**
         * Evaluates to 1,800,000 milliseconds; the L suffix makes the product a long.
         */
        @Override
        public long getExpiredTime() {
            //30分钟
            return 30 * 60 * 1000L;
        }

        /**
         * Returns the rit id of the network whose ad was shown. It returns null after onDestroy or
         * when the ad has no show-ECPM info.
         */
        @Override
        public String getPlacementId() {
            if (mNativeAd != null) {
                GMAdEcpmInfo showEcpm = mNativeAd.getShowEcpm();
                if (showEcpm != null) {
                    if (DEBUG) Log.d(TAG, "getPlacementId =  " + showEcpm.getAdNetworkRitId());
                    return showEcpm.getAdNetworkRitId();
                }
            }
            return null;
        }


        @Override
        public ResolveAdData getResolveAdData() {
            return mResolveAdData;
        }

        /**
         * Builds the host content only for a non-null ad. The material type defaults to image
         * unless the loader recorded one; interaction type 4 gets the first call-to-action label
         * and every other type gets the second.
         */
        @Override
        public void setContentNative(@Nullable GMNativeAd contentNative) {
            if (contentNative != null) {
                AdType adType = AdType.AD_TYPE_IMAGE;
                if (this.mBaseAdParameter.adMaterialType != null) {
                    adType = this.mBaseAdParameter.adMaterialType;
                }
                NativeContentBuilder builder = new NativeContentBuilder(this, mBaseAdParameter);
                builder.withBanner(false);
                builder.withNative(true);
                builder.withAdCategory(adType);
                builder.withCallToAction(contentNative.getInteractionType() == 4 ? "下载" : "查看");
                builder.withIconImageUrl(contentNative.getIconUrl());
                builder.withMainImageUrl(contentNative.getImageUrl());
                builder.withTitle(contentNative.getTitle());
                builder.withText(contentNative.getDescription());
                builder.build();
            }

        }

        /**
         * Only drops the two references. Afterwards getPlacementId returns null, and onPrepare
         * returns right after notifyCallShowAd.
         */
        @Override
        public void onDestroy() {
            if (DEBUG) Log.d(TAG, "onDestroy");
            if (mNativeAd != null) {
                mNativeAd = null;
            }
            if (mContext != null) {
                mContext = null;
            }
        }

        @Override
        public void showDislikeDialog() {

        }

        /**
         * The order matters here. notifyCallShowAd runs first, even for a null holder. Then the
         * container is reset, the dislike, parameters and listeners are set up, and render is
         * called last.
         */
        @Override
        public void onPrepare(NativeViewHolder nativeStaticViewHolder, @Nullable List<View> children) {
            if (DEBUG)
                Log.d(TAG, "onPrepare " + "thread :" + Thread.currentThread().getName());

            notifyCallShowAd();
            if (nativeStaticViewHolder != null) {
                if (mNativeAd == null) {
                    return;
                }

                ViewGroup vg = nativeStaticViewHolder.container;
                if (vg == null) {
                    return;
                }
                // The container is reused. Its first child is hidden rather than removed, and a
                // second child, if any, is removed, so only the hidden view remains before
                // rendering.
                if (vg.getChildAt(0) != null) {
                    vg.getChildAt(0).setVisibility(View.GONE);
                }

                if (vg.getChildAt(1) != null) {
                    vg.removeViewAt(1);

                }
                if (vg.getVisibility() != View.VISIBLE) {
                    vg.setVisibility(View.VISIBLE);
                }


                // The dislike callback needs a live Activity; without one it is simply not set,
                // and the ad still renders.
                if (mNativeAd.hasDislike()) {
                    WeakReference<Activity> activityRef = ActivityTracker.getInstance().getActivity();
                    if (activityRef != null && activityRef.get() != null) {
                        mNativeAd.setDislikeCallback(activityRef.get(), new GMDislikeCallback() {
                            @Override
                            public void onSelected(int position, String value) {
                                if (DEBUG) Log.d(TAG, "点击 " + value);
                                dislikeSelected(position, value);
                            }

                            @Override
                            public void onCancel() {
                                if (DEBUG) Log.d(TAG, "dislike 点击了取消");
                            }

                            @Override
                            public void onRefuse() {
                            }

                            @Override
                            public void onShow() {
                            }
                        });
                    }
                }


                // sourceTypeTag is overwritten with the winning network's rit id, replacing the
                // tag used by the loader.
                mBaseAdParameter.modelType = AdModelType.MODEL_BINDING;
                GMAdEcpmInfo showEcpm = mNativeAd.getShowEcpm();
                if (showEcpm != null) {
                    mBaseAdParameter.sourceTypeTag = showEcpm.getAdNetworkRitId();

                    // The ECPM string is parsed as a double and truncated by the int cast, so
                    // "1234.56" becomes 1234. A null or non-numeric value throws, which is caught
                    // here, and ecpm keeps its earlier value.
                    try {
                        if (DEBUG)
                            Log.d(TAG, "ameCPM:" + Double.parseDouble(showEcpm.getPreEcpm()));

                        mBaseAdParameter.ecpm = (int) Double.parseDouble(showEcpm.getPreEcpm());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


                // Impressions and clicks are forwarded to the base class; the express view is
                // placed into the layout only in onRenderSuccess.
                mNativeAd.setNativeAdListener(new GMNativeExpressAdListener() {
                    @Override
                    public void onAdShow() {
                        if (DEBUG) Log.d(TAG, "onAdShow");
                        notifyAdImpressed();
                    }

                    @Override
                    public void onAdClick() {
                        if (DEBUG) Log.d(TAG, "onAdClick");
                        notifyAdClicked();
                    }

                    @Override
                    public void onRenderSuccess(float x, float y) {
                        if (DEBUG) Log.d(TAG, "onRenderSuccess");
                        // Any exception while building the view is swallowed and logged only in
                        // debug mode, so a failed placement leaves the container as it was
                        // cleared.
                        try {
                            LayoutInflater inflater = LayoutInflater.from(mContext);
                            View customView = inflater.inflate(R.layout.listitem_ad_native_express, nativeStaticViewHolder.container, false);
                            // Removing every child also discards the view hidden earlier in
                            // onPrepare, leaving only the inflated layout.
                            nativeStaticViewHolder.container.removeAllViews();
                            nativeStaticViewHolder.container.addView(customView);

                            ViewGroup customContainer = customView.findViewById(R.id.iv_listitem_express);
                            if (customContainer == null)
                                return;
                            View msView = mNativeAd.getExpressView();
                            int acceptedWidth;
                            // The pair matches ViewGroup.LayoutParams MATCH_PARENT (-1) and
                            // WRAP_CONTENT (-2), in which case the view fills the width. Any other
                            // size uses three quarters of the screen width, the same as the
                            // requested image width (810 px on a 1080 px screen).
                            if (x == -1 && y == -2) {
                                acceptedWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                            } else {
                                acceptedWidth = DisplayUtil.getScreenWidth(mContext) * 3 / 4;
                            }
                            if (msView != null) {
                                //防止重复
                                DisplayUtil.removeFromParent(msView);
                                FrameLayout.LayoutParams mMsViewParams = new FrameLayout.LayoutParams(acceptedWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
                                mMsViewParams.gravity = Gravity.CENTER;
                                customContainer.removeAllViews();
                                customContainer.addView(msView, mMsViewParams);

                            }

                        } catch (Exception e) {
                            if (DEBUG) {
                                Log.d(TAG, "onPrepare " + "Exception = " + e.toString());
                                e.printStackTrace();
                            }
                        }

                    }

                    // A render failure is reported as a failed impression carrying the SDK's code,
                    // and the container keeps the state set up earlier in onPrepare.
                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        if (DEBUG)
                            Log.d(TAG, "onRenderFail   code=" + i + ",msg=" + s);
                        notifyAdImpressed(i, "expose failed");
                    }
                });

                // The video events are only logged and are not forwarded to the base class.
                mNativeAd.setVideoListener(new GMVideoListener() {
                    @Override
                    public void onVideoStart() {
                        if (DEBUG) Log.d(TAG, "onVideoStart");
                    }

                    @Override
                    public void onVideoPause() {
                        if (DEBUG) Log.d(TAG, "onVideoPause");
                    }

                    @Override
                    public void onVideoResume() {
                        if (DEBUG) Log.d(TAG, "onVideoResume");
                    }

                    @Override
                    public void onVideoCompleted() {
                        if (DEBUG) Log.d(TAG, "onVideoCompleted");
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        if (DEBUG) Log.d(TAG, "onVideoError");
                    }
                });
                // Called only after every listener is attached, so the render outcome reaches
                // onRenderSuccess or onRenderFail.
                mNativeAd.render();

            }


        }
    }
}
