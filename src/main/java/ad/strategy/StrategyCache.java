package ad.strategy;

import ad.strategy.callback.StrategyCallback;
import app.hulk.core.AdErrorCode;

/**
 * The server strategy of an ad position. Its request (app/ads/strategy's request builder and
 * response parser) is not in the build yet, so every fetch fails with UPDATE_STRATEGY_FAIL and the
 * loader falls back to the local strategy.
 */
public class StrategyCache {
    public static void fetch(AdStrategyEvent event, StrategyCallback callback) {
        callback.onError(AdErrorCode.UPDATE_STRATEGY_FAIL);
    }
}
