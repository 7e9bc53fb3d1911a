/*
 * Hands out one shared listener, the same lambda on every getListener call, which forwards each
 * event id and bundle unchanged to AppContext.logEvent under the tag "StatsReporter".
 */
package sdk.stats.base;

import android.os.Bundle;

import app.core.AppContext;

/** The stats SDK's event entry: its listener writes each event to the app's event log. */
public class StatsReporter {
    public interface ReportListener {
        void onEvent(int eventId, Bundle bundle);
    }

    private static final ReportListener LISTENER = (eventId, bundle) -> AppContext.logEvent("StatsReporter", eventId, bundle);

    public static ReportListener getListener() {
        return LISTENER;
    }
}
