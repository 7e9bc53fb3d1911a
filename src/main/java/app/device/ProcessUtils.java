package app.device;

import android.app.Application;

/** The name of the running process. */
public final class ProcessUtils {
    public static String getProcessName() {
        return Application.getProcessName();
    }
}
