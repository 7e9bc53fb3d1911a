package org.lorvaria.ssplib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Native ad whose content is shown in the caller's own views through bind.
 */
public interface ISspNativeAd {
    /**
     * 当广告创建后，务必传入监听广告事件的 listener
     *
     * @param l INativeAdEventListener
     */
    void setAdEventListener(INativeAdEventListener l);

    /**
     * Clicks on any view in clickables are treated as ad clicks inside the container.
     */
    void bind(ViewGroup adContainerViewGroup, List<View> clickables);

    /**
     * Same as the two-argument bind, with the view that shows the main image passed separately.
     */
    void bind(ViewGroup adContainerViewGroup, View imageView, List<View> clickViewList);

    /**
     * @param context Context
     * @return MediaView
     */
    MediaView getMediaView(Context context);

    /**
     * 广告主图 is image
     *
     * @return String url or null
     */
    String getAdMainImageUrl();

    /**
     * 广告标题
     *
     * @return String
     */
    String getAdTitle();

    /**
     * 广告描述
     *
     * @return String
     */
    String getAdDescription();

    /**
     * @return Drawable
     *  返回为null表示不支持隐私标识
     */
    Drawable getMAdChoice();

    /**
     * 广告的跳转类型，是deeplink还是下载还是其他
     *
     * @return String
     */
    String getClickType();

    String getAdFrom();

    /**
     * 视频默认图片
     *
     * @return String
     */
    String getDefaultVideoImageUrl();

    /**
     *
     * 广告类型
     * @return AD_TYPE
     */
    SspAdConstants.AD_TYPE getAdType();

    /**
     * 广告行动号召按钮文本
     *
     * @return String
     */
    String getAdCallToAction();

    /**
     * 广告的icon的图片链接
     * @return String
     */
    String getAdIconUrl();

    void destroy();

    /**
     * Time in milliseconds used to decide when the ad is expired.
     */
    long getExpireTimeMills();
}
