/*
 * Builds and posts one notification from loose parts. showNotification fills a NotificationCompat
 * builder and applies the big-picture or big-text style. It adds the optional texts, actions and
 * intents, creates the channel on API 26+, and posts under an id from IdGenerator. The two
 * wrappers fix the common choices: title and summary double as collapsed title and text,
 * auto-cancel is on, there are no actions and no delete intent, and the notification stays
 * clearable.
 */
package push.notify.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.Iterator;

import push.notify.util.IdGenerator;

public class NotificationBuilder {
    public static void showNotification(Context context, NotificationCompat.Style style, int msgType, Bitmap bigPicture, String title, String summary, int smallIcon, Bitmap largeIcon, String ticketMessage, String contentInfo, String contentTitle, String contentText, boolean autoCancel, ArrayList<NotificationAction> actions, PendingIntent clickIntent, PendingIntent deleteIntent, boolean noClear, String channelId, Object channel, int style_priority) {
        // Same service name as Context.NOTIFICATION_SERVICE; it is used at the end for channel
        // creation and posting.
        NotificationManager ns = (NotificationManager) context.getSystemService("notification");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        // A big-picture style without a bitmap is never attached, so the notification keeps the
        // plain layout instead of an empty expanded image.
        boolean needUseStyle = false;
        if (style instanceof NotificationCompat.BigPictureStyle) {
            NotificationCompat.BigPictureStyle bigPictureStyle = (NotificationCompat.BigPictureStyle) style;
            if (bigPicture != null) {
                needUseStyle = true;
                bigPictureStyle.bigPicture(bigPicture);
                // Hides the large icon in the expanded view so only the picture shows there.
                bigPictureStyle.bigLargeIcon(null);
            }
            if (!TextUtils.isEmpty(title)) {
                bigPictureStyle.setBigContentTitle(title);
            }
            if (!TextUtils.isEmpty(summary)) {
                bigPictureStyle.setSummaryText(summary);
            }
            if (needUseStyle) {
                builder.setStyle(bigPictureStyle);
            }
        } else if (style instanceof NotificationCompat.BigTextStyle) {
            NotificationCompat.BigTextStyle bigTextStyle = (NotificationCompat.BigTextStyle) style;
            if (!TextUtils.isEmpty(title)) {
                bigTextStyle.setBigContentTitle(title);
            }
            if (!TextUtils.isEmpty(summary)) {
                bigTextStyle.bigText(summary);
            }
            // Big-text style is always attached, even when title and summary are both empty.
            builder.setStyle(bigTextStyle);
        }
        builder.setSmallIcon(smallIcon);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        if (!TextUtils.isEmpty(ticketMessage)) {
            builder.setTicker(ticketMessage);
        }
        if (!TextUtils.isEmpty(contentInfo)) {
            builder.setContentInfo(contentInfo);
        }
        if (!TextUtils.isEmpty(contentTitle)) {
            builder.setContentTitle(contentTitle);
        }
        if (!TextUtils.isEmpty(contentText)) {
            builder.setContentText(contentText);
        }
        builder.setAutoCancel(autoCancel);
        // Null entries are skipped, so the list may contain gaps.
        if (actions != null) {
            Iterator<NotificationAction> iterator = actions.iterator();
            while (iterator.hasNext()) {
                NotificationAction action = iterator.next();
                if (action != null) {
                    builder.addAction(action.icon, action.title, action.pendingIntent);
                }
            }
        }
        if (clickIntent != null) {
            builder.setContentIntent(clickIntent);
        }
        if (deleteIntent != null) {
            builder.setDeleteIntent(deleteIntent);
        }
        // High priority only matters before notification channels existed (API 26)
        if (style_priority != 1 && Build.VERSION.SDK_INT < 26 && Build.VERSION.SDK_INT >= 21) {
            builder.setPriority(2);
        }
        Notification notification = builder.setDefaults(-1).build();
        // The flag goes on the built Notification, so it must be set after build().
        if (noClear) {
            // Notification.FLAG_NO_CLEAR
            notification.flags |= 32;
        }
        try {
            // The channel is created just before posting. A pre-26 device, or a channel object of
            // another type, skips this step, and the builder's channelId is used as is.
            if (Build.VERSION.SDK_INT >= 26 && (channel instanceof NotificationChannel)) {
                NotificationChannel ch = (NotificationChannel) channel;
                ch.setShowBadge(true);
                ch.setImportance(4);
                ns.createNotificationChannel(ch);
            }
            // The id is the counter plus msgType, so two posts of the same type get different ids
            // and neither replaces the other; e.g. counter 4 with msgType 3 gives 8.
            int id = IdGenerator.nextId(msgType);
            ns.notify(id, notification);
        } catch (Exception e) {
        }
    }

    public static void showBigPictureNotification(Context context, int msgType, Bitmap bigPicture, String title, String summary, int smallIcon, Bitmap largeIcon, String ticketMessage, PendingIntent clickIntent, String channelId, Object channel, int style_priority) {
        // Title and summary fill both the expanded fields and the collapsed title and text, and
        // the title also becomes the ticker.
        showNotification(context, new NotificationCompat.BigPictureStyle(), msgType, bigPicture, title, summary, smallIcon, largeIcon, ticketMessage, null, title, summary, true, null, clickIntent, null, false, channelId, channel, style_priority);
    }

    public static void showBigTextNotification(Context context, int msgType, String title, String summary, int smallIcon, Bitmap largeIcon, String ticketMessage, PendingIntent clickIntent, String channelId, Object channel, int style_priority) {
        // bigPicture is null here; the big-text branch never reads it.
        showNotification(context, new NotificationCompat.BigTextStyle(), msgType, null, title, summary, smallIcon, largeIcon, ticketMessage, null, title, summary, true, null, clickIntent, null, false, channelId, channel, style_priority);
    }

    public static boolean isNotificationEnabled(Context context) {
        boolean isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        return isOpened;
    }
}
