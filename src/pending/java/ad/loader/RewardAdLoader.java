package ad.loader;

import android.content.Context;

import app.ad.cache.AdCache;
import app.ad.cache.BannerAdCache;
import app.ad.core.model.AdResultModel;
import app.ad.core.model.BaseAdParameter;
import ads.wrapper.AdWrapper;
import ad.model.AdInfo;
import ads.mediation.wrapper.InterstitialAdWrapper;
import ads.mediation.wrapper.InterstitialSettings;
import app.ad.model.AdFormat;

/**
 * 激励广告加载器
 */
public class RewardAdLoader extends BaseAdLoader<InterstitialSettings, InterstitialAdWrapper> {

  /**
   * Must be set through setRewardAd before a load finishes. createWrapperAd dereferences it.
   */
  public InterstitialAdWrapper rewardAd;

  /**
   * Instantiates a new Reward ad loader.
   *
   * @param context context
   * @param adUnitId the unitId
   * @param pid the pid
   * @param adOption the options
   */
  public RewardAdLoader(Context context, String adUnitId, String pid, InterstitialSettings adOption) {
    super(context, adUnitId, pid, adOption);
  }

  /**
   * Gets ad type.
   *
   * @return the ad type
   */
  @Override public AdFormat getAdType() {
    return AdFormat.TYPE_REWARD;
  }

  @Override
  public AdLoadWorker createAdProvider(Context context, InterstitialSettings options, BaseAdParameter requestInfo) {
    return new RewardRequestFactory(context, options, requestInfo);
  }

  @Override public InterstitialAdWrapper createWrapperAd(AdWrapper wrapper) {
    // The same wrapper instance is filled in and returned each time, so a new result replaces the
    // previous ad.
    rewardAd.setAd(wrapper);
    return rewardAd;
  }

  /**
   * 设置广告信息
   *
   * @param ad RewardAdWrapper ad
   */
  public void setRewardAd(InterstitialAdWrapper ad) {
    this.rewardAd = ad;
  }

  /**
   * Left empty: reward uses only the shared fields set in initRequestInfo.
   */
  @Override public void configureRequest(BaseAdParameter request, app.ad.core.AdInfo options) {
  }

  /**
   * The type Reward factory.
   */
  public static class RewardRequestFactory extends AdLoadWorker<InterstitialSettings> {

    /**
     * Instantiates a new Reward factory.
     *
     * @param context the context
     * @param options the options
     * @param parameter the parameter
     */
    public RewardRequestFactory(Context context, InterstitialSettings options, BaseAdParameter parameter) {
      super(context, options, parameter);
    }

    /**
     * Builds one reward request for each strategy source.
     */
    @Override public BaseAdParameter prepareRequest(BaseAdParameter request, AdInfo option) {
      BaseAdParameter p = new AdResultModel();
      p.unitId = request.unitId;
      p.adId = request.unitId;
      p.sessionId = request.sessionId;
      p.isDeepLinkEnabled = request.isDeepLinkEnabled;
      p.sourceConfig = request.sourceConfig;
      // Timeouts below 10000 ms are raised to 10000. For example, 8000 becomes 10000 and 20000 is
      // kept.
      if (request.timeout < 10000L) {
        p.timeout = 10000L;
      } else {
        p.timeout = request.timeout;
      }
      p.expireTime = request.expireTime;
      p.realPlacementId = option.getAdPid();
      p.className = option.getClassPath();
      p.sampleClassName = option.getClassName();
      p.adCount = request.adCount;
      p.classData = option.getSdkName();
      p.ecpm = option.getCacheCount();
      p.retryCount = option.getRequestCount();
      p.hulkAdType = getDisplayType();
      p.loadCount = option.getRequestCount();
      p.serverPriority = option.getStatus();
      p.initTime = request.initTime;
      p.isCacheHit = request.isCacheHit;
      p.setStrategyId(request.getStrategyId().orNull());
      p.setStrategyVersionCode(request.getStrategyVersionCode().orNull());
      return p;
    }

    @Override public AdCache<AdWrapper> getCache() {
      // Returns the cache this factory reads from and writes to.
      return BannerAdCache.getInstance();
    }

    @Override public AdFormat getSource() {
      return AdFormat.TYPE_REWARD;
    }

    public AdFormat getDisplayType() {
      // Returns null, so reward requests carry no display type.
      return null;
    }
  }
}
