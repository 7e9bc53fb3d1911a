/*
 * Streams the record's url into the request's temporary file, checks the file's hash with
 * FileHashUtils, renames it onto the record's file, then reports once through the callback.
 * Another thread can cancel by setting state to 16: the copy loop stops, the result counts as
 * failed and no callback runs. Whatever the outcome, the temporary file is deleted and the path is
 * removed from TaskExecutor's task map under its lock, so a new download of the same path can be
 * queued.
 */
package app.core;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads one property file on TaskExecutor: into the temporary file, checked against the
 * record's md5, then moved into place. State: 0 queued, 1 running, 2 done, 4 failed, 16 cancelled.
 */
public final class DownloadTask implements Runnable, Comparable<DownloadTask> {
    public final DownloadRequest task;
    public final Startable callback;
    public final AtomicInteger state = new AtomicInteger(0);

    public DownloadTask(DownloadRequest task, Startable callback) {
        this.task = task;
        this.callback = callback;
    }

    public void setState(int value) {
        state.set(value);
    }

    @Override
    public void run() {
        // Only a queued task starts, so running a task twice, or running one cancelled before it
        // started, does nothing.
        if (!state.compareAndSet(0, 1)) {
            return;
        }
        boolean ok = false;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(task.ref.url).openConnection();
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(task.file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0 && state.get() != 16) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            // All three must hold: not cancelled, hash equal ignoring case, and the rename done.
            // renameTo reports failure as false rather than throwing.
            ok = state.get() != 16 && task.ref.hash.equalsIgnoreCase(app.device.FileHashUtils.computeHash(task.file))
                    && task.file.renameTo(task.ref.getFile());
        } catch (Exception e) {
            ok = false;
        } finally {
            // After a successful rename the temporary path no longer exists, so this delete only
            // clears a partial or rejected file.
            task.file.delete();
            synchronized (TaskExecutor.lock) {
                TaskExecutor.Init.getInstance().tasks.remove(task.ref.path);
            }
        }
        if (state.get() == 16) {
            return;
        }
        state.set(ok ? 2 : 4);
        if (ok) {
            callback.onComplete();
        } else {
            callback.onFailure();
        }
    }

    @Override
    public int compareTo(DownloadTask other) {
        // Orders by the record's timestamp, smaller first.
        return Long.compare(task.ref.timestamp, other.task.ref.timestamp);
    }
}
