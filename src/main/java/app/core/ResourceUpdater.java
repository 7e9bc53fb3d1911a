/*
 * Compares each FileRecord with its local file and starts a download when the file is missing or
 * its hash differs. Downloads are queued through TaskExecutor's map of tasks keyed by path.
 * Records that are already current are broadcast and logged, then passed as one list to
 * ExperimentStorage.saveList. UpdateCallback handles each downloaded record when its task
 * finishes.
 */
package app.core;

import android.os.SystemClock;

import cloud.sync.CloudManager;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ResourceUpdater {
    public static final ResourceUpdater INSTANCE = new ResourceUpdater();

    /**
     * A null or empty list returns before saveList runs, so nothing is saved. Otherwise saveList
     * receives the up-to-date subset, which may be empty.
     */
    public static void updateResources(List<FileRecord> records, boolean force) {
        if (records == null || records.isEmpty()) {
            return;
        }
        ArrayList<FileRecord> upToDate = new ArrayList<>();
        Iterator<FileRecord> iterator = records.iterator();

        while(iterator.hasNext()) {
            FileRecord record = iterator.next();
            boolean needsUpdate = false;
            File filePath = record.getFile();
            if (filePath.exists()) {
                String hash = app.device.FileHashUtils.computeHash(filePath);
                // Intrinsics.areEqual is null-safe equality, so a null stored hash counts as
                // different from any non-null computed hash.
                if (!kotlin.jvm.internal.Intrinsics.areEqual((Object) record.hash, (Object) hash)) {
                    needsUpdate = true;
                }
            } else {
                needsUpdate = true;
            }

            if (needsUpdate) {
                DownloadRequest task = new DownloadRequest(record);
                // With force, an existing task for the same path is stopped and removed first, so
                // the new request is queued below instead of being dropped.
                if (force) {
                    // Cancel a running download of this file and drop its files
                    TaskExecutor exec = TaskExecutor.Init.getInstance();
                    synchronized (TaskExecutor.lock) {
                        String name = task.ref.path;
                        DownloadTask t = exec.tasks.get(name);
                        if (t != null) {
                            // The state is set to 16 only if it is not 16 already. All of the
                            // removal, including deleting the old request's target and cache files
                            // and its map entry, happens while TaskExecutor.lock is held.
                            if (t.state.get() != 16) {
                                t.setState(16);
                            }
                            DownloadRequest rem = t.task;
                            File targetFile = rem.ref.getFile();
                            if (targetFile.exists()) {
                                targetFile.delete();
                            }
                            File cacheFile = rem.file;
                            if (cacheFile.exists()) {
                                cacheFile.delete();
                            }
                            exec.tasks.remove(name);
                        }
                    }
                }
                TaskExecutor exec = TaskExecutor.Init.getInstance();
                UpdateCallback cb = new UpdateCallback(record);
                String name = task.ref.path;
                // At most one task per path: a task already queued is kept and this request is
                // dropped. The lookup and put here run outside the lock; the task is put before it
                // runs, so its end (DownloadTask.run) always finds and removes it.
                DownloadTask t = exec.tasks.get(name);
                if (t == null) {
                    DownloadTask newTask = new DownloadTask(task, cb);
                    exec.tasks.put(name, newTask);
                    exec.executor.execute(newTask);
                }
            } else {
                upToDate.add(record);
                CloudManager.sendKeyBroadcast(record.path);
                // The elapsed time is elapsedRealtime minus record.timestamp, for example 8000 -
                // 5000 = 3000, which holds only if timestamp was taken from the same clock.
                // UpdateCallback makes the same call with 2 in place of 3.
                EventKeys.logEvent(record.path, record.hash, SystemClock.elapsedRealtime() - record.timestamp, 3);
            }
        }

        ExperimentStorage.saveList(upToDate);
    }
}
