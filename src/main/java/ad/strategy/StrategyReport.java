/*
 * Logs one strategy_local event per send call in a fresh bundle. Trigger and category come from
 * the event passed to send, and flag_s is the fallback string as given.
 */
package ad.strategy;

import android.os.Bundle;

import app.analytics.AnalyticsLogger;

/** Reports that a position used its local strategy; fallback "1" when the server request failed. */
public class StrategyReport {
    public final AdStrategyEvent event;

    public StrategyReport(AdStrategyEvent event) {
        this.event = event;
    }

    public void send(AdStrategyEvent event, String fallback) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "strategy_local");
        bundle.putString("trigger_s", event.getTrigger());
        bundle.putString("category_s", event.getCategory());
        bundle.putString("flag_s", fallback);
        AnalyticsLogger.log(bundle);
    }
}
