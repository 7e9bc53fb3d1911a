/*
 * Loads native ads through BaseAdLoader and turns each loaded wrapper into a new NativeAdView,
 * built from the wrapper's nativeAd and the application context. configureRequest adds the
 * full-screen flag from BannerSettings to the shared parameter. The nested worker carries that
 * flag, along with the base fields and one strategy source's network fields, into each
 * StaticNativeAdImpl request it builds. Unlike the interstitial and reward loaders, nothing has to
 * be set before loading.
 */
package ad.loader;

import android.content.Context;

import app.ad.cache.AdCache;
import app.ad.cache.InterstitialAdCache;
import app.ad.core.model.AdLoadListener;
import app.ad.core.model.BaseAdParameter;
import ads.nativead.holder.StaticNativeAdImpl;
import ads.wrapper.AdWrapper;
import ad.model.AdInfo;
import ads.mediation.wrapper.BannerSettings;
import ads.mediation.wrapper.NativeAdView;
import app.ad.model.AdFormat;

/**
 * 原生广告加载器
 */
public class NativeAdLoader extends BaseAdLoader<BannerSettings, NativeAdView> {

  /**
   * Instantiates a new Native ad loader.
   *
   * @param context the context
   * @param adUnitId the ad unit id
   * @param pid the pid
   * @param options the options
   */
  public NativeAdLoader(Context context, String adUnitId, String pid, BannerSettings options) {
    super(context, adUnitId, pid, options);
  }

  /**
   * 释放回调和加载器资源
   */
  @Override public void release() {
    super.release();
  }

  @Override public AdFormat getAdType() {
    return AdFormat.TYPE_NATIVE;
  }

  /**
   * 是否正在请求策略或加载广告
   *
   * @return boolean boolean
   */
  @Override public boolean isAdReady() {
    return super.isAdReady();
  }

  /**
   * Works like the base version: it reads adListener once and hands over the view only if a
   * listener is still set.
   */
  @Override public void onAdFetched(NativeAdView ad, boolean fromCache) {
    AdLoadListener listener = adListener;
    if (listener != null) {
      listener.onLoadFinished(ad, fromCache);
    }
  }

  @Override public void configureRequest(BaseAdParameter request, app.ad.core.AdInfo options) {
    // Runs inside the base constructor after adOption has been set. It repeats the deep-link and
    // source-config values already copied there and adds fullScreen.
    request.isDeepLinkEnabled = adOption.isSupportDeepLink();
    request.sourceConfig = adOption.getSourceConfig();
    request.fullScreen = adOption.isFullScreen();
  }

  @Override
  public AdLoadWorker createAdProvider(Context context, BannerSettings option, BaseAdParameter requestInfo) {
    return new NativeRequestFactory(context, option, requestInfo);
  }

  @Override public NativeAdView createWrapperAd(AdWrapper wrapper) {
    // Creates a new view for each loaded wrapper, instead of reusing one object as the
    // interstitial and reward loaders do.
    return new NativeAdView(appContext, wrapper.nativeAd);
  }

  /**
   * The type Native factory.
   */
  public static class NativeRequestFactory extends AdLoadWorker<BannerSettings> {

    /**
     * Instantiates a new Native factory.
     *
     * @param context the context
     * @param options the options
     * @param parameter the parameter
     */
    public NativeRequestFactory(Context context, BannerSettings options, BaseAdParameter parameter) {
      super(context, options, parameter);
    }

    /**
     * Builds one native request for each strategy source.
     */
    @Override public BaseAdParameter prepareRequest(BaseAdParameter request, AdInfo option) {
      BaseAdParameter p = new StaticNativeAdImpl();
      p.unitId = request.unitId;
      p.adId = request.unitId;
      p.sessionId = request.sessionId;
      p.isDeepLinkEnabled = request.isDeepLinkEnabled;
      p.sourceConfig = request.sourceConfig;
      // Of the three workers, only the native request carries fullScreen.
      p.fullScreen = request.fullScreen;
      // Timeouts under 10000 ms are raised to 10000. For example, 4000 becomes 10000, while 15000
      // stays as it is.
      if (request.timeout < 10000L) {
        p.timeout = 10000L;
      } else {
        p.timeout = request.timeout;
      }
      p.expireTime = request.expireTime;
      p.adCount = request.adCount;
      // Network-specific fields come from the strategy AdInfo.
      p.realPlacementId = option.getAdPid();
      p.className = option.getClassPath();
      p.sampleClassName = option.getClassName();
      p.classData = option.getSdkName();
      p.loadCount = option.getRequestCount();
      p.serverPriority = option.getStatus();
      p.ecpm = option.getCacheCount();
      p.retryCount = option.getRequestCount();
      p.hulkAdType = getDisplayType();
      p.isCacheHit = request.isCacheHit;
      p.initTime = request.initTime;
      // orNull turns an absent strategy id or version code into null.
      p.setStrategyId(request.getStrategyId().orNull());
      p.setStrategyVersionCode(request.getStrategyVersionCode().orNull());
      return p;
    }

    @Override public AdCache<AdWrapper> getCache() {
      return InterstitialAdCache.getInstance();
    }

    @Override public AdFormat getSource() {
      return AdFormat.TYPE_NATIVE;
    }

    public AdFormat getDisplayType() {
      return AdFormat.TYPE_NATIVE;
    }
  }

}
