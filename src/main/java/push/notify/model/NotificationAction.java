/*
 * Notification button: its label, icon resource and the intent it fires.
 */
package push.notify.model;

import android.app.PendingIntent;

public class NotificationAction {
    public CharSequence title;
    public PendingIntent pendingIntent;
    public int icon;
}
