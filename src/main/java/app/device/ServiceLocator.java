/*
 * Starts an activity from any context, optionally as a new task, and drops any failure to start
 * it.
 */
package app.device;

import android.content.Context;
import android.content.Intent;

/** Starts the app's screens from any context. */
public class ServiceLocator {
    /** newTask adds FLAG_ACTIVITY_NEW_TASK, which a start from a non-activity context needs. */
    public static void startActivity(Context context, Intent intent, boolean newTask) {
        // The flag is added to the caller's own Intent, so it stays on that object after the call.
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Any exception, such as no matching activity, is dropped and the caller gets no sign of
        // it.
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
