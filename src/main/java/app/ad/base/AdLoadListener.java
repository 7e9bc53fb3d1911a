package app.ad.base;

import app.hulk.core.ErrorCode;
import app.ad.core.model.AdResultListener;
import ad.model.AdInfo;

/**
 * 广告加载监听
 */
public interface AdLoadListener extends AdResultListener<BaseAd> {

    /**
     * 加载广告成功
     */
    void onAdLoaded(BaseAd ad, boolean isFrequentlyCalled);

    /**
     * 加载广告失败
     */
    void onAdFailed(ErrorCode errorCode, AdInfo unifiedAdInfo);
}
