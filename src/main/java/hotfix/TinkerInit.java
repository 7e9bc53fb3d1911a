/*
 * Stores both values in static fields; they stay null until init runs, and a later call replaces
 * them.
 */
package hotfix;

import android.app.Application;
import android.content.Intent;

/** Keeps what Tinker's loader handed the application: the application and the load result intent. */
public final class TinkerInit {
    public static Application application;
    public static Intent resultIntent;

    public static void init(Application app, Intent tinkerResultIntent) {
        application = app;
        resultIntent = tinkerResultIntent;
    }
}
