/*
 * Periodic cloud job, tagged "dlst" and repeating every 30 minutes, that hands pending resources
 * from ExperimentStorage to ResourceUpdater whenever CloudManager allows cloud work.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;

import cloud.sync.CloudJob;
import cloud.sync.CloudManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressLint("LongLogTag")
public final class DeviceListJob extends CloudJob {
    public long intervalMillis;
    public final String tag = "dlst";

    static {
        new Init((byte) 0);
    }

    @Override
    public final long getIntervalMillis() {
        return this.intervalMillis;
    }

    @Override
    public final String getTag() {
        return this.tag;
    }

    @Override
    public final boolean shouldRun() {
        return CloudManager.INSTANCE.isAllowed();
    }

    @Override
    public final void run(Callback callback) {
        // Re-checked at run time; when cloud work is refused, nothing is updated and queryString
        // is cleared without calling notifyDone.
        if (!CloudManager.INSTANCE.isAllowed()) {
            this.queryString = false;

        } else {
            ExperimentStorage storage = ExperimentStorage.INSTANCE;
            List pending = storage.getPendingResources();
            // A null or empty list skips the update, but notifyDone still runs.
            if (pending != null && !pending.isEmpty()) {
                ResourceUpdater updater = ResourceUpdater.INSTANCE;
                updater.updateResources(pending, false);
            }

            this.notifyDone();
            this.queryString = false;
        }

    }

    public DeviceListJob(Context context) {
        super(context);
        // 30 minutes, i.e. 1,800,000 ms.
        this.intervalMillis = TimeUnit.MINUTES.toMillis(30L);
    }

    public static final class Init {
        public Init() {
        }

        public Init(byte marker) {
            this();
        }
    }
}
