/*
 * On a crash, lists the processes that ActivityManager reports in an error state and writes them
 * to the report's content store under anr, one line each.
 */
package app.crash.collector;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.List;

import app.crash.CrashCallback;
import app.crash.CrashReport;

/** The app's processes that the system reports as not responding or crashed. */
public class AnrCollector extends CrashCallback {
    private final Application app;

    public AnrCollector(Application app) {
        this.app = app;
    }

    @Override
    public void handleCrash(CrashReport report, Thread thread, Throwable throwable) {
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Without the service, or with no process in error, the text stays empty and an empty anr
        // entry is still written.
        List<ActivityManager.ProcessErrorStateInfo> errors = manager != null ? manager.getProcessesInErrorState() : null;
        StringBuilder text = new StringBuilder();
        if (errors != null) {
            for (ActivityManager.ProcessErrorStateInfo error : errors) {
                // Any condition other than NOT_RESPONDING is labelled CRASHED; a hung process
                // named p gives a line like "p ANR: short message".
                text.append(error.processName).append(' ').append(error.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING
                        ? "ANR" : "CRASHED").append(": ").append(error.shortMsg).append('\n');
            }
        }
        report.getContentStore().writeString("anr", text.toString());
    }
}
