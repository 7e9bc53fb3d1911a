package app.crash.collector;

import app.crash.CrashCallback;
import app.crash.CrashReport;

/** The crash itself: when, on which thread, what was thrown. */
public class BasicInfoCollector extends CrashCallback {

    @Override
    public void handleCrash(CrashReport report, Thread thread, Throwable throwable) {
        report.addReport("time=" + System.currentTimeMillis() + " thread=" + thread.getName()
                + " throwable=" + throwable, CrashReport.ReportType.BOTH);
    }
}
