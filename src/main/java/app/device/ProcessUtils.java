/*
 * All three methods return the same name, each through Application.getProcessName; none caches it.
 */
package app.device;

import android.app.Application;

/** The name of the running process. */
public final class ProcessUtils {
    public static String processName() {
        return Application.getProcessName();
    }

    public static String getCurrentProcessName() {
        return processName();
    }

    public static String getProcessName() {
        return Application.getProcessName();
    }
}
