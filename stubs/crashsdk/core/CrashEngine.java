package crashsdk.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.crash.CrashCallback;
import crashsdk.config.BaseCrashConfig;

/**
 * Stand-in for the crash SDK's engine (crashsdk, a private SDK with no public artifact). start()
 * catches uncaught exceptions; each crash, and each throwable reported, becomes a report that the
 * config's collectors fill and that is written to files/crash/ (nothing is uploaded).
 */
public final class CrashEngine {
    public static BaseCrashConfig config;

    public static void init(BaseCrashConfig crashConfig) {
        config = crashConfig;
    }

    public static void start() {
        if (config == null || !config.isEnabled()) return;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            CrashCallback.ExceptionAction action = write(thread, throwable);
            if (previous != null && action != CrashCallback.ExceptionAction.SKIP) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    public static void reportThrowable(Throwable throwable) {
        if (config != null) write(Thread.currentThread(), throwable);
    }

    /** The report file written last. */
    public static File lastReport;

    /** Fills a report through the collectors and saves it; the strongest action a collector asks for wins. */
    static CrashCallback.ExceptionAction write(Thread thread, Throwable throwable) {
        CrashCallback.ExceptionAction action = CrashCallback.ExceptionAction.CONTINUE;
        Report report = new Report(throwable);
        for (CrashCallback collector : config.getCollectors()) {
            CrashCallback.ExceptionAction asked = collector.onException(thread, throwable);
            if (asked != null && asked.ordinal() < action.ordinal()) action = asked;
            try {
                collector.handleCrash(report, thread, throwable);
            } catch (Throwable ignored) {
            }
        }
        File dir = new File(config.getApplication().getFilesDir(), "crash");
        File file = new File(dir, config.getTimestamp() + "-" + System.nanoTime() + ".txt");
        if (dir.isDirectory() || dir.mkdirs()) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(report.text().getBytes(StandardCharsets.UTF_8));
                lastReport = file;
            } catch (IOException ignored) {
            }
        }
        return action;
    }
}
