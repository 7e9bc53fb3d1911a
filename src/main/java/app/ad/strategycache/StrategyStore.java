/*
 * Keeps one AdConfig per position id in a ConcurrentHashMap, shared through the single instance,
 * so single add, remove and query calls need no extra lock.
 */
package app.ad.strategycache;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ad.model.AdConfig;

/**
 * The server strategies of this process by ad position, with their pools, which the strategy
 * database (app.ad.strategydb) does not keep in its rows.
 */
public class StrategyStore {
    public static final StrategyStore instance = new StrategyStore();
    public final Map<String, AdConfig> strategies = new ConcurrentHashMap<>();

    public static StrategyStore getInstance() {
        return instance;
    }

    public void add(AdConfig strategy) {
        // Keys by the strategy's slot id, so a second strategy for the same slot replaces the
        // first. A null slot id throws, because ConcurrentHashMap rejects null keys.
        strategies.put(strategy.getSlotId(), strategy);
    }

    public void remove(List<String> positionIds) {
        for (String positionId : positionIds) {
            // Ids that are not stored are skipped silently.
            strategies.remove(positionId);
        }
    }

    /** The stored strategy of the query's position, or one without pools when none is stored. */
    public AdConfig query(StrategyQuery query) {
        AdConfig strategy = strategies.get(query.event.getKey());
        // A miss builds a new AdConfig each time and does not store it, so two misses return
        // distinct objects.
        return strategy != null ? strategy : new AdConfig(query.event.getKey());
    }
}
