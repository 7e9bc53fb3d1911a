package app.device;

import android.app.Application;

/** The name of the process this code runs in (the package name in the main process). */
public final class ProcessUtils {

    public static String processName() {
        return Application.getProcessName();
    }

    public static String getProcessName() {
        return processName();
    }
}
