/*
 * Posts download notifications for a service: an ongoing progress notification for each running
 * download and a final complete or failed notification for each finished one. One call to
 * showNotifications runs the progress pass and then the finish pass. Both passes use the download
 * id as the notification id, so the final notification replaces the progress one. When the
 * DownloadTaskFactory returns a builder, that builder is used instead of the built-in layout.
 * foregroundDownloadId records which download's notification keeps the service in the foreground,
 * with -1 meaning none.
 */
package app.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import app.model.DownloadInfo;
import app.download2.DownloadServiceRef;
import com.fenvilor.video.R;
import support.notification.NotificationBuilder;

public class DownloadNotifier {
    /**
     * Optional source of custom builders; a null factory, or a null builder from it, selects the
     * default notification built below.
     */
    public DownloadTaskFactory builderFactory;
    public NotificationManager notificationManager;
    public NotificationChannel channel;

    /**
     * Id of the download whose notification was passed to startForeground; -1 when no download
     * holds it.
     */
    public long foregroundDownloadId = -1;
    public DownloadManager2.DownloadSettings options;
    public Service service;
    public DeviceHelper store;
    public Context context;

    public DownloadNotifier(Service service, DeviceHelper store, DownloadManager2.DownloadSettings options) {
        // This runs before context is assigned, so the service is passed to getInstance here.
        builderFactory = DownloadManager2.getInstance(service).getStats();
        this.context = service;
        this.service = service;
        this.store = store;
        this.options = options;
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channel objects exist only from API 26 on. This one is registered with the manager
        // whenever a notification is built, and its id matches the one given to every
        // NotificationBuilder here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel("download_service_id", "Download Service", NotificationManager.IMPORTANCE_LOW);
        }
    }

    /*
     * Returns the user visible progress string that describes the download progress
     * (%), or null, if there's no meaningful info to display
     */
    public static String formatProgress(Context context, long totalBytes, long currentBytes) {
        // An unknown (-1) or zero total gives null, so no percent text is shown. Otherwise, for
        // example, 48 of 200 bytes gives 4800 / 200 = 24, formatted through the download_percent
        // string.
        if (totalBytes <= 0) {
            return null;
        }
        //24%
        int percent = (int) (currentBytes * 100 / totalBytes);

        return context.getString(R.string.download_percent, percent);
    }

    public void stopForegroundIfCurrent(long id) {
        // Only the download holding the foreground slot releases it. Resetting to -1 lets the next
        // progress pass give the slot to another download, and stopForeground(true) also removes
        // that notification.
        if (foregroundDownloadId == id) {
            foregroundDownloadId = -1;
            service.stopForeground(true);//停止通知
        }
    }

    public void setService(Service service) {
        // Only the service used for startForeground and stopForeground changes; context keeps the
        // service passed to the constructor.
        this.service = service;
    }

    /**
     * Update the notifications of all downloads.
     */
    public void showNotifications(LongSparseArray<DownloadTask2> allInfo) {
        // Progress runs before finished downloads. An exception in either pass is dropped, and one
        // thrown by the progress pass skips the finish pass for this call.
        try {
            updateProgressNotifications(allInfo);
            updateAll(allInfo);
        } catch (Exception e) {
        }
    }

    public void showDownloadNotification(DownloadTask2 downloadInfo) {
        NotificationBuilder builder = null;

        // The factory receives a DownloadInfo built from the task; a non-null builder from it
        // skips all of the default setup below.
        if (builderFactory != null) {
            DownloadInfo info = new DownloadInfo(downloadInfo);
            builder = builderFactory.createTask(info);
        }

        // Content URI of this download's row. It is the data of both intents and the target of the
        // visibility update after success.
        final Uri allDownloadsUri = ContentUris.withAppendedId(DownloadProvider.getAllDownloadsUri(context), downloadInfo.downloadId);

        if (builder == null) {
            builder = new NotificationBuilder(context, "download_service_id");

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    //行为分类，使描述更加明确
                    builder.setCategory("download");
                }
            } catch (Exception e) {

            }
            builder.setSmallIcon(R.drawable.stat_sys_download_anim);//小图标
            String contentTitle = downloadInfo.title;
            // An empty title is replaced with the placeholder and written back to the task, so
            // later passes reuse it.
            if (contentTitle == null || contentTitle.length() == 0) {
                contentTitle = context.getResources().getString(R.string.download_unknown_title);
                downloadInfo.title = contentTitle;
            }

            String notification_download_complete;
            // isCompleted accepts both successful and error statuses, so the complete or failed
            // text is chosen here.
            if (DownloadProvider.isErrorStatus(downloadInfo.status)) {
                notification_download_complete = context.getResources().getString(R.string.notification_download_failed);
            } else {
                notification_download_complete = context.getResources().getString(R.string.notification_download_complete);
            }
            builder.setContentText(notification_download_complete);
            builder.setWhen(downloadInfo.retryTime);//设置通知显示时间，此处设置为重新下载的时间
            builder.setContentTitle(downloadInfo.title);//设置通知内容的主题
            //点击之后自动取消
            builder.setAutoCancel(true);

            /*
             * 通知灯
             */
            builder.setDefaults(Notification.DEFAULT_LIGHTS);

            //设置通知的优先级
            builder.setPriority(Notification.PRIORITY_LOW);

            Intent intent;
            // Click target: type 2 always opens the list. A failure opens the list when a target
            // is set. Anything else sends the open action.
            if (options != null && options.type == 2) {
                intent = new Intent(DownloadConfig.listAction(context.getPackageName()));
            } else if (DownloadProvider.isErrorStatus(downloadInfo.status)) {
                //下载失败
                if (options != null && options.target != null) {
                    intent = new Intent(DownloadConfig.listAction(context.getPackageName()));
                } else {
                    intent = new Intent(DownloadConfig.openAction(context.getPackageName()));//下载失败，点击后监听Action
                }
            } else {
                intent = new Intent(DownloadConfig.openAction(context.getPackageName()));
            }
            // The intent is explicit and carries this download's URI as data. PendingIntent
            // matching compares data, so sharing request code 0 does not mix up different
            // downloads.
            intent.setClassName(context.getPackageName(), DownloadServiceRef.getServiceClass().getName());
            intent.setPackage(context.getPackageName());//显式Intent。只能支持当前包中的Action
            intent.setData(allDownloadsUri);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent);//设置通知的点击事件

            // This intent is sent when the user dismisses the notification; its different action
            // keeps it distinct from the click intent.
            Intent hideIntent = new Intent(DownloadConfig.hideAction(context.getPackageName()));
            hideIntent.setClassName(context.getPackageName(), DownloadServiceRef.getServiceClass().getName());
            hideIntent.setData(allDownloadsUri);
            hideIntent.setPackage(context.getPackageName());

            //隐藏，delete掉通知
            builder.setDeleteIntent(PendingIntent.getBroadcast(context, 0, hideIntent, PendingIntent.FLAG_IMMUTABLE));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (channel != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
            builder.prepare();
        }
        // If this download holds the foreground, the service leaves foreground unless
        // isForegroundEligible is true. stopForeground(true) removes the notification before the
        // final one is posted under the same id.
        if (foregroundDownloadId == downloadInfo.downloadId) {
            if (!isForegroundEligible(options)) {
                foregroundDownloadId = -1;
                service.stopForeground(true);
            }
        }
        //总是会显示一个下载完成/失败通知
        builder.notifier().show((int) downloadInfo.downloadId);

        // 下载成功后更新 visibility
        if (downloadInfo.status == 200) {
            // After success the row's visibility becomes 2. isInProgress and isCompleted both
            // reject that value, so once the task carries it, neither pass shows this download
            // again.
            ContentValues values = new ContentValues();
            values.put("visibility", 2);

            context.getContentResolver().update(allDownloadsUri, values, null, null);
        }
    }

    /**
     * options 中 id 与 label 都已设置时返回 true。
     */
    public final boolean isForegroundEligible(DownloadManager2.DownloadSettings options) {
        // The result comes from the options field set in the constructor. For example, id 5 with a
        // label gives true, while id -1 or a null label gives false.
        return this.options != null && this.options.id != -1 && this.options.label != null;
    }

    /*
     * Examine the current downloads, and update the user-visible notifications
     * of downloads in progress.
     */
    public final void updateProgressNotifications(LongSparseArray<DownloadTask2> allInfo) {
        // Only tasks that pass isInProgress get a notification here; finished ones are handled by
        // updateAll.
        for (int i = 0; i < allInfo.size(); i++) {
            DownloadTask2 downloadInfo = allInfo.valueAt(i);
            if (!isInProgress(downloadInfo)) {
                continue;
            }
            NotificationBuilder builder = null;

            if (builderFactory != null) {
                DownloadInfo info = new DownloadInfo(downloadInfo);
                builder = builderFactory.createTask(info);
            }

            final long id = downloadInfo.downloadId;
            if (builder == null) {
                builder = new NotificationBuilder(context, "download_service_id");
                String notificationText = "";
                final long progressMax = downloadInfo.totalBytes;
                final long progress = downloadInfo.currentBytes;
                String title = downloadInfo.title;
                if (title == null || title.length() == 0) {
                    title = context.getResources().getString(R.string.download_unknown_title);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    //行为分类，使描述更加明确
                    try {
                        builder.setCategory("download");
                    } catch (Exception e) {
                    }
                }
                int iconResource = R.drawable.stat_sys_download_anim;

                // Status 196 shows a warning icon and the need-wifi text, with no progress bar.
                if (downloadInfo.status == 196) {
                    iconResource = R.drawable.stat_sys_warning;
                    notificationText = context.getResources().getString(R.string.notification_need_wifi_for_size);
                } else {
                    // A size of -1 shows an indeterminate bar. A size over Integer.MAX_VALUE is
                    // scaled down so that it fits an int.
                    int shift = 0;
                    // Both values are shifted by the same amount, so the ratio holds. For example,
                    // 5,000,000,000 bytes needs shift 2, giving a max of 1,250,000,000. A size of
                    // -1 needs no shift and also turns on indeterminate mode.
                    while ((progressMax >> shift) > Integer.MAX_VALUE) {
                        shift++;
                    }
                    builder.setProgress((int) (progressMax >> shift), (int) (progress >> shift), progressMax == -1);
                    // The percent sub-text is set only when the task has a description;
                    // formatProgress still returns null when the size is unknown.
                    if (!TextUtils.isEmpty(downloadInfo.description)) {
                        builder.setSubText(formatProgress(context, progressMax, progress));
                    }
                }

                builder.setContentText(notificationText);//设置通知内容
                builder.setSmallIcon(iconResource);//设置通知的icon，注：必须调用，不然不显示通知
                // Ongoing keeps the user from swiping the progress notification away while the
                // download runs.
                builder.setOngoing(true);
                builder.setContentTitle(title);//默认的通知内容的标题
                builder.setWhen(downloadInfo.retryTime);//显示通知时间
                builder.setSound((Uri) null);//设置通知的声音
                builder.setVibrate((long[]) null);//震动
                builder.setAutoCancel(true);

                /*
                 * 通知灯
                 */
                builder.setDefaults(Notification.DEFAULT_LIGHTS);

                builder.setPriority(Notification.PRIORITY_LOW);

                // Only when a target is set does tapping a running download send the list action;
                // otherwise no content intent is attached.
                if (options != null && options.target != null) {
                    Intent intent = new Intent(DownloadConfig.listAction(context.getPackageName()));
                    intent.setClassName(context.getPackageName(), DownloadServiceRef.getServiceClass().getName());
                    intent.setPackage(context.getPackageName());//显式启动，限制在当前Package的广播
                    intent.setData(ContentUris.withAppendedId(DownloadProvider.getAllDownloadsUri(context), id));

                    builder.setContentIntent(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
                }

                builder.prepare();
            }

            // The channel must exist before a notification is posted on API 26 and later; creating
            // it again with the same id is allowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (channel != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }

            /*
            * This calls startForeground().
            */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isForegroundEligible(options) && (foregroundDownloadId == -1 || foregroundDownloadId == downloadInfo.downloadId)) {
                // Foreground goes to the first in-progress download seen while no download holds
                // it, or stays with the one that does, and only on API 26 and later when
                // isForegroundEligible is false. Every other download is posted as a plain
                // notification under its own id.
                foregroundDownloadId = downloadInfo.downloadId;
                service.startForeground((int) id, builder.build());
            } else {
                builder.notifier().show((int) id);
            }
        }
    }

    /**
     * Return if given download is in progress.
     */
    public final boolean isInProgress(DownloadTask2 downloadInfo) {
        // Statuses 100 to 199 count as running, so 192 passes and 200 does not. Visibility 2
        // excludes a download even within that range.
        return (100 <= downloadInfo.status && downloadInfo.status < 200) && downloadInfo.visibility != 2;
    }

    public final void updateAll(LongSparseArray<DownloadTask2> allInfo) {
        // A finished task with visibility 1 gets a final notification, and one with visibility 3
        // has its notification cancelled through the DeviceHelper. Other visibility values are
        // left alone.
        for (int i = 0; i < allInfo.size(); i++) {
            DownloadTask2 downloadInfo = allInfo.valueAt(i);
            if (isCompleted(downloadInfo)) {
                showDownloadNotification(downloadInfo);
            } else if (isFailed(downloadInfo)) {
                store.cancelNotification(downloadInfo.downloadId);
            }
        }
    }

    /**
     * Return if given download is completed.
     */
    public final boolean isCompleted(DownloadTask2 downloadInfo) {
        // Any status from 200 up counts, error statuses included.
        return downloadInfo.status >= 200 && downloadInfo.visibility == 1;
    }

    /**
     * Return if given download is finished and its notification should be cancelled.
     */
    public final boolean isFailed(DownloadTask2 downloadInfo) {
        return downloadInfo.status >= 200 && downloadInfo.visibility == 3;
    }

}
