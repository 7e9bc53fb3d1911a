/*
 * Writes the app resources' current Configuration, as its toString text, to the report's
 * configuration entry.
 */
package app.crash.collector;

import android.app.Application;

import app.crash.CrashCallback;
import app.crash.CrashReport;

/** The resources configuration (locale, orientation, screen size) at the crash. */
public class ConfigurationCollector extends CrashCallback {
    private final Application app;

    public ConfigurationCollector(Application app) {
        this.app = app;
    }

    @Override
    public void handleCrash(CrashReport report, Thread thread, Throwable throwable) {
        // The configuration is read when the crash is handled, so it shows the state at that
        // moment, not at construction.
        report.getContentStore().writeString("configuration", String.valueOf(app.getResources().getConfiguration()));
    }
}
