/*
 * Contract for a reward ad: its event listener, expiry time, showing and release.
 */
package org.lorvaria.ssplib;

public interface IRewardAd {

    /**
     * 当广告创建后，务必传入监听广告事件的 listener
     *
     * @param listener IRewardAdEventListener
     */
    void setEventListener(IRewardAdEventListener listener);

    long getExpireTimeMills();

    void show();

    void destroy();

}
