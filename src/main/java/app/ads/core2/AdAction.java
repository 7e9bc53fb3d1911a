/*
 * Serves as the common base for ad notifications such as OnStartAd and OnResponseAd: each holds
 * the loader that raised it, reports through isValid whether it still applies, and releases itself
 * through perform.
 */
package app.ads.core2;

import androidx.annotation.NonNull;

import app.ad.core.model.AdRequestGuard;
import app.ads.core.AdLoader2;

/**
 * 广告请求通知
 */
public abstract class AdAction {

	/**
	 * 发起广告值变化通知的广告请求者
	 */
    @NonNull
    public AdLoader2<? extends AdRequestGuard> getRequester() {
        return requester;
    }

	/**
	 * 发起广告值变化通知的广告请求者
	 */
    @NonNull
    public final AdLoader2<? extends AdRequestGuard> requester;

    /**
     * 全参构造函数
     * @param requester 发起广告值变化通知的广告请求者
     */
    public AdAction(@NonNull AdLoader2<? extends AdRequestGuard> requester) {
        this.requester = requester;
    }

    /**
     * 判断是否有效
     */
    public abstract boolean isValid();

    /**
     * 执行操作
     */
    public abstract void perform();

}
