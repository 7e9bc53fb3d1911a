package ad.loader;

import android.content.Context;

import app.ad.cache.AdCache;
import app.ad.cache.SplashAdCache;
import app.ad.core.model.BaseAdParameter;
import app.splash.SplashAdParameter;
import ads.wrapper.AdWrapper;
import ad.model.AdInfo;
import ads.mediation.wrapper.BannerAdWrapper;
import ads.mediation.wrapper.SplashSettings;
import app.ad.model.AdFormat;

/**
 * 开屏广告加载适配器（BaseAdLoader 子类）
 *
 * 提供开屏广告的请求准备、预请求更新与包装视图创建
 */
public class SplashLoader extends BaseAdLoader<SplashSettings, BannerAdWrapper> {

    /**
     * 开屏壳视图占位
     */
    public BannerAdWrapper splashView;

    /**
     * 构造
     *
     * @param context 上下文
     * @param placementId 广告位标识
     * @param area 业务坑位
     * @param splashAdOption 开屏请求入参
     */
    public SplashLoader(Context context,
                        String placementId,
                        String area,
                        SplashSettings splashAdOption) {
        // The loader is always built with the splash option passed here; configureRequest later
        // reads its ad view back from that option.
        super(context, placementId, area, splashAdOption);
    }

    @Override
    public AdFormat getAdType() {
        return AdFormat.TYPE_SPLASH;
    }

    @Override
    public AdLoadWorker<SplashSettings> createAdProvider(Context context,
                                                                SplashSettings adOption,
                                                                BaseAdParameter parameter) {
        return new RequestLoader(context, adOption, parameter);
    }

    /**
     * 设置开屏壳视图占位
     *
     * @param splashView 壳视图
     */
    public void setSplashView(BannerAdWrapper splashView) {
        this.splashView = splashView;
    }

    /**
     * 根据开屏配置更新请求参数中的广告视图
     *
     * @param parameter 请求参数
     * @param adOption 开屏配置
     */
    @Override
    public void configureRequest(BaseAdParameter parameter, app.ad.core.AdInfo adOption) {
        // A null parameter or option leaves the request unchanged; an option without an ad view
        // also keeps the existing parameter.adView.
        if (parameter == null) {
            return;
        }
        // The cast throws ClassCastException if a non-splash option reaches this loader.
        SplashSettings option = (SplashSettings) adOption;
        if (option == null) {
            return;
        }
        if (option.getAdView() != null) {
            parameter.adView = option.getAdView();
        }
    }

    /**
     * 填充开屏壳视图并返回
     *
     * @param ad Wrapper
     * @return 视图
     */
    @Override
    public BannerAdWrapper createWrapperAd(AdWrapper ad) {
        // splashView must be set through setSplashView before this is called, or this line throws
        // NullPointerException.
        splashView.setAd(ad.splashAd);
        // The same shell view instance is returned every time, so each call replaces the ad it
        // holds.
        return splashView;
    }

    /**开屏广告请求加载器*/
    public static class RequestLoader extends AdLoadWorker<SplashSettings> {

        public RequestLoader(Context context,
                                                  SplashSettings splashAdOption,
                                                  BaseAdParameter parameter) {
            super(context, splashAdOption, parameter);
        }

        public AdFormat getSplashType() {
            return AdFormat.TYPE_SPLASH;
        }

        @Override
        public AdCache<AdWrapper> getCache() {
            return SplashAdCache.getInstance();
        }

        @Override
        public BaseAdParameter prepareRequest(BaseAdParameter parameter, AdInfo adInfo) {
            // A fresh SplashAdParameter is built per ad source, so per-source fields never leak
            // back into the shared request parameter.
            BaseAdParameter newParameter = new SplashAdParameter();
            newParameter.unitId = parameter.unitId;
            // adId takes the unit id too, not a value from adInfo.
            newParameter.adId = parameter.unitId;
            newParameter.sessionId = parameter.sessionId;
            newParameter.isCacheHit = parameter.isCacheHit;
            newParameter.sourceConfig = parameter.sourceConfig;
            newParameter.adView = parameter.adView;

            // 开屏超时设置：未设置（不大于0）时默认3秒
            if (parameter.timeout <= 0) {
                newParameter.timeout = 3000;
            } else {
                newParameter.timeout = parameter.timeout;
            }

            newParameter.delayTime = parameter.delayTime;
            newParameter.realPlacementId = adInfo.getAdPid();
            // getRequestCount never returns below 1, so loadCount and retryCount are at least 1
            // even when the count was never set.
            newParameter.loadCount = adInfo.getRequestCount();
            newParameter.serverPriority = adInfo.getStatus();
            newParameter.adCount = parameter.adCount;
            newParameter.classData = adInfo.getSdkName();
            newParameter.className = adInfo.getClassPath();
            newParameter.sampleClassName = adInfo.getClassName();
            newParameter.hulkAdType = getSplashType();
            newParameter.retryCount = adInfo.getRequestCount();
            // ecpm is filled from the cache count field, which is the value setCacheCount stores.
            newParameter.ecpm = adInfo.getCacheCount();
            newParameter.initTime = parameter.initTime;
            // parameter.getStrategyId() must not return null; its value is cast to String, so a
            // non-String value throws.
            newParameter.setStrategyId((String) parameter.getStrategyId().orNull());
            newParameter.setStrategyVersionCode((String) parameter.getStrategyVersionCode().orNull());
            return newParameter;
        }

        @Override
        public AdFormat getSource() {
            return AdFormat.TYPE_SPLASH;
        }
    }
}
