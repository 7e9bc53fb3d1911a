/*
 * Adapts native ads from org.lorvaria.ssplib to the mediation framework. loadAd creates an
 * SspNativeBannerLoader tagged "spsn". Its onHulkAdLoad validates the placement ID, builds an
 * SspNativeAdLoader and starts loadNativeAd, which hands a loaded ISspNativeAd to succeed or maps
 * a failure to fail. onHulkAdSucceed wraps the ad in a MeiShuNativeAd, which the loader keeps so
 * onHulkAdDestroy can release it. MeiShuNativeAd.setContentNative describes the ad to the
 * framework, and onPrepare fills the host container with a main image view, registers impression
 * and click forwarding, then binds the ad to the views.
 */
package org.lorvaria.mediation.ssp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.model.AdFormat;
import ad.config.SspAdConfig;
import ads.nativead.holder.AbstractNativeAdLoader;
import ads.nativead.holder.BaseNativeAd;
import ads.nativead.holder.NativeAdListener;
import ads.nativead.holder.StaticNativeAdImpl;
import ads.nativead.holder.NativeViewHolder;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import ad.util.ImageLoader;

import app.hulk.core.util.ErrorMessageUtils;

import java.util.ArrayList;
import java.util.List;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.ssp.init.MeiShuInit;
import org.lorvaria.ssplib.INativeAdEventListener;
import org.lorvaria.ssplib.INativeAdLoadListener;
import org.lorvaria.ssplib.ISspNativeAd;
import org.lorvaria.ssplib.SspNativeAdLoader;

public class MeiShuSplashNative extends BaseCustomNetWork<StaticNativeAdImpl, NativeAdListener> {

    public static final String TAG = "Hulk.MeiShuNative";
    /**
     * Not final and false unless set elsewhere; every Log call in this file is gated on it.
     */
    public static boolean DEBUG;
    /**
     * Reference to the latest loader created by loadAd; destroy below leaves it untouched.
     */
    public SspNativeBannerLoader mLoader;

    @Override
    public void init(Context context) {
        super.init(context);
        MeiShuInit.getInstance(context).initSsp();
    }

    @Override
    public String getSourceTag() {
        return "ssp";
    }

    @Override
    public String getSourceParseTag() {
        return "spsn";
    }

    @Override
    public boolean isSupport() {
        if (DEBUG) {
            Log.d(TAG, "NativeAd support " );
        }
        try {
            // Same reflective probe as the other adapters: any Throwable, for instance when the
            // library is missing, means false, with the error logged only in DEBUG.
            Class<?> mSspInterstitialAdLoader = Class.forName("org.lorvaria.ssplib.SspNativeAdLoader");
            if (DEBUG) {
                Log.d(TAG, "NativeAd support "+mSspInterstitialAdLoader );
            }
            if (mSspInterstitialAdLoader != null) {
                return true;
            }
        } catch (Throwable ignored) {
            if (DEBUG) {
                Log.e(TAG, "NativeAd not support",ignored);
            }
        }
        return false;
    }

    @Override
    public void loadAd(Context mContext, StaticNativeAdImpl adResultModel, NativeAdListener listener) {
        // The parse tag "spsn" becomes the loader's sourceTypeTag, which prefixes failure
        // messages.
        mLoader = new SspNativeBannerLoader(mContext, adResultModel, listener, getSourceParseTag());
        mLoader.load();
    }

    @Override
    public void destroy() {

    }


    public static class SspNativeBannerLoader extends AbstractNativeAdLoader<ISspNativeAd> {
        public Context mContext;
        public SspNativeAdLoader mLoader;
        public MeiShuNativeAd meiShuNativeAd;
        @Nullable
        public final String sourceTypeTag;


        public SspNativeBannerLoader(Context context, StaticNativeAdImpl nativeAdListener, NativeAdListener listener, @Nullable String sourceTypeTag) {
            super(context, nativeAdListener, listener);
            mContext = context;
            this.sourceTypeTag =sourceTypeTag;
        }

        @Override
        public void onHulkAdDestroy() {
            // meiShuNativeAd is assigned only in onHulkAdSucceed, so it is null if destroy runs
            // before a successful load.
            if (meiShuNativeAd != null) {
                meiShuNativeAd.onDestroy();
            }
        }

        @Override
        public void onHulkAdLoad() {

            // Uses the base class's placementId field; a null or empty value fails at once with
            // PLACEMENTID_EMPTY before any loader exists.
            if (TextUtils.isEmpty(placementId)) {
                ErrorCode errorCode = new ErrorCode(AdErrorCode.PLACEMENTID_EMPTY.message, AdErrorCode.PLACEMENTID_EMPTY.code);
                fail(errorCode,errorCode.code);
                return;
            }
            // Unlike the interstitial and reward adapters, both branches use the same
            // five-argument constructor: an empty package name is passed as "" and the last
            // argument is true in both cases.
            String pkgName = SspAdConfig.getInstance(mContext).getSspId(placementId);
            if (TextUtils.isEmpty(pkgName)) {
                if (DEBUG) {
                    Log.d(TAG, "不传入包名");
                }
                mLoader = new SspNativeAdLoader(mContext, mAdPositionId, placementId, "", true);
            } else {
                if (DEBUG) {
                    Log.d(TAG, "传入指定包名");
                }
                mLoader = new SspNativeAdLoader(mContext, mAdPositionId, placementId, pkgName, true);
            }
            loadNativeAd();
        }

        @Override
        public BaseNativeAd<ISspNativeAd> onHulkAdSucceed(ISspNativeAd nativeAd) {
            // Expiry is stored on mLoadAdBase here, while MeiShuNativeAd.getExpiredTime itself
            // returns 0.
            mLoadAdBase.expireTime = nativeAd.getExpireTimeMills();
            // Kept in a field so onHulkAdDestroy can call onDestroy on the same wrapper that was
            // returned.
            meiShuNativeAd = new MeiShuNativeAd(mContext, this, nativeAd);
            return meiShuNativeAd;
        }

        @Override
        public boolean onHulkAdError(ErrorCode errorCode) {
            // Returns false for every error code.
            return false;
        }


        @Override
        public AdFormat onHulkAdStyle() {
            return AdFormat.TYPE_NATIVE;
        }

        /**
         * 加载原生广告
         */
        private void loadNativeAd() {
            // The success callback passes the raw library ad to succeed; wrapping into
            // MeiShuNativeAd happens in onHulkAdSucceed.
            mLoader.load(new INativeAdLoadListener() {
                @Override
                public void loadSuccess(@NonNull ISspNativeAd ad) {
                    if (DEBUG) {
                        Log.d(TAG, "loadSuccess: ");
                    }
                    succeed(ad);
                }

                @Override
                public void loadFail(String message, int code) {
                    if (DEBUG) {
                        Log.d(TAG, "fail: message"+message+", code = "+code);
                    }
                    // Same mapping as the other adapters: code 5 with message "timeout" produces
                    // "(5,timeout)" formatted with sourceTypeTag, which is "spsn" when the loader
                    // was created by loadAd.
                    fail(MeiShuInit.getErrorCode(code, message),ErrorMessageUtils.format(sourceTypeTag, "(" + code + "," + message + ")"));
                }
            });
        }
    }

    /**
     * 继承BaseNativeAd 通过Builder构建你的广告对象
     */
    public static class MeiShuNativeAd extends BaseNativeAd<ISspNativeAd> {
        public Context mContext;

        @Override
        public void setContentNative(@Nullable ISspNativeAd ad) {
            // Marks the content as native rather than banner and supplies only the main image URL;
            // title, icon and other fields are not set through this builder.
            NativeContentBuilder builder = new NativeContentBuilder(this, mBaseAdParameter);
            builder.withBanner(false);
            builder.withNative(true);
            builder.withMainImageUrl(ad.getAdMainImageUrl());
            builder.build();

        }

        /**
         * The library ad whose main image URL, event listener and bind are used in onPrepare.
         */
        public ISspNativeAd mAdOrder;

        /**
         * Created in onPrepare (only mBannerView in this code) and released in onDestroy.
         */
        public ImageView mAdIconView;
        public ImageView mBannerView;

        public MeiShuNativeAd(Context context, AbstractNativeAdLoader<ISspNativeAd> baseAd, ISspNativeAd ad) {
            super(context, baseAd, ad);
            mAdOrder = ad;
            this.mContext = context;
        }

        @Override
        public void showDislikeDialog() {

        }

        @Override
        public long getExpiredTime() {
            return 0;
        }

        @Override
        public void onDestroy() {
            // Both views are null-checked because onPrepare may not have run or may have skipped
            // the banner.
            if (mBannerView != null) {
                ImageLoader.releaseView(mContext, mBannerView);
            }
            if (mAdIconView != null) {
                ImageLoader.releaseView(mContext, mAdIconView);
            }
        }

        @Override
        public void onPrepare(NativeViewHolder mAdViewHolder, @Nullable List<View> creativeViewList) {
            //显示回调
            this.notifyCallShowAd();

            // The show-call notification above is sent even when one of these early returns skips
            // binding.
            if (mAdViewHolder == null || mAdOrder == null ) {
                return;
            }

            if (mAdViewHolder.container == null) {
                return;
            }

            //获取容器父类
            ViewGroup view = mAdViewHolder.container;

            //创建一个集合,放置更多的可视控件
            List<View> clickViewList = new ArrayList<>();
            //添加已有的可点击控件,例如头像,例如title、图标等
            if (creativeViewList != null) {
                // Copying into a new list keeps the caller's creativeViewList unchanged when the
                // banner view is added below.
                clickViewList.addAll(creativeViewList);
            }

            //清除广告布局的子控件
            if (view.getChildAt(0) != null) {
                // Child 0 is hidden rather than removed, and child 1 is removed. For a container
                // holding one template view, the banner appended below lands at index 1, so a
                // later onPrepare removes it before adding a new one.
                view.getChildAt(0).setVisibility(View.GONE);
            }
            if (view.getChildAt(1) != null) {
                view.removeViewAt(1);
            }

            //容器不可见时,手动设置可见
            if (view.getVisibility() != View.VISIBLE) {
                // Forces the container visible in case the host hid it.
                view.setVisibility(View.VISIBLE);
            }


            //绑定相关可视控件
            //添加大图
            try {
                // The banner is created only when the main image URL is non-empty; it fills the
                // container width and wraps its height.
                if (!TextUtils.isEmpty(mAdOrder.getAdMainImageUrl())) {
                    mBannerView = new ImageView(mContext);
                    mBannerView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    ViewGroup.LayoutParams layoutParams =
                            new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);

                    mBannerView.setLayoutParams(layoutParams);

                    view.removeView(mBannerView);
                    view.addView(mBannerView);

                    // The base getMainImageUrl acts only as a gate; the URL actually loaded is the
                    // library ad's.
                    if(getMainImageUrl()!=null){
                        ImageLoader.loadImage(mContext, mAdOrder.getAdMainImageUrl(), mBannerView);
                    }

                    // The banner becomes clickable along with the caller's views.
                    clickViewList.add(mBannerView);
                }
            } catch (Exception ex) {
                // Exceptions while building the banner are swallowed and logged only in DEBUG, so
                // listener registration and bind still run.
                if (DEBUG) {
                    Log.d(TAG, "onPrepare Exception = " + ex.toString());
                    ex.printStackTrace();
                }
            }



            // The listener is set before bind; impressions go to notifyAdImpressed, whereas the
            // interstitial and reward adapters report notifyAdDisplayed.
            mAdOrder.setAdEventListener(new INativeAdEventListener() {
                @Override
                public void onImpression() {
                    MeiShuNativeAd.this.notifyAdImpressed();
                    if (DEBUG) {
                        Log.d(TAG, "show: ");
                    }
                }

                @Override
                public void onClick() {
                    if (DEBUG) {
                        Log.d(TAG, "click: ");
                    }
                    MeiShuNativeAd.this.notifyAdClicked();
                }
            });
            // Binds the container, the call-to-action view and the collected clickable views to
            // the library ad.
            mAdOrder.bind(view,mAdViewHolder.callToActionView, clickViewList);
        }


    }

}
