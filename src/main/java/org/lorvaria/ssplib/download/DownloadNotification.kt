/*
 * Shows one download-progress notification per instance and keeps it updated, keyed by a fixed tag
 * plus an id derived from the download id. Building an instance gets the shared
 * NotificationManager if it is not set yet, creates the channel on Android O and later when it
 * does not exist, and prepares a builder whose tap sends a broadcast carrying the download id.
 * startDownload sets the title and icon and posts the notification. updateRemoteViewProgress
 * changes the text and bar on that same builder and posts again, which replaces the shown
 * notification. dismissNotification cancels it.
 */
package org.lorvaria.ssplib.download

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import app.core.AppContext
import org.lorvaria.ssplib.R

class DownloadNotification(val downloadId: Long) {

    public companion object {
        const val TAG = "ssp.DownloadNotification";
        @JvmField
        var DEBUG = false;

        const val NOTIFICATION_CHANNEL_ID = "no_ssp_download_progress"
        const val NOTIFICATION_TAG = "SSP_DOWNLOAD_TAG"
        /**
         * Held in the companion, so every instance shares this manager once the first instance has
         * fetched it.
         */
        @JvmField
        var notificationManager: NotificationManager? = null

        //下载文件成功时的状态
        const val DOWNLOAD_APK_SUCCESS = 0xC8;
    }

    private var builder: NotificationCompat.Builder? = null
    private var NOTIFICATION_ID: Int = 0

    init {
        // Long.hashCode XORs the upper and lower 32 bits, so id 5 gives 5; ids with equal hashes
        // address the same notification.
        NOTIFICATION_ID = downloadId.hashCode();
        // Runs after the property initializers, so builder is still null here and initNotification
        // always creates it.
        initNotification();
    }


    private fun ensureNotificationChannel() {
        if (notificationManager == null)
            return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only creates the channel when it is absent; the system keeps an existing channel's
            // settings.
            if (notificationManager!!.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
                val mChannel = NotificationChannel(
                        NOTIFICATION_CHANNEL_ID, AppContext.getContext().getString(R.string.ssp_notify_channel_title),
                        NotificationManager.IMPORTANCE_HIGH
                )
                mChannel.lockscreenVisibility = Notification.VISIBILITY_SECRET
                mChannel.enableLights(false)
                mChannel.enableVibration(false)
                mChannel.setShowBadge(false)
                //静音
                mChannel.setSound(null, null)
                //绕过勿扰模式
                mChannel.setBypassDnd(true)
                notificationManager!!.createNotificationChannel(mChannel)
            }
        }

    }

    private fun initNotification() {
        if (notificationManager == null)
            notificationManager = AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        ensureNotificationChannel()

        val intent = Intent("intent.notify.click.operation")
        intent.putExtra("download_id", downloadId)
        // Every instance uses request code 0 with the same action, and extras are not part of
        // PendingIntent identity, so FLAG_UPDATE_CURRENT puts the newest instance's download_id
        // into all of them.
        val pendingIntent: PendingIntent = PendingIntent.getBroadcast(AppContext.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        if (builder == null) {
            builder = NotificationCompat.Builder(AppContext.getContext(), NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.ssp_download_icon)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setOngoing(false)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setContentIntent(pendingIntent)
        }
    }

    /**
     * 发送通知
     */
    private fun sendNotification() {
        if (notificationManager != null && builder != null) {
            // The tag and id pair identifies the notification, so each call replaces the earlier
            // one instead of adding another.
            notificationManager!!.notify(NOTIFICATION_TAG, NOTIFICATION_ID, builder!!.build())
        }
    }

    /**
     * 消除通知
     */
    fun dismissNotification() {
        if (notificationManager == null) {
            return
        }
        // Uses the same tag and id that sendNotification posted with.
        with(notificationManager!!) { cancel(NOTIFICATION_TAG,NOTIFICATION_ID) }
    }

    /**
     * 设置通知栏 开始下载标题
     */
    fun startDownload(title: String, iconBitmap: Bitmap) {
        // Failures while setting the icon, the title or posting are swallowed and logged only when
        // DEBUG is on.
        try {
            builder?.setLargeIcon(iconBitmap)
            builder?.setContentTitle(title);
            sendNotification();
        } catch (exception: Exception) {
            if (DEBUG) {
                Log.d(TAG, "startDownload: Exception", exception)
            }
        }
    }

    /**
     * 更新进度
     * @param progress 进度
     * @param occupy  已下载的所占空间描述
     */
    fun updateRemoteViewProgress(progress: Int, occupy: String) {
        // A progress equal to the constant counts as finished: the text switches to the downloaded
        // string, the bar is filled and occupy is ignored. Otherwise, progress 40 with occupy "3
        // MB" shows a bar at 40 of 100 and the downloading text followed by "3 MB".
        if (progress == DOWNLOAD_APK_SUCCESS) {
            builder?.setContentText(AppContext.getContext().getString(R.string.ssp_downloaded_status_text))
            builder?.setProgress(100, 100, false)
        } else {
            builder?.setProgress(100, progress, false)
            builder?.setContentText(AppContext.getContext().getString(R.string.ssp_downloading_status_text) + occupy)
        }

        if (notificationManager != null && builder != null)
            sendNotification()
    }
}
