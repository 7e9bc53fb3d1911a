/*
 * Keeps one DownloadNotification per download id. startDownload creates the entry or reuses it,
 * progress goes only to an entry that exists, and dismissNotification takes the entry out of the
 * map before dismissing it.
 */
package org.lorvaria.ssplib

import android.graphics.Bitmap
import org.lorvaria.ssplib.download.DownloadNotification

/** The progress notification of each running APK download, by download id. */
object NotificationHelper {
    private val notifications = HashMap<Long, DownloadNotification>()

    @JvmStatic
    fun startDownload(downloadId: Long, title: String?, icon: Bitmap) {
        // A null title is shown as an empty title. Calling it again with the same id restarts the
        // existing notification.
        notifications.getOrPut(downloadId) { DownloadNotification(downloadId) }.startDownload(title ?: "", icon)
    }

    @JvmStatic
    fun updateRemoteViewProgress(downloadId: Long, progress: Int, text: String) {
        // Progress for an id that was never started, or was already dismissed, is dropped.
        notifications[downloadId]?.updateRemoteViewProgress(progress, text)
    }

    @JvmStatic
    fun dismissNotification(downloadId: Long?) {
        // A null or unknown id does nothing.
        notifications.remove(downloadId)?.dismissNotification()
    }
}
