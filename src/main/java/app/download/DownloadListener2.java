/*
 * Callbacks for download task lifecycle events. Creation, start and pending pass only the task id,
 * and every other event passes the full DownloadInfo.
 */
package app.download;

import app.model.DownloadInfo;

public interface DownloadListener2 {

    void onTaskCreated(long id);

    void onTaskStarted(long id);

    void onTaskWaiting(DownloadInfo task);

    void onTaskPending(long id);

    void onTaskProgress(DownloadInfo task);

    void onTaskPaused(DownloadInfo task);

    void onTaskCancelled(DownloadInfo task);

    void onTaskFailed(DownloadInfo task);

    void onTaskCompleted(DownloadInfo task);

}
