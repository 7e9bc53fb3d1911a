package ad.loader;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Map;

import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import ad.model.AdConfig;
import ad.util.AdConfigParser;
import ad.strategy.AdStrategyEvent;
import ad.strategy.StrategyCache;
import ad.strategy.StrategyReport;
import ad.strategy.callback.StrategyCallback;
import ad.strategy.config.ServerConfigManager;
import app.exec.AdException;

public class StrategyFetcher {
  public String placementId;
  public Context context;
  public Listener listener;
  /**
   * Set to true in fetch. It is cleared only when a listener is present to be notified, so with no
   * listener it stays true.
   */
  public boolean requesting;

  public StrategyFetcher(Context context) {
    this.context = context;
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public void fetch(AdStrategyEvent validate, String pid) {
    this.placementId = pid;
    boolean serverConfigEnabled = ServerConfigManager.getInstance(context).isEnabled();
    requesting = true;
    // Goes to the server only when server config is enabled and the event does not ask for the
    // cache first. Otherwise the local strategy is used.
    if (serverConfigEnabled && !validate.cacheFirst) {
      fetchFromServer(validate);
      return;
    }
    loadLocalStrategy(validate, false);
  }

  public final void fetchFromServer(final AdStrategyEvent validate) {
    StrategyCache.fetch(validate, new StrategyCallback() {
      @Override public void onSuccess(Map<String, AdConfig> adConfigs) {
        AdConfig strategy = adConfigs.get(validate.getKey());
        if (strategy != null) {
          AdException errorInfo = strategy.trackingInfo;
          // An exception with code "1" still counts as success, and the strategy is delivered.
          if (errorInfo != null
              && !errorInfo.code.equals("1")) {
            onError(strategy.trackingInfo.toAdError());
          } else {
            notifySuccess(strategy);
          }
        } else {
          onError(AdErrorCode.UPDATE_STRATEGY_FAIL);
        }
      }

      @Override public void onError(AdErrorCode error) {
        // A closed position is never retried locally. Other errors fall back to the local strategy
        // if there is a placement id, and that use is reported as a fallback.
        if (error != AdErrorCode.ERROR_AM_POSITION_IS_CLOSE && !TextUtils.isEmpty(placementId)) {
          loadLocalStrategy(validate, true);
        } else {
          ErrorCode errorCode = new ErrorCode(error.code, error.message);
          notifyFailed(errorCode);
        }
      }
    });
  }

  public final void loadLocalStrategy(AdStrategyEvent validate, boolean needReport) {
    // Without a placement id no local strategy can be parsed, so this fails at once.
    if (TextUtils.isEmpty(placementId)) {
      notifyFailed(new ErrorCode(AdErrorCode.ERROR_DEFAULT_STRATEGY_FAIL.code,
          AdErrorCode.ERROR_DEFAULT_STRATEGY_FAIL.message));
      return;
    }

    long startTime = SystemClock.elapsedRealtime();
    AdConfig strategy = AdConfigParser.parse(context, validate.getAdUnitId(), placementId, startTime,
        validate.getKey());

    // 上报本地策略的使用，"1"表示服务端请求失败后的回退
    new StrategyReport(validate).send(validate, needReport ? "1" : "0");
    if (strategy != null) {
      notifySuccess(strategy);
    } else {
      notifyFailed(new ErrorCode(AdErrorCode.ERROR_DEFAULT_STRATEGY_FAIL.code,
          AdErrorCode.ERROR_DEFAULT_STRATEGY_FAIL.message));
    }
  }

  public final void notifySuccess(AdConfig strategy) {
    // Reads the listener into a local, so a setListener call during the callback does not change
    // which listener is notified.
    Listener listener = this.listener;
    if (listener != null) {
      requesting = false;
      listener.onSuccess(strategy);
    }
  }

  public final void notifyFailed(ErrorCode error) {
    Listener listener = this.listener;
    if (listener != null) {
      requesting = false;
      listener.onError(error);
    }
  }

  public boolean isRequesting() {
    return this.requesting;
  }

  public interface Listener {

    void onError(ErrorCode error);

    void onSuccess(AdConfig strategy);
  }
}
