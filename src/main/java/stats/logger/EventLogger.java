/*
 * Binds a tracker id to the app's event log: each log call passes that id, the event type and the
 * params bundle unchanged to AppContext.logEvent.
 */
package stats.logger;

import android.os.Bundle;

import app.core.AppContext;

/**
 * Logs events under one tracker id to the app's event log.
 */
public class EventLogger {

    public final String trackerId;

    public EventLogger(String trackerId) {
        this.trackerId = trackerId;
    }

    public void log(int type, Bundle params) {
        AppContext.logEvent(trackerId, type, params);
    }
}
