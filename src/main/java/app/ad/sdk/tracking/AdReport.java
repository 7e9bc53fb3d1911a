/*
 * A tracking event that fills its inherited bundle with the outcome of one strategy load. The
 * longer init adds the filling source after calling the shorter one.
 */
package app.ad.sdk.tracking;

import ads.wrapper.AdWrapper;

/**
 * The result of one load of an ad position through its strategy: which request and position, how
 * long it took, the result code, whether a cached ad served it, the strategy ids, and how many
 * pools the strategy had and which one filled.
 */
public class AdReport extends TrackingEvent {

    /**
     * Passed to TrackingEvent as this event's id.
     */
    public static final int EVENT_ID = 84018293;

    public AdReport() {
        super(EVENT_ID);
    }

    public void init(String requestId, String unitId, long duration, String resultCode, boolean fromCache,
                     String strategyId, String strategyVersionCode, Integer poolCount, Integer poolIndex) {
        bundle.putString("session_id_s", requestId);
        bundle.putString("unit_id_s", unitId);
        bundle.putLong("duration_l", duration);
        bundle.putString("result_code_s", resultCode);
        // fromCache is stored as the string "true" or "false", not as a boolean.
        bundle.putString("from_cache_s", String.valueOf(fromCache));
        bundle.putString("strategy_id_s", strategyId);
        bundle.putString("strategy_version_s", strategyVersionCode);
        // A null pool count or index leaves the key out of the bundle rather than storing zero.
        if (poolCount != null) {
            bundle.putInt("pool_count_l", poolCount);
        }
        if (poolIndex != null) {
            bundle.putInt("pool_index_l", poolIndex);
        }
    }

    /** As init above, for a load that filled: the filling ad's source is added. */
    public void init(String requestId, String unitId, long duration, String resultCode, boolean fromCache,
                     AdWrapper adWrapper, String strategyId, String strategyVersionCode, Integer poolCount,
                     Integer poolIndex) {
        // Calling the shorter init first sets every base key before source_s. With a null wrapper
        // the result is the same as calling that init alone.
        init(requestId, unitId, duration, resultCode, fromCache, strategyId, strategyVersionCode, poolCount, poolIndex);
        if (adWrapper != null) {
            bundle.putString("source_s", adWrapper.getSourceTag());
        }
    }
}
