/*
 * Holds static helpers: an ad-state check and a main-thread assertion.
 */
package app.ads.core2;

import androidx.annotation.NonNull;

import app.ad.core.model.AdRequestGuard;

public final class AdValidationKt {

    /**
     * 判断一条广告当前是否有效，即不能请求，不能缓存，不能被点击。
     * @param ad 广告对象
     * @return 是否有效，当一条广告对象既不能被请求，不能被缓存，不能被点击情况下，视为有效。
     */
    public static final boolean isValid(@NonNull AdRequestGuard ad) {
        // Example: a clickable ad counts as not valid even if it can neither be requested nor
        // cached.
        return !ad.canRequest() && !ad.isCacheEnabled() && !ad.isClickable();
    }

    /**
     * 检查当前是否是主线程，如果不是，那么将抛出异常。
     */
    public static final void checkMainThread() {
        AdsTaskExecutor executor = AdsTaskExecutor.getInstance();
        // Compares against the main Looper's thread, so a call from a worker such as ads_worker_0
        // throws.
        if (!executor.isMainThread()) {
            throw new IllegalArgumentException("Must run on main thread!".toString());
        }
    }

}
