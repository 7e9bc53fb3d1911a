/*
 * Handles the outcome of a task for one FileRecord. Both outcomes save the record through
 * ExperimentStorage.saveRecord. Only success also broadcasts the path and logs, with code 2, the
 * time elapsed since record.timestamp.
 */
package app.core;

import android.os.SystemClock;

import cloud.sync.CloudManager;

public final class UpdateCallback implements Startable {
    public final FileRecord record;

    public UpdateCallback(FileRecord record) {
        this.record = record;
    }

    @Override
    public final void onComplete() {
        ExperimentStorage.saveRecord(this.record);
        CloudManager.sendKeyBroadcast(this.record.path);
        long startTime = this.record.timestamp;
        EventKeys.logEvent(this.record.path, this.record.hash, SystemClock.elapsedRealtime() - startTime, 2);
    }

    @Override
    public final void onFailure() {
        ExperimentStorage.saveRecord(this.record);
    }
}
