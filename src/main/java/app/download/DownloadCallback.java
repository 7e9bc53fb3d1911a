/*
 * Receives download lifecycle events: a task starting, finishing or updating under a key, and
 * removal by id.
 */
package app.download;

import app.model.DownloadInfo;

@Deprecated
public interface DownloadCallback {
    void onTaskStarted(DownloadInfo task);
    void onTaskFinished(DownloadInfo task);
    void onDownloadRemoved(long downloadId);
    void onTaskUpdated(String taskKey, DownloadInfo task);
}
