/*
 * Base class for periodic cloud-config jobs. A subclass gives its tag, its interval, a shouldRun
 * check and the work in run, which reports a status through Callback. The context given at
 * construction is kept for the job's lifetime. lastDone stays 0 until notifyDone first stamps it.
 */
package cloud.sync;

import android.content.Context;

/**
 * A periodic job of the cloud-config engine. queryString is true while a run is in flight; run
 * clears it when done and calls notifyDone after a successful run.
 */
public abstract class CloudJob {
    private final Context context;
    /**
     * volatile, so the thread that checks the flag sees a change made by the thread that runs the
     * job, without a lock.
     */
    public volatile boolean queryString;
    public long lastDone;

    public CloudJob(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    public abstract String getTag();

    /**
     * Unless a subclass overrides it, the identifier is the tag itself.
     */
    public String getIdentifier() {
        return getTag();
    }

    public abstract long getIntervalMillis();

    public abstract boolean shouldRun();

    public abstract void run(Callback callback);

    public final void notifyDone() {
        // Wall-clock milliseconds, so a change to the device clock moves it too.
        lastDone = System.currentTimeMillis();
    }

    /** What a run reports back. */
    public interface Callback {
        void onResult(int status);
    }
}
