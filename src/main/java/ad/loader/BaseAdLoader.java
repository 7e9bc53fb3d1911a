/*
 * Runs one ad load in two stages: it checks whether loading is allowed, fetches a strategy config
 * through StrategyFetcher, and hands that config to an AdLoadWorker supplied by the subclass. load
 * calls canLoad and then requestAd. The strategy listener in requestAd either reports failure or
 * calls loadStrategyAd, which posts the worker load to the main looper and turns loaded wrappers
 * into ads through createWrapperAd. Callbacks to adListener go through mainHandler and read the
 * field when they run, so release silences callbacks that have not yet run. Subclasses supply the
 * ad type, request tweaks, wrapper conversion and the worker.
 */
package ad.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import app.ad.callback.InterstitialAdListener;
import app.ad.callback.NativeAdLoadErrorListener;
import app.ad.callback.RewardAdListener;
import app.ad.callback.SplashAdListener;
import app.hulk.core.AdErrorCode;
import app.hulk.core.DeviceIds;
import app.hulk.core.ErrorCode;
import app.hulk.core.limit.AdFrequencyLimiter;
import app.ad.core.model.AdLoadListener;
import app.ad.core.model.AdRequestGuard;
import app.ad.core.model.BaseAdParameter;
import ads.wrapper.AdWrapper;
import ad.model.AdConfig;
import ad.model.AdInfo;
import ads.mediation.wrapper.HulkSdk;
import app.ad.sdk.tracking.AdReport;
import app.ad.sdk.tracking.EventReporter;
import app.ad.sdk.tracking.LoadTrackEvent;
import ad.strategy.AdStrategyEvent;
import app.ad.model.AdFormat;

import org.lorvaria.mediation.core.utils.limit.AdStrategyVerifier;

/**
 * 广告加载基类：先请求策略，再按策略加载广告。
 *
 * @param <AdOption> the type parameter
 * @param <WrapperAd> the type parameter
 */
@SuppressLint("LongLogTag")
public abstract class BaseAdLoader<AdOption extends app.ad.core.AdInfo, WrapperAd extends AdRequestGuard> {
  /**
   * Set only by cancelLoad and never reset; the runnable posted by loadStrategyAd reads it and
   * passes it to the worker's load.
   */
  public boolean destroyed = false;
  public AdOption adOption;
  public Context appContext;
  public AdLoadListener adListener;
  /**
   * Main-looper handler that carries the worker load and every result callback.
   */
  public Handler mainHandler = new Handler(Looper.getMainLooper());

  public String unitId;
  public String placementId;
  public StrategyFetcher strategyFetcher;
  public AdLoadWorker adProvider;
  /**
   * Built by initRequestInfo and handed to createAdProvider; requestAd later writes the slot key
   * and strategy ids into this same object.
   */
  public BaseAdParameter requestInfo;
  /**
   * Taken from options.isBiddingAd() and passed into every AdStrategyEvent this loader creates.
   */
  public boolean cacheEnabled = false;

  static {
    // 创建后未被保存的主线程Handler
    new Handler(Looper.getMainLooper());
  }

  /**
   * Instantiates a new Base ad loader.
   *
   * @param context the context
   * @param unitId the unit id
   * @param pid the pid
   * @param options the options
   */
  public BaseAdLoader(Context context, String unitId, String pid, AdOption options) {
    this.appContext = context.getApplicationContext();
    this.unitId = unitId;
    this.placementId = pid;
    this.cacheEnabled = options.isBiddingAd();
    // adOption must be assigned before initRequestInfo, because that method and the subclass
    // configureRequest read it.
    this.adOption = options;
    this.strategyFetcher = new StrategyFetcher(context);
    // Runs before createAdProvider so the worker receives a filled-in requestInfo. It calls
    // getAdType and configureRequest before the subclass constructor body has run, so those hooks
    // must not rely on subclass fields.
    initRequestInfo();
    this.adProvider = createAdProvider(context, options, requestInfo);
  }

  /**
   * Gets request unique id.
   *
   * @return the request unique id
   */
  public static String getRequestUniqueId() {
    // Returns a new id on each call; requestAd uses it as the session id of each strategy request.
    return DeviceIds.generateUniqueId();
  }

  /**
   * 异步加载广告
   */
  public void load() {
    long startTime = SystemClock.elapsedRealtime();
    // On false, canLoad has already posted the error and logged it, so nothing more is done here.
    if (canLoad(startTime)) {
      requestAd(startTime);
    }
  }

  /**
   * 标记destroyed后重新加载
   */
  public void cancelLoad() {
    // The flag stays true for this load and for every later one, because nothing clears it.
    destroyed = true;
    load();
  }

  public final void requestAd(final long startTime) {
    // 1.请求策略
    AdStrategyEvent validate = new AdStrategyEvent(unitId, cacheEnabled);
    // Each strategy request gets a fresh session id.
    validate.setSessionId(getRequestUniqueId());
    // Replaces any earlier listener, so a fetch still running from an earlier call reports to this
    // newer listener.
    strategyFetcher.setListener(new StrategyFetcher.Listener() {
      @Override public void onError(ErrorCode error) {
        postErrorCallback(error, true, null);
        logLoadFailure(error, startTime);
      }

      @Override public void onSuccess(AdConfig data) {
        // 广告策略拦截
        final AdConfig copy = data.copy();
        requestInfo.adSource = copy.getSlotKey();
        // A local strategy has no bid or unit id; the request then carries none.
        requestInfo.setStrategyId(copy.getBidIdOptional().orNull());
        requestInfo.setStrategyVersionCode(copy.getAdUnitIdOptional().orNull());
        // Stamps the config with this load's start time from elapsedRealtime.
        copy.setTimeout(startTime);
        // interceptAds decides from the config whether the waterfall may go on. For each AdInfo it
        // passes to the consumer, a load-track event is reported with SKIPPED_CAUSE_NO_SIM and the
        // elapsed time.
        boolean shouldWaterfall =
            AdStrategyVerifier.interceptAds(copy, new Consumer<AdInfo>() {
              @Override public void accept(AdInfo info) {
                BaseAdParameter p = new BaseAdParameter();
                p.sessionId = copy.getRequestId();
                p.unitId = copy.getSlotId();
                p.realPlacementId = info.getAdPid();
                p.sourceTypeTag = info.getPlacementId();
                p.sourceTag = info.getExtraParam();
                p.hulkAdType = info.getAdType();
                // Milliseconds since the load started. For example, a start at 1000 and a clock
                // now at 1450 give 450.
                long timeout = SystemClock.elapsedRealtime() - startTime;
                String errorCode = AdErrorCode.SKIPPED_CAUSE_NO_SIM.code;
                LoadTrackEvent loadTrackEvent = new LoadTrackEvent();
                loadTrackEvent.setup(p, timeout, errorCode, false, null);
                EventReporter.report(loadTrackEvent);
              }
            });
        if (shouldWaterfall) {
          loadStrategyAd(copy);
        } else {
          // Calls this listener's own onError, so a refused strategy is posted to adListener and
          // logged exactly like a failed fetch.
          onError(new ErrorCode(
              AdErrorCode.UPDATE_STRATEGY_FAIL_NULL_DATA.code,
              AdErrorCode.UPDATE_STRATEGY_FAIL_NULL_DATA.message
          ));
        }
      }
    });
    strategyFetcher.fetch(validate, placementId);
  }

  /**
   * 是否正在请求策略或加载广告
   *
   * @return boolean boolean
   */
  public boolean isAdReady() {
    // True while the worker is loading or while the fetcher still waits for a strategy.
    return adProvider.isLoading() || strategyFetcher.isRequesting();
  }

  public final void initRequestInfo() {
    // Builds a fresh parameter on each call, replacing any previous requestInfo.
    BaseAdParameter p = new BaseAdParameter();
    this.requestInfo = p;
    p.unitId = unitId;
    p.isDeepLinkEnabled = adOption.isSupportDeepLink();
    requestInfo.isCacheHit = adOption.isCached();
    requestInfo.timeout = adOption.getTimeout();
    requestInfo.expireTime = adOption.getExpireTime();
    requestInfo.sourceConfig = adOption.getSourceConfig();
    requestInfo.adCount = adOption.getAdCount();
    // getAdType is a virtual call into the subclass, so it runs during the base constructor.
    requestInfo.requestType = getAdType();
    configureRequest(requestInfo, adOption);
  }

  public abstract void configureRequest(BaseAdParameter request, app.ad.core.AdInfo options);

  /**
   * 释放回调和加载器资源
   */
  public void release() {
    // With the listener cleared, callbacks that were already posted find null and do nothing.
    adListener = null;
    adProvider.release();
  }

  public abstract AdFormat getAdType();

  /**
   * 设置加载回调
   *
   * @param loadListener load listener
   */
  public void setAdListener(AdLoadListener loadListener) {
    adListener = loadListener;
  }

  /**
   * 上报广告获取失败
   *
   * @param error the error
   * @param startTime the start time
   */
  public final void logLoadFailure(ErrorCode error, long startTime) {
    // Elapsed milliseconds on the monotonic clock, so changes to the wall clock do not affect the
    // cost.
    long statusCost = SystemClock.elapsedRealtime() - startTime;
    AdReport report = new AdReport();
    // Only the unit id, the cost and the error code are filled in; the other fields are empty or
    // null.
    report.init("", unitId, statusCost, error.code, false, null, null, null, null);
    EventReporter.report(report);
  }

  public final void loadStrategyAd(final AdConfig copy) {
    // The load runs later on the main looper and reads destroyed at that point, not at the time of
    // posting.
    mainHandler.post(new Runnable() {
      @Override public void run() {
        adProvider.load(copy, destroyed);
      }
    });
    // Installs a new worker listener for each strategy load, replacing the previous one.
    adProvider.setListener(new AdLoadCallback() {
      @Override public void onWrapperReady(final AdWrapper adWrapper, final boolean fromCache) {
        mainHandler.post(new Runnable() {
          @Override public void run() {
            WrapperAd wrapperAd = createWrapperAd(adWrapper);
            // A null wrapper ad is reported as NETWORK_NO_FILL through onAdResult, which posts
            // once more to the main looper.
            if (wrapperAd != null) {
              onAdFetched(wrapperAd, fromCache);
            } else {
              ErrorCode error = new ErrorCode(
                  AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.message
              );
              onAdResult(error, null, true);
            }
          }
        });
      }

      @Override public void onAdResult(ErrorCode error, AdInfo adInfo, boolean fromCache) {
        postErrorCallback(error, fromCache, adInfo);
      }

      @Override public void onLoadError(AdInfo adInfo) {
        // This path is not posted, so it runs on whatever thread the worker calls from; the local
        // copy keeps the null check and the call on the same reference.
        AdLoadListener listener = adListener;
        if (listener != null) {
          listener.onAdFailed(adInfo);
        }
      }
    });
  }

  public final void postErrorCallback(final ErrorCode error, final boolean fromCache, final AdInfo adInfo) {
    mainHandler.post(new Runnable() {
      @Override public void run() {
        // adListener is checked when the runnable runs, not when it is posted.
        if (adListener != null) {
          // The four listener kinds get onAdReady and then onLoadError only when fromCache is
          // true, and canLoad and strategy failures always pass true. Any other listener, or a
          // call with fromCache false, gets only onAdReady. For example, a RewardAdListener with
          // fromCache false receives onAdReady alone.
          if (adListener instanceof InterstitialAdListener && fromCache) {
            adListener.onAdReady(error, adInfo);
            ((InterstitialAdListener) adListener).onLoadError(error);
          } else if (adListener instanceof SplashAdListener && fromCache){
            adListener.onAdReady(error, adInfo);
            ((SplashAdListener) adListener).onLoadError(error);
          } else if (adListener instanceof NativeAdLoadErrorListener && fromCache) {
            adListener.onAdReady(error, adInfo);
            ((NativeAdLoadErrorListener)adListener).onLoadError(error);
          } else if (adListener instanceof RewardAdListener && fromCache){
            adListener.onAdReady(error, adInfo);
            ((RewardAdListener)adListener).onLoadError(error);
          } else {
            adListener.onAdReady(error, adInfo);
          }
        }
      }
    });
  }


  /**
   * 广告获取完成
   *
   * @param ad the ad
   * @param fromCache the from cache
   */
  public void onAdFetched(WrapperAd ad, boolean fromCache) {
    // Reached on the main thread when called from loadStrategyAd.
    AdLoadListener listener = adListener;
    if (listener != null) {
      listener.onLoadFinished(ad, fromCache);
    }
  }

  public final boolean canLoad(long startTime) {
    // The checks run in a fixed order and stop at the first failure. Each failure posts its error
    // with fromCache true, logs it with the elapsed time and returns false.
    if (!HulkSdk.isInitialized()) {
      // Hulk SDK未初始化
      ErrorCode error = new ErrorCode(AdErrorCode.HULK_SDK_NOT_INIT.code, AdErrorCode.HULK_SDK_NOT_INIT.message);
      postErrorCallback(error, true, null);
      logLoadFailure(error, startTime);
      return false;
    }

    if (TextUtils.isEmpty(unitId)) {
      // 广告位invalid错误
      ErrorCode error = new ErrorCode(AdErrorCode.AD_UNITID_EMPTY.code, AdErrorCode.AD_UNITID_EMPTY.message);
      postErrorCallback(error, true, null);
      logLoadFailure(error, startTime);
      return false;
    }

    // A null config does not block loading; only an explicit isAllowed() of false does.
    if (HulkSdk.getConfig() != null && !HulkSdk.getConfig().isAllowed()) {
      // 广告服务已关闭
      ErrorCode error = new ErrorCode(AdErrorCode.AD_ENABLE_CLOSED_ERROR.code, AdErrorCode.AD_ENABLE_CLOSED_ERROR.message);
      postErrorCallback(error, true, null);
      logLoadFailure(error, startTime);
      return false;
    }

    if (HulkSdk.isAdShielded()) {
      // 广告位屏蔽
      ErrorCode error = new ErrorCode(AdErrorCode.AD_SHIELD_ERROR.code, AdErrorCode.AD_SHIELD_ERROR.message);
      postErrorCallback(error, true, null);
      logLoadFailure(error, startTime);
      return false;
    }

    // Blocks only when exactly zero requests remain.
    if (AdFrequencyLimiter.remainingRequests() == 0) {
      // 广告展示达到频次上限
      ErrorCode error = new ErrorCode(AdErrorCode.REACH_MAX_AD_DISPLAYED_COUNT.code, AdErrorCode.REACH_MAX_AD_DISPLAYED_COUNT.message);
      postErrorCallback(error, true, null);
      logLoadFailure(error, startTime);
      return false;
    }

    return true;
  }

  /**
   * Create wrapper ad wrapper ad.
   *
   * @param wrapper the wrapper
   * @return the wrapper ad
   */
  public abstract WrapperAd createWrapperAd(AdWrapper wrapper);

  /**
   * Create ad provider ad load request factory.
   *
   * @param context the context
   * @param options the options
   * @param requestInfo the request info
   * @return the ad load request factory
   */
  public abstract AdLoadWorker createAdProvider(Context context, AdOption options, BaseAdParameter requestInfo);
}
