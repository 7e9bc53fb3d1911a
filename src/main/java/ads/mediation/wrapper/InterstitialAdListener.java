package ads.mediation.wrapper;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.callback.RewardLoadListener;
import app.ad.callback.RewardVideoAdListener;

/**
 * Interceptors for interstitial wrappers; the defaults pass arguments through unchanged and do
 * nothing on events.
 */
public abstract class InterstitialAdListener {

    /**
     * 拦截广告请求参数
     *
     * @param adView        广告对象
     * @param loadListener  广告请求参数
     * @param typeVideoBean 广告位信息
     * @return 插拔后的广告请求参数
     */
    @CheckResult
    @Nullable
    public RewardLoadListener transformLoadParams(@NonNull InterstitialAdWrapper adView, @Nullable RewardLoadListener loadListener, @Nullable String typeVideoBean) {
        // Callers replace their listener with this return value, so returning null removes it for
        // the rest of the chain.
        return loadListener;
    }

    /**
     * 拦截广告请求
     *
     * @param ad            广告对象
     * @param loadListener  广告请求参数
     * @param typeVideoBean 广告位id
     * @return 插拔后的广告请求
     */
    @CheckResult
    @Nullable
    public RewardVideoAdListener transformLoadRequest(@NonNull InterstitialAdWrapper ad, RewardVideoAdListener loadListener, @Nullable String typeVideoBean) {
        // Same chaining rule as above; the result is bound to the ad rather than the loader.
        return loadListener;
    }

    /**
     * 开始展示广告位
     *
     * @param ad 广告对象
     */
    public void onShow(@NonNull InterstitialAdWrapper ad) {

    }

    /**
     * 销毁广告
     *
     * @param ad            广告对象
     * @param typeVideoBean 广告位id
     */
    public void onDestroy(@NonNull InterstitialAdWrapper ad, @Nullable String typeVideoBean) {
    }

    /**
     * 暂停广告
     *
     * @param ad            广告对象
     * @param typeVideoBean 广告位id
     */
    public void onPause(@NonNull InterstitialAdWrapper ad, @Nullable String typeVideoBean) {
    }
}
