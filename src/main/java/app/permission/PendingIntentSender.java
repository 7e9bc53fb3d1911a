/*
 * Fires a PendingIntent, and if it was cancelled, logs the event with the package name instead of
 * throwing.
 */
package app.permission;

import android.app.PendingIntent;
import android.content.Context;

/** Sends a PendingIntent; one that was cancelled is logged. */
public final class PendingIntentSender {
    public static void send(Context context, PendingIntent pendingIntent) {
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            StatLogger.log("pending_intent_canceled", context.getPackageName());
        }
    }
}
