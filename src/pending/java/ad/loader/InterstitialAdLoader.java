package ad.loader;

import android.content.Context;

import app.ad.cache.AdCache;
import app.ad.cache.NativeAdCache;
import app.ad.core.model.AdResultModel;
import app.ad.core.model.BaseAdParameter;
import ads.wrapper.AdWrapper;
import ad.model.AdInfo;
import ads.mediation.wrapper.InterstitialAd2;
import ads.mediation.wrapper.AdMetadata;
import app.ad.model.AdFormat;

/**
 * 插屏广告加载器
 */
public class InterstitialAdLoader extends BaseAdLoader<AdMetadata, InterstitialAd2> {

  public InterstitialAd2 interstitialAd;

  public InterstitialAdLoader(Context context, String unitId, String pid, AdMetadata options) {
    super(context, unitId, pid, options);
  }

  /**
   * Gets ad type.
   *
   * @return the ad type
   */
  @Override public AdFormat getAdType() {
    return AdFormat.TYPE_INTERSTITIAL;
  }

  @Override
  public AdLoadWorker createAdProvider(Context context, AdMetadata option, BaseAdParameter requestInfo) {
    // Interstitial loads use InterstitialRequestFactory with the same option and request objects.
    return new InterstitialRequestFactory(context, option, requestInfo);
  }

  /**
   * Sets interstitial ad.
   *
   * @param interstitialAd the interstitial ad
   */
  public void setInterstitialAd(InterstitialAd2 interstitialAd) {
    // Must be called before a load finishes. createWrapperAd dereferences this field.
    this.interstitialAd = interstitialAd;
  }

  @Override public InterstitialAd2 createWrapperAd(AdWrapper wrapper) {
    // The same instance is filled in and returned for every load, so each result replaces the
    // previous ad in it.
    interstitialAd.setAdInstance(wrapper);
    return interstitialAd;
  }

  /**
   * Left empty: interstitial uses only the shared fields set in initRequestInfo.
   */
  @Override public void configureRequest(BaseAdParameter request, app.ad.core.AdInfo options) {
  }

  /**
   * The type Interstitial factory.
   */
  public static class InterstitialRequestFactory extends AdLoadWorker<AdMetadata> {

    /**
     * Instantiates a new Interstitial factory.
     *
     * @param context the context
     * @param options the options
     * @param parameter the parameter
     */
    public InterstitialRequestFactory(Context context, AdMetadata options,
        BaseAdParameter parameter) {
      super(context, options, parameter);
    }

    /**
     * Builds one request for each strategy source, combining the loader-wide values in p with the
     * source's own fields in option.
     */
    @Override public BaseAdParameter prepareRequest(BaseAdParameter p, AdInfo option) {
      BaseAdParameter request = new AdResultModel();
      request.unitId = p.unitId;
      request.adId = p.unitId;
      request.sessionId = p.sessionId;
      request.isDeepLinkEnabled = p.isDeepLinkEnabled;
      request.sourceConfig = p.sourceConfig;
      // Timeouts below 10000 ms are raised to 10000. For example, 3000 becomes 10000 and 15000
      // stays 15000.
      if (p.timeout < 10000L) {
        request.timeout = 10000L;
      } else {
        request.timeout = p.timeout;
      }
      request.expireTime = p.expireTime;
      request.adCount = p.adCount;
      request.classData = option.getSdkName();
      request.realPlacementId = option.getAdPid();
      request.className = option.getClassPath();
      request.sampleClassName = option.getClassName();
      request.loadCount = option.getRequestCount();
      request.serverPriority = option.getStatus();
      request.ecpm = option.getCacheCount();
      request.retryCount = option.getRequestCount();
      request.hulkAdType = getDisplayType();
      request.initTime = p.initTime;
      request.isCacheHit = p.isCacheHit;
      request.setStrategyId(p.getStrategyId().orNull());
      request.setStrategyVersionCode(p.getStrategyVersionCode().orNull());
      return request;
    }

    @Override public AdCache<AdWrapper> getCache() {
      // Returns the cache this factory reads from and writes to.
      return NativeAdCache.getInstance();
    }

    @Override public AdFormat getSource() {
      return AdFormat.TYPE_INTERSTITIAL;
    }

    public AdFormat getDisplayType() {
      // Returns null, so interstitial requests carry no display type.
      return null;
    }
  }
}
