/*
 * Builds a DownloadRunnable by passing the context, network helper, task, progress listener and
 * worker threadInfo straight to its constructor.
 */
package app.download;

import android.content.Context;

import app.download.ThreadInfoJson.ThreadInfo;

public class DownloadRunnableFactory {

    public static DownloadRunnable create(Context context, DeviceHelper networkMonitor, DownloadTask2 downloadInfo, DownloadListener3 progressTracker, ThreadInfo threadInfo) {
        return new DownloadRunnable(context, networkMonitor, downloadInfo, progressTracker, threadInfo);
    }
}
