package ad.loader;

import android.content.Context;

import app.ad.cache.AdCache;
import app.ad.cache.BannerAdCache;
import ad.core.BaseAdOption;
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
  @Override public void configureRequest(BaseAdParameter request, BaseAdOption options) {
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
     * Builds one reward request for each strategy source. Unlike the other builders, it carries
     * displayLength.
     */
    @Override public BaseAdParameter buildRequest(BaseAdParameter request, AdInfo option) {
      BaseAdParameter p = new AdResultModel();
      p.unitId = request.unitId;
      p.parentUnitId = request.unitId;
      p.sessionId = request.sessionId;
      p.supportDeepLink = request.supportDeepLink;
      p.sourceConfig = request.sourceConfig;
      // Timeouts below 10000 ms are raised to 10000. For example, 8000 becomes 10000 and 20000 is
      // kept.
      if (request.timeout < 10000L) {
        p.timeout = 10000L;
      } else {
        p.timeout = request.timeout;
      }
      p.expireTime = request.expireTime;
      p.adPid = option.getAdPid();
      p.platform = option.getPlatform();
      p.platformId = option.getPlatformId();
      p.adCount = request.adCount;
      p.appId = option.getAppId();
      p.priority = option.getPriority();
      p.subType = option.getSubType();
      p.displayType = getDisplayType();
      p.displayLength = request.displayLength;
      p.platformName = option.getPlatform();
      p.sourceName = option.getSourceName();
      p.biddingParameter = request.biddingParameter;
      // Optional.get() throws if requestAd did not set a strategy id before this was built.
      p.setStrategyId(request.getStrategyId().get());
      p.setStrategyVersionCode(request.getStrategyVersionCode().get());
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
