/*
 * One eagerly made instance posts to a Handler on the main looper, so tasks run on the main thread
 * whichever thread schedules them; schedule is the same as postDelayed.
 */
package sdk.guide.core.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the guide screens' delayed work on the main thread.
 */
public final class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public void schedule(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }
}
