/*
 * Copies each entry of the app's files/xlog directory into the report's file store under its own
 * name.
 */
package app.crash.collector;

import android.app.Application;

import java.io.File;

import app.crash.CrashCallback;
import app.crash.CrashReport;

/** The app's log files (files/xlog), attached to the report. */
public class XlogCollector extends CrashCallback {
    private final Application app;

    public XlogCollector(Application app) {
        this.app = app;
    }

    @Override
    public void handleCrash(CrashReport report, Thread thread, Throwable throwable) {
        File[] logs = new File(app.getFilesDir(), "xlog").listFiles();
        // listFiles gives null when the directory is missing or unreadable; then nothing is
        // attached.
        if (logs == null) return;
        for (File log : logs) {
            // Each file is saved on its own, so one that fails is skipped and the rest are still
            // attached.
            try {
                report.getFileStore().saveFile(log.getName(), log);
            } catch (Exception ignored) {
            }
        }
    }
}
