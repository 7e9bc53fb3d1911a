package org.lorvaria.ssplib;

import android.content.Context;
import android.view.View;

/**
 * Splash ad that builds its own view; the caller loads the image through the ISplashImageLoader.
 */
public interface ISspSplashAd {

    /**
     * 当广告创建后，务必传入监听广告事件的 listener
     *
     * @param listener ISplashAdEventListener
     */
    void setAdEventListener(ISplashAdEventListener listener);

    /**
     *
     * @param context Context
     * @param imageLoader 用来将该组件的容器 imageView 传回给使用者加载图片
     * @return splashAd view
     */
    View inflate(Context context, ISplashImageLoader imageLoader);

    /**
     * Time in milliseconds used to decide when the ad is expired.
     */
    long getExpireTimeMills();

    /**
     * 广告的跳转类型，是deeplink还是下载还是其他
     *
     * @return String
     */
    String getClickType();

    void destroy();

}
