/*
 * Writes brand, model, manufacturer, SDK level and build fingerprint, one key=value per line, to
 * the report's build_prop entry.
 */
package app.crash.collector;

import android.os.Build;

import app.crash.CrashCallback;
import app.crash.CrashReport;

/** The device and system build. */
public class BuildPropCollector extends CrashCallback {

    @Override
    public void handleCrash(CrashReport report, Thread thread, Throwable throwable) {
        // These come from static Build fields, so no context is needed.
        report.getContentStore().writeString("build_prop", "brand=" + Build.BRAND + "\nmodel=" + Build.MODEL
                + "\nmanufacturer=" + Build.MANUFACTURER + "\nsdk=" + Build.VERSION.SDK_INT
                + "\nfingerprint=" + Build.FINGERPRINT);
    }
}
