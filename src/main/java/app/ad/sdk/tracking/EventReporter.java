package app.ad.sdk.tracking;

import app.core.AppContext;

/**
 * Hands the engine's tracking events to the app's stats logger.
 */
public class EventReporter {

    public static final String TAG = "Hulk";

    public static void report(TrackingEvent event) {
        if (event != null) {
            AppContext.logEvent(TAG, event.eventId, event.bundle);
        }
    }

    public static void track(TrackingEvent event) {
        report(event);
    }
}
