package org.lorvaria.ssplib;

/**
 * Interstitial ad; set the listener before show, and call destroy when done.
 */
public interface IInterstitialAd {

    /**
     * 当广告创建后，务必传入监听广告事件的 listener
     *
     * @param l IInterstitialAdEventListener
     */
    void setAdEventListener(IInterstitialAdEventListener l);

    /**
     * Time in milliseconds used to decide when the ad is expired.
     */
    long getExpireTimeMills();

    void show();

    void destroy();

    /**
     * 广告的跳转类型，是deeplink还是下载还是其他
     *
     * @return clickType
     */
    String getClickType();

}
