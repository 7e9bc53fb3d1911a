/*
 * Every helper builds a Bundle of five string keys and passes it to the app's event log under the
 * "AdGuide" tag. The public helpers differ only in which fields they fill and in choosing the show
 * or action id.
 */
package sdk.guide.core.analytics;

import android.os.Bundle;

import app.core.AppContext;

/**
 * The ad guide screens' events, logged through the app's event log under their numeric ids
 * (67262581 shown, 67240565 actions).
 */
public final class Analytics {
    static final int SHOW = 67262581;
    static final int ACTION = 67240565;

    private Analytics() {
    }

    /** realtime: the event is meant to go out at once rather than batched; the log takes both alike. */
    public static void log(int eventId, Bundle bundle, boolean realtime) {
        // The realtime flag does not reach this call.
        AppContext.logEvent("AdGuide", eventId, bundle);
    }

    static void log(int eventId, String name, String type, String from, String container, String flag) {
        Bundle bundle = new Bundle();
        // Null arguments are stored as null values under their keys rather than being omitted.
        bundle.putString("name_s", name);
        bundle.putString("type_s", type);
        bundle.putString("from_source_s", from);
        bundle.putString("container_s", container);
        bundle.putString("flag_s", flag);
        // Always passes realtime as true.
        log(eventId, bundle, true);
    }

    public static void trackClick(String name, String type, String container) {
        log(ACTION, name, type, null, container, null);
    }

    public static void trackShow(String name, String type, String from, String container) {
        log(SHOW, name, type, from, container, null);
    }

    public static void trackFinish(String name, String type, String flag) {
        log(ACTION, name, type, null, null, flag);
    }
}
