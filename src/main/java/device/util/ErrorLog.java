/*
 * Writes the throwable to logcat as a warning under the tag DeviceProbe.
 */
package device.util;

import android.util.Log;

/** Logs a probe's failure. */
public final class ErrorLog {
    public static void log(Throwable t) {
        Log.w("DeviceProbe", t);
    }
}
