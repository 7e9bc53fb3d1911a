package app.crash.collector;

import app.crash.CrashCallback;
import app.crash.CrashReport;

/** The recent log lines (logcat -d), when the device lets the app read them. */
public class LogcatCollector extends CrashCallback {

    @Override
    public void handleCrash(CrashReport report, Thread thread, Throwable throwable) {
        try {
            Process process = new ProcessBuilder("logcat", "-d", "-t", "500").redirectErrorStream(true).start();
            report.getContentStore().writeStream("logcat", process.getInputStream());
        } catch (Exception e) {
            report.getContentStore().writeString("logcat", "unavailable: " + e);
        }
    }
}
