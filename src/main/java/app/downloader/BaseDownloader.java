/*
 * Subclasses supply enqueue, cancel, queries and status codes; the notify hooks are no-ops they
 * may override. Ids are long in most calls but int in the progress, success and failure hooks.
 */
package app.downloader;

import android.content.Context;

import java.io.File;

import adlib.core.config.AdConfig;
import app.device.StorageUtils;

/**
 * The APK updater's downloader (its provider's config): the download calls it needs, and hooks for
 * the events of its downloads (the updater shows no progress, so they do nothing here).
 */
public abstract class BaseDownloader extends AdConfig {

    /** Where the updater's APKs go. */
    public String getNeptuneDownloadDir(Context context) {
        // APKs go in an "apk" subfolder of StorageUtils' download folder, e.g.
        // <files>/Download/apk; the folder is not made here.
        return new File(StorageUtils.getDownloadDirectory(context), "apk").getAbsolutePath();
    }

    public abstract void cancel(Context context, long downloadId);

    public abstract long enqueue(Context context, String url, String fileName, String description, boolean wifiOnly, boolean visible);

    /**
     * Same as the other enqueue, with an explicit MIME type.
     */
    public abstract long enqueue(Context context, String url, String fileName, String description, String mimeType, boolean wifiOnly, boolean visible);

    public abstract boolean isDownloaded(Context context, long downloadId);

    /**
     * Maps a raw status code to whether it means in progress.
     */
    public abstract boolean isDownloading(int statusCode);

    public abstract boolean isDownloading(Context context, long downloadId);

    public abstract File queryDownloadLocalFile(Context context, long downloadId);

    public abstract int queryDownloadStatus(Context context, long downloadId);

    /**
     * The status methods let callers compare codes without fixed numbers; each subclass decides
     * their values.
     */
    public abstract int statusFinish();

    public abstract int statusPause();

    public abstract int statusStart();

    public abstract int statusFailed();

    public void notifyDownloadCreate(long id) {
    }

    public void notifyDownloadStart(long id) {
    }

    public void notifyDownloadPaused(long id) {
    }

    public void notifyProgressChanged(int id, long currentBytes, long totalBytes) {
    }

    public void notifyDownloadOnWait(long id, int reason) {
    }

    public void notifyDownloadSuccess(int id, String path) {
    }

    public void notifyDownloadFailed(int id, String reason) {
    }
}
