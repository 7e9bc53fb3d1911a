/*
 * Writes the Java heap's limit, its current size and the unused part of that size, all in bytes,
 * to the report's memory entry.
 */
package app.crash.collector;

import app.crash.CrashCallback;
import app.crash.CrashReport;

/** The Java heap at the crash. */
public class MemoryCollector extends CrashCallback {

    @Override
    public void handleCrash(CrashReport report, Thread thread, Throwable throwable) {
        Runtime runtime = Runtime.getRuntime();
        report.getContentStore().writeString("memory", "max=" + runtime.maxMemory() + "\ntotal="
                + runtime.totalMemory() + "\nfree=" + runtime.freeMemory());
    }
}
