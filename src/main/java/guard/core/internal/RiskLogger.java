/*
 * Writes probe results to logcat at info level under one tag; e.g. log("vm", "pipe", "1") prints
 * vm.pipe=1.
 */
package guard.core.internal;

import android.util.Log;

/**
 * Logs the result of a device probe: the check, optionally the probe, and 1 (hit) or 0.
 */
public class RiskLogger {
    public static void log(String check, String result) {
        Log.i("DeviceGuard", check + "=" + result);
    }

    public static void log(String check, String probe, String result) {
        Log.i("DeviceGuard", check + "." + probe + "=" + result);
    }
}
