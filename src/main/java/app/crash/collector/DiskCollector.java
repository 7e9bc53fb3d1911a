/*
 * Writes the free and total bytes of the data partition to the report's disk entry.
 */
package app.crash.collector;

import android.os.Environment;
import android.os.StatFs;

import app.crash.CrashCallback;
import app.crash.CrashReport;

/** Free and total space of the data partition. */
public class DiskCollector extends CrashCallback {

    @Override
    public void handleCrash(CrashReport report, Thread thread, Throwable throwable) {
        // If StatFs or its reads throw, the entry holds "unavailable: " and the exception text
        // instead, so a disk entry is still written.
        try {
            StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
            report.getContentStore().writeString("disk", "free=" + fs.getAvailableBytes() + "\ntotal=" + fs.getTotalBytes());
        } catch (Exception e) {
            report.getContentStore().writeString("disk", "unavailable: " + e);
        }
    }
}
