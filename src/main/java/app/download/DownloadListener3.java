/*
 * One lazily made shared instance serves all callers; a failed space check throws
 * HttpStatusException with status 198.
 */
package app.download;

import android.content.Context;

import java.io.File;

/**
 * Watches the space that a download writes into: before each chunk, and again when a write fails,
 * it checks that the target folder can still take the bytes (status 198, waiting for space, if not).
 */
public class DownloadListener3 {
    private static DownloadListener3 instance;

    /**
     * synchronized so two threads cannot each make an instance; the context is not kept.
     */
    public static synchronized DownloadListener3 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadListener3();
        }
        return instance;
    }

    public void onWriteStart(int destination, String path, long bytes) throws HttpStatusException {
        // getAbsoluteFile gives a relative path a parent folder to measure.
        File dir = new File(path).getAbsoluteFile().getParentFile();
        // A missing folder skips the check; e.g. 100 bytes with 50 usable throws, with 100 usable
        // it passes.
        if (dir != null && dir.exists() && dir.getUsableSpace() < bytes) {
            throw new HttpStatusException(198, "insufficient space on " + dir);
        }
    }

    public void onWriteFailed(int destination, String path, long bytes) throws HttpStatusException {
        // A failed write repeats the same check, so a full disk reports 198.
        onWriteStart(destination, path, bytes);
    }
}
