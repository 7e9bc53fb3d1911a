package ads.nativead.holder;

import ad.model.AdInfo;
import app.ad.core.model.AdResultListener;
import app.hulk.core.ErrorCode;

/**
 * Results arrive through onAdResult with a cache flag, and failures through onAdFailed with an
 * error code.
 */
public interface NativeAdListener extends AdResultListener<BaseNativeAd> {

    /**
     * 加载原生广告回调
     *
     * @param baseStaticNativeAd 原生广告对象
     * @param isCacheAd          是否是缓存广告
     */
    void onAdResult(BaseNativeAd baseStaticNativeAd, boolean isCacheAd);

    /**
     * 数据加载失败时触发，反馈详细错误原因
     *
     * @param hulkErrorCode 错误码
     * @param adInfo        广告单元信息
     */
    void onAdFailed(ErrorCode hulkErrorCode, AdInfo adInfo);
}
