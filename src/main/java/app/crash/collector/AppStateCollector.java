/*
 * Writes this process's importance and the device's per-app memory class, in megabytes, to the
 * report's app_state entry.
 */
package app.crash.collector;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import app.crash.CrashCallback;
import app.crash.CrashReport;

/** The app's state: how important its process was, and its memory class. */
public class AppStateCollector extends CrashCallback {
    private final Application app;

    public AppStateCollector(Application app) {
        this.app = app;
    }

    @Override
    public void handleCrash(CrashReport report, Thread thread, Throwable throwable) {
        ActivityManager.RunningAppProcessInfo state = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills the fresh RunningAppProcessInfo with the calling process's state;
        // memory_class is written as 0 when there is no ActivityManager.
        ActivityManager.getMyMemoryState(state);
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        report.getContentStore().writeString("app_state", "importance=" + state.importance
                + "\nmemory_class=" + (manager != null ? manager.getMemoryClass() : 0));
    }
}
