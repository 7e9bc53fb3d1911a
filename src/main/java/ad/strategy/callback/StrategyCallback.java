/*
 * StrategyCache calls both methods on the main thread.
 */
package ad.strategy.callback;

import java.util.Map;

import ad.model.AdConfig;
import app.hulk.core.AdErrorCode;

/** The answer of a server strategy request: the strategies by ad position, or the error. */
public interface StrategyCallback {
    void onSuccess(Map<String, AdConfig> adConfigs);

    void onError(AdErrorCode error);
}
