/*
 * Logs strategy request and response events through AnalyticsLogger. Each event is a Bundle with a
 * fixed name, type "cloud" and the event's trigger, action and category. isEnabled gates both
 * methods and returns true here, so a subclass can override it to turn reporting off.
 */
package app.ads.strategy;

import android.os.Bundle;

import ad.strategy.AdStrategyEvent;
import app.analytics.AnalyticsLogger;

public class StrategyReporter {


    public void reportRequest(AdStrategyEvent event) {

        if (!isEnabled()) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("name_s", "strategy_request");
        bundle.putString("type_s", "cloud");
        bundle.putString("trigger_s", event.getTrigger());
        bundle.putString("action_s", event.getAction());
        bundle.putString("category_s", event.getCategory());
        AnalyticsLogger.log(bundle);

    }

    /**
     * In addition to the request fields, the time is added as a long and the code and result as
     * ints under the position-named keys.
     */
    public void reportResponse(AdStrategyEvent event, long time, int code, int result) {

        if (!isEnabled()) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("name_s", "strategy_response");
        bundle.putString("type_s", "cloud");
        bundle.putString("trigger_s", event.getTrigger());
        bundle.putString("action_s", event.getAction());
        bundle.putString("category_s", event.getCategory());
        bundle.putLong("to_position_y_l", time);
        bundle.putInt("from_position_x_l", code);
        bundle.putInt("from_position_y_l", result);
        AnalyticsLogger.log(bundle);

    }

    public boolean isEnabled() {
        return true;
    }

}
