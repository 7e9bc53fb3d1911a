/*
 * Creates a notification builder for a given download's info.
 */
package app.download;

import app.model.DownloadInfo;
import support.notification.NotificationBuilder;

public interface DownloadTaskFactory {

    public NotificationBuilder createTask(DownloadInfo info);
}
