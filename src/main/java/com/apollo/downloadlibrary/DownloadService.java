/*
 * Drives downloads from the provider's rows. Each start, and each retry pass posted on the
 * main-thread handler, runs update. update syncs the shared task map in DownloadManager2 with the
 * rows, starts every task that isn't deleted, and schedules the next pass for the earliest retry.
 * The DownloadCallback methods post notification refreshes or new passes back to the main thread,
 * so the task map is always walked there.
 */
package com.apollo.downloadlibrary;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.collection.LongSparseArray;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.download.DeviceHelper;
import app.download.DownloadCallback;
import app.download.DownloadManager2;
import app.download.DownloadNotifier;
import app.download.DownloadProvider;
import app.download.DownloadTask2;
import app.model.DownloadInfo;

/**
 * The download module's service. Each start reads the provider's rows, builds a DownloadTask2 for a
 * new row (or refreshes the one it has), and hands the task to the DownloadScheduler through
 * start2; the tasks report through the provider and the download_* broadcasts. A task that ends
 * waiting (retry, network, space) brings a new pass, at once or when its retry is due. The
 * DownloadNotifier shows the running downloads (the first in the foreground) and the finished ones.
 */
public class DownloadService extends Service implements DownloadCallback {
    /**
     * Static and cached, so the pool outlives a service instance and grows with the number of
     * downloads running at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared runnable, so removeCallbacks can cancel every queued pass in a single call.
     */
    private final Runnable retryPass = () -> update(false);
    private DeviceHelper deviceHelper;
    private DownloadNotifier notifier;

    @Override
    public void onCreate() {
        super.onCreate();
        deviceHelper = new DeviceHelper(this);
        notifier = new DownloadNotifier(this, deviceHelper, DownloadManager2.getInstance(this).getForegroundInfo());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart with a null intent is treated as no forced retry.
        update(intent != null && intent.getBooleanExtra("force_retry", false));
        // START_NOT_STICKY: a killed service isn't restarted on its own; a new start or the job
        // brings it back.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** One pass over the provider's rows; runs on the main thread, whose looper the tasks post to. */
    public void update(boolean forceRetry) {
        ContentResolver resolver = getContentResolver();
        LongSparseArray<DownloadTask2> tasks = DownloadManager2.getInstance(this).tasks;
        long now = deviceHelper.getCurrentTime();
        // Long.MAX_VALUE means that no task asked for a retry.
        long nextRetry = Long.MAX_VALUE;
        // Rows come in _id order. A null cursor returns before notifications or retries, and any
        // retry already queued stays queued.
        Cursor cursor = resolver.query(DownloadProvider.getAllDownloadsUri(this), null, null, null, "_id");
        if (cursor == null) {
            return;
        }
        try {
            DownloadTask2.TaskLoader loader = new DownloadTask2.TaskLoader(resolver, cursor);
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                DownloadTask2 task;
                // The map is shared with DownloadManager2, so lookups and inserts are made under
                // its lock.
                synchronized (tasks) {
                    task = tasks.get(id);
                    if (task == null) {
                        task = loader.createTask(this, deviceHelper, this);
                        tasks.put(id, task);
                    } else {
                        // An existing task is refreshed in place, keeping its state across passes.
                        loader.applyExtras(task);
                    }
                }
                // A deleted task stays in the map but isn't started, and its retry isn't counted.
                if (task.deleted) {
                    continue;
                }
                task.start2(EXECUTOR, forceRetry);
                // Delays of 30000 and 5000 ms leave nextRetry at 5000, so one pass is posted for 5
                // seconds later.
                nextRetry = Math.min(nextRetry, task.computeRetryDelay(now));
            }
        } catch (Exception ignored) {
            // a row that can't be read stays as it is until the next pass
        } finally {
            // An exception also ends the loop, so later rows wait for the next pass as well.
            cursor.close();
        }
        // The notifications refresh even after an exception, from whatever the map holds.
        notifier.showNotifications(tasks);
        // Clearing first keeps at most one timed pass, and also removes passes that the callbacks
        // queued while this one ran.
        handler.removeCallbacks(retryPass);
        // A delay of 0 or less posts nothing, so a due retry waits for the next start or callback.
        if (nextRetry > 0 && nextRetry < Long.MAX_VALUE) {
            handler.postDelayed(retryPass, nextRetry);
        }
    }

    /** Called when a task has finished (status 200). */
    @Override
    public void onTaskStarted(DownloadInfo task) {
        // The notifications refresh from the whole map, on the main thread.
        handler.post(() -> notifier.showNotifications(DownloadManager2.getInstance(this).tasks));
    }

    /** The task waits (retry, network, space): look again once it has left the active queue. */
    @Override
    public void onTaskFinished(DownloadInfo task) {
        // A pass posted here runs without forced retry. Several posts made in a row collapse: the
        // first pass to run removes the rest at its end.
        handler.post(retryPass);
    }

    @Override
    public void onDownloadRemoved(long downloadId) {
    }

    /** Called when a task has failed. */
    @Override
    public void onTaskUpdated(String taskKey, DownloadInfo task) {
        handler.post(() -> notifier.showNotifications(DownloadManager2.getInstance(this).tasks));
    }
}
