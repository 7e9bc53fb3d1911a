/*
 * Logs at info level under one tag: log("a", "x", "y") writes "a x|y".
 */
package app.permission;

import android.text.TextUtils;
import android.util.Log;

/** The permission guide's event log: the event name and its values, one line each. */
public final class StatLogger {
    public static void log(String event, String... values) {
        Log.i("PermissionGuide", event + " " + TextUtils.join("|", values));
    }
}
