/*
 * Holds one strategy request. key and cacheFirst are fixed at construction, while sessionId is set
 * later and serves as both the ad unit id and the category. The single key is also the only
 * position id and the trigger, so the cache lookup, the network request and the reporters all see
 * the same position.
 */
package ad.strategy;

import java.util.Collections;
import java.util.List;

/**
 * One strategy request of an ad position: the position (key), whether the cached strategy is taken
 * first, and the session it belongs to. The strategy reporters log its trigger, action and
 * category.
 */
public class AdStrategyEvent {

    public final String key;
    public final boolean cacheFirst;
    public String sessionId;
    public boolean silent;

    public AdStrategyEvent(String key, boolean cacheFirst) {
        this.key = key;
        this.cacheFirst = cacheFirst;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /** The ad position whose strategy is asked for. */
    public String getKey() {
        return key;
    }

    /** The id of this request: the session id the loader set. */
    public String getAdUnitId() {
        return sessionId;
    }

    public List<String> getAdPositionIds() {
        return Collections.singletonList(key);
    }

    public boolean isSilent() {
        return silent;
    }

    public String getTrigger() {
        return key;
    }

    /**
     * cacheFirst picks the logged action: "cache" when true, "server" when false.
     */
    public String getAction() {
        return cacheFirst ? "cache" : "server";
    }

    public String getCategory() {
        return sessionId;
    }
}
