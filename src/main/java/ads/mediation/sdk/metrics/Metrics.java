/*
 * Writes two fixed stats events through AppContext.logEvent under one tag and event id, told apart
 * by name_s: sdk_init from init, and config_update from setKey with the key in key_s.
 */
package ads.mediation.sdk.metrics;

import android.os.Bundle;

import app.core.AppContext;

/**
 * The mediation SDK's own events in the app's stats log: its start, and each cloud file update
 * it is told of (HulkSdk.setConfigKey).
 */
public class Metrics {

    public static final String TAG = "Hulk";
    public static final int EVENT_ID = 84017781;

    public static void init() {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "sdk_init");
        AppContext.logEvent(TAG, EVENT_ID, bundle);
    }

    public static void setKey(String key) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "config_update");
        bundle.putString("key_s", key);
        AppContext.logEvent(TAG, EVENT_ID, bundle);
    }
}
