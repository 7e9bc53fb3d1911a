/*
 * Writes the display size in pixels, with density and dpi, to the report's display entry.
 */
package app.crash.collector;

import android.app.Application;
import android.util.DisplayMetrics;

import app.crash.CrashCallback;
import app.crash.CrashReport;

/** The display metrics. */
public class DisplayCollector extends CrashCallback {
    private final Application app;

    public DisplayCollector(Application app) {
        this.app = app;
    }

    @Override
    public void handleCrash(CrashReport report, Thread thread, Throwable throwable) {
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // A 1080 by 2340 screen at density 2.75 gives "1080x2340 density=2.75 dpi=440".
        report.getContentStore().writeString("display", metrics.widthPixels + "x" + metrics.heightPixels
                + " density=" + metrics.density + " dpi=" + metrics.densityDpi);
    }
}
