/*
 * A static facade with no state of its own. Value reads and listener registration go to
 * RemoteConfig.impl, and event logging goes to AppContext.
 */
package app;

import android.os.Bundle;

import java.util.Map;

import app.core.AppContext;
import remote.config.RemoteConfig;

/** Cloud values by namespace (property file) and key, their change listeners, and the event log. */
public final class EventHub {
    /** Told the values of a namespace that changed. */
    public interface ChangeListener {
        void onEvent(String namespace, Map<String, String> entries);
    }

    /** Told that a namespace's file was updated. */
    public interface HubListener extends RemoteConfig.FileUpdateListener {
    }

    /**
     * Each call wraps the listener in a new method reference, so RemoteConfig receives a different
     * object from the one passed in.
     */
    public static void addListener(ChangeListener listener) {
        RemoteConfig.impl.addStatsListener(listener::onEvent);
    }

    public static void addListener(HubListener listener, String... namespaces) {
        RemoteConfig.impl.addFileUpdateListener(listener, namespaces);
    }

    /**
     * Looks the key up without a namespace, unlike getStringWithDefault.
     */
    public static String getString(String key, String defaultValue) {
        return RemoteConfig.impl.getString(key, defaultValue);
    }

    public static String getStringWithDefault(String namespace, String key, String defaultValue) {
        return RemoteConfig.impl.getStringWithDefault(namespace, key, defaultValue);
    }

    public static void logEvent(String tag, int eventId, Bundle params) {
        AppContext.logEvent(tag, eventId, params);
    }
}
