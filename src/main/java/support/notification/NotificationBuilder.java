/*
 * Extends NotificationCompat.Builder with two steps around the usual building: prepare creates the
 * builder's channel on Android 8 and later, and notifier returns a callback that builds and posts
 * the notification. Call prepare before showing, because on those versions a notification posted
 * to a channel that does not exist is not shown. The channel id also serves as the channel's
 * visible name.
 */
package support.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/** A NotificationCompat.Builder that makes its own channel (prepare) and shows what it builds (notifier). */
public class NotificationBuilder extends NotificationCompat.Builder {
    /** Shows the built notification under an id. */
    public interface Notifier {
        void show(int id);
    }

    private final Context context;
    private final String channelId;

    public NotificationBuilder(Context context, String channelId) {
        super(context, channelId);
        this.context = context;
        this.channelId = channelId;
    }

    /** Makes the builder's channel when it doesn't exist yet (Android 8 and later). */
    public NotificationBuilder prepare() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The SDK check comes first, so getNotificationChannel is never called on versions without
        // channels; an existing channel is left as it is.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(channelId) == null) {
            // Uses the channel id as both the id and the user-visible name, with low importance.
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW));
        }
        return this;
    }

    public Notifier notifier() {
        // build() runs only when show is called, so setters applied after notifier() still reach
        // the notification, and the same Notifier can post it again under another id.
        return id -> NotificationManagerCompat.from(context).notify(id, build());
    }
}
