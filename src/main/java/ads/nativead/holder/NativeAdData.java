/*
 * Holds one native ad's display fields and flags, and passes ad, video, download and dislike
 * events on to listeners set by the app. Subclasses bind and release views through prepare, clear,
 * destroy and resume, and call the notify and on methods as events happen. Each of those methods
 * forwards to its listener and does nothing when no listener is set. The download listener is held
 * through a WeakReference, so it stops getting events once nothing else keeps it alive.
 */
package ads.nativead.holder;

import android.view.View;

import app.ad.callback.AdEventListener;
import app.ad.callback.AdStatusListener;
import app.ad.callback.SelectionListener;
import app.ad.callback.VideoAdListener;
import app.ad.core.model.BaseAd;
import app.ad.model.AdType;
import app.ad.model.ClickType;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class NativeAdData extends BaseAd<StaticNativeAdImpl> {
    public SelectionListener mtDislikeListener; //不喜欢回调

    public String Title; //title
    public String Text; //text
    public String MainImageUrl; //图片 或者是video id
    public String IconImageUrl;
    public String CallToAction; //行动呼吁
    /**
     * Boxed, so it stays null when no rating was set.
     */
    public Double StarRating; //评级情况

    /**
     * Defaults to TYPE_DOWNLOAD, and adCategory to AD_TYPE_IMAGE, until a subclass sets something
     * else.
     */
    public ClickType adAction = ClickType.TYPE_DOWNLOAD;

    public AdType adCategory = AdType.AD_TYPE_IMAGE;
    public AdStatusListener mNativeEventListener; //ad event listener
    public boolean isNative; //是否为native adView
    public boolean isInstallOffer;//是否是安装
    public boolean isBanner;
    public boolean isExpressAd;
    public boolean isPangolinAd;//判断是否是穿山甲

    public VideoAdListener mAdVideoListener; //视频播放回调

    /**
     * Weak, so this ad does not keep the listener alive; setDownloadEventListener replaces it.
     */
    public WeakReference<AdEventListener> mAdInstallListener;

    public final String getTitle() {
        return Title;
    }

    public final String getText() {
        return Text;
    }

    /**
     * Returns the same field as getMainImageUrl, not a separate type value.
     */
    public final String getNativeType() {
        return MainImageUrl;
    }

    public final String getMainImageUrl() {
        return MainImageUrl;
    }

    public final String getIconImageUrl() {
        return IconImageUrl;
    }

    public final String getCallToAction() {
        return CallToAction;
    }

    public final void setCallToAction(String calltoAction) {
        CallToAction = calltoAction;
    }

    public final boolean isNative() {
        return isNative;
    }

    public final boolean isBanner() {
        return isBanner;
    }

    public final boolean isExpressAd() {
        return isExpressAd;
    }

    public final boolean isPangolinAd() {
        return isPangolinAd;
    }

    public final ClickType getAdAction() {
        return adAction;
    }

    public final void setAdAction(ClickType adAction) {
        this.adAction = adAction;
    }

    public final AdType getAdCategory() {
        return adCategory;
    }

    public final void setAdCategory(AdType adCategory) {
        this.adCategory = adCategory;
    }

    public final void setDislikeListener(SelectionListener dislikeListener) {
        mtDislikeListener = dislikeListener;
    }

    public void setAdVideoListener(VideoAdListener adVideoListener) {
        this.mAdVideoListener = adVideoListener;
    }

    public final void setNative(boolean isNative) {
        this.isNative = isNative;
    }

    public final void setInstallOffer(boolean isInstallOffer) {
        this.isInstallOffer = isInstallOffer;
    }

    public final void setBanner(boolean isBanner) {
        this.isBanner = isBanner;
    }

    public final void setExpressAd(boolean isExpressAd) {
        this.isExpressAd = isExpressAd;
    }

    public final void setPangolinAd(boolean isPangolinAd) {
        this.isPangolinAd = isPangolinAd;
    }

    public final void setTitle(String title) {
        Title = title;
    }

    public final void setText(String text) {
        Text = text;
    }

    public final void setMainImageUrl(String mainImageUrl) {
        MainImageUrl = mainImageUrl;
    }

    public final void setIconImageUrl(String iconImageUrl) {
        IconImageUrl = iconImageUrl;
    }

    public final void setmNativeEventListener(AdStatusListener listener) {
        mNativeEventListener = listener;
    }

    public final void setStarRating(Double starRating) {
        StarRating = starRating;
    }

    public final AdStatusListener getNativeEventListener() {
        return mNativeEventListener;
    }

    /**
     * 绑定清理数据
     */
    public abstract void clear(View root);

    /**
     * 绑定清理数据
     */
    public abstract void destroy();

    /**
     * 原生广告视图准备展示方法
     */
    public abstract void prepare(NativeViewHolder holder, List clickableViews);

    /**
     * 点击回调
     */
    public void notifyAdClicked() {
        // Click and impression reports reach only the AdStatusListener set through
        // setmNativeEventListener.
        if (mNativeEventListener != null) {
            mNativeEventListener.onAdClicked();
        }
    }

    /**
     * 展示回调
     */
    public void notifyAdImpressed() {
        if (mNativeEventListener != null) {
            mNativeEventListener.onAdShow();
        }
    }

    /**
     * 视频开始播放
     */
    public void onVideoAdStartPlay() {
        // Each video hook passes its event to the VideoAdListener if one is set; none of them
        // takes arguments.
        if (mAdVideoListener != null) {
            mAdVideoListener.onVideoAdStartPlay();
        }
    }

    /**
     * 视频播放结束
     */
    public void onVideoAdComplete() {
        if (mAdVideoListener != null) {
            mAdVideoListener.onVideoAdComplete();
        }
    }

    /**
     * 视频播放暂停
     */
    public void onVideoAdPaused() {
        if (mAdVideoListener != null) {
            mAdVideoListener.onVideoAdPaused();
        }
    }

    /**
     * 视频播放继续
     */
    public void onVideoAdContinuePlay() {
        if (mAdVideoListener != null) {
            mAdVideoListener.onVideoAdContinuePlay();
        }
    }

    /**
     * 视频播放加载
     */
    public void onVideoLoad() {
        if (mAdVideoListener != null) {
            mAdVideoListener.onVideoLoad();
        }
    }

    /**
     * 开始下载
     */
    public void onDownloadStart(String pkg) {
        // Each download hook passes the package name to a different AdEventListener method: start
        // goes to onAdClick, failure to onAdShow, finish to onAdClose and install to onAdError, so
        // a listener must read them in this mapping. Nothing happens when no listener was set or
        // it has been collected.
        if (mAdInstallListener != null && mAdInstallListener.get() != null) {
            mAdInstallListener.get().onAdClick(pkg);
        }
    }

    /**
     * 设置app下载回调
     */
    public void setDownloadEventListener(AdEventListener listener) {
        // Each call makes a new WeakReference, so the caller must keep its own strong reference to
        // the listener or events stop once it is collected.
        mAdInstallListener = new WeakReference<>(listener);
    }

    /**
     * 下载失败
     */
    public void onDownloadFailed(String pkg) {
        if (mAdInstallListener != null && mAdInstallListener.get() != null) {
            mAdInstallListener.get().onAdShow(pkg);
        }
    }

    /**
     * 下载完成
     */
    public void onDownloadFinished(String pkg) {
        if (mAdInstallListener != null && mAdInstallListener.get() != null) {
            mAdInstallListener.get().onAdClose(pkg);
        }
    }

    /**
     * 安装完成
     */
    public void onInstalled(String pkg) {
        if (mAdInstallListener != null && mAdInstallListener.get() != null) {
            mAdInstallListener.get().onAdError(pkg);
        }
    }

    public void dislikeCancel() {
        // Dislike events go only to the SelectionListener set through setDislikeListener.
        if (mtDislikeListener != null) {
            mtDislikeListener.onCancel();
        }
    }

    public void dislikeSelected(int position, String value) {
        if (mtDislikeListener != null) {
            // position and value are passed through unchanged.
            mtDislikeListener.onSelected(position, value);
        }
    }

    /**
     * 恢复
     */
    public abstract void resume();

}
