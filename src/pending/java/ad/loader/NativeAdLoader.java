package ad.loader;

import android.content.Context;

import app.ad.cache.AdCache;
import app.ad.cache.InterstitialAdCache;
import ad.core.BaseAdOption;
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
    // Adds nothing to the base release.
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
   * Same as the base behaviour. It reads the listener once before the null check.
   */
  @Override public void onAdFetched(NativeAdView ad, boolean fromCache) {
    AdLoadListener listener = adListener;
    if (listener != null) {
      listener.onLoadFinished(ad, fromCache);
    }
  }

  @Override public void configureRequest(BaseAdParameter request, BaseAdOption options) {
    // Runs from the base constructor. The adOption field is already assigned, so reading it here
    // matches the options argument.
    request.supportDeepLink = adOption.isSupportDeepLink();
    request.interactive = adOption.isInteractive();
    request.sourceConfig = adOption.getSourceConfig();
    request.maxShowCount = adOption.getMaxShowCount();
    request.closeDelay = adOption.getCloseDelay();
    request.repeatCount = adOption.getRepeatCount();
    request.retryLimit = adOption.getRetryLimit();
    // Native loads set fullScreen from the options, while interstitial always forces it to true.
    request.fullScreen = adOption.isFullScreen();
  }

  @Override
  public AdLoadWorker createAdProvider(Context context, BannerSettings option, BaseAdParameter requestInfo) {
    return new NativeRequestFactory(context, option, requestInfo);
  }

  @Override public NativeAdView createWrapperAd(AdWrapper wrapper) {
    // Each call creates a new view around wrapper.nativeAd, unlike the interstitial and reward
    // loaders, which reuse one instance.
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
     * Builds one native request for each strategy source. Besides the shared fields, it carries
     * position, interactivity, show count, close delay, repeat and retry limits.
     */
    @Override public BaseAdParameter buildRequest(BaseAdParameter request, AdInfo option) {
      BaseAdParameter p = new StaticNativeAdImpl();
      p.unitId = request.unitId;
      p.parentUnitId = request.unitId;
      p.sessionId = request.sessionId;
      p.position = request.position;
      p.supportDeepLink = request.supportDeepLink;
      p.interactive = request.interactive;
      p.sourceConfig = request.sourceConfig;
      p.maxShowCount = request.maxShowCount;
      // Timeouts below 10000 ms are raised to 10000. For example, 5000 becomes 10000.
      if (request.timeout < 10000L) {
        p.timeout = 10000L;
      } else {
        p.timeout = request.timeout;
      }
      p.expireTime = request.expireTime;
      p.adCount = request.adCount;
      p.adPid = option.getAdPid();
      p.platform = option.getPlatform();
      p.platformId = option.getPlatformId();
      p.platformName = option.getPlatform();
      p.sourceName = option.getSourceName();
      p.appId = option.getAppId();
      p.priority = option.getPriority();
      p.subType = option.getSubType();
      p.displayType = getDisplayType();
      // Keeps the cached flag from the loader options. The interstitial and reward builders leave
      // it unset.
      p.cached = request.cached;
      p.displayType = getDisplayType();
      p.closeDelay = request.closeDelay;
      p.repeatCount = request.repeatCount;
      p.retryLimit = request.retryLimit;
      p.fullScreen = request.fullScreen;
      p.biddingParameter = request.biddingParameter;
      // Optional.get() throws if no strategy id was set before this was built.
      p.setStrategyId(request.getStrategyId().get());
      p.setStrategyVersionCode(request.getStrategyVersionCode().get());
      return p;
    }

    @Override public AdCache<AdWrapper> getCache() {
      // Returns the cache this factory reads from and writes to.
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
