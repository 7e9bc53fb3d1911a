/*
 * Wraps the AdStrategyEvent whose getKey StrategyStore.query uses as the position id.
 */
package app.ad.strategycache;

import ad.strategy.AdStrategyEvent;

/** Asks the strategy store for the strategy of one request's ad position. */
public class StrategyQuery {
    public final AdStrategyEvent event;

    public StrategyQuery(AdStrategyEvent event) {
        this.event = event;
    }
}
