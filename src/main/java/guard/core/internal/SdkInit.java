/*
 * Keeps the application context in a static field that stays null until init runs; ConfigFactory
 * skips all probes while it is null.
 */
package guard.core.internal;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application that DeviceGuard was started with.
 */
public class SdkInit {
    public static Context context;

    public static void init(Application app) {
        context = app.getApplicationContext();
    }
}
