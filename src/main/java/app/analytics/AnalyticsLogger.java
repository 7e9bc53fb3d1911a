/*
 * Forwards a record Bundle to AppContext.logEvent under the fixed TAG and EVENT_ID, so every
 * record shares one event id.
 */
package app.analytics;

import android.os.Bundle;

import app.core.AppContext;

/**
 * Logs the ad strategy's request, response and error records (named by "name_s") to the app's
 * stats logger.
 */
public class AnalyticsLogger {

    public static final String TAG = "Hulk";
    public static final int EVENT_ID = 84018037;

    public static void log(Bundle bundle) {
        AppContext.logEvent(TAG, EVENT_ID, bundle);
    }
}
