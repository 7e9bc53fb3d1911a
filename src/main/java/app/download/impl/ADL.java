/*
 * Adapts DownloadManager2 to the BaseDownloader contract: enqueue builds a request into the
 * download directory, cancel deletes the task, and the query methods read one row's status or
 * local_uri column by id. Progress flows the other way through a single DownloadListener2 built in
 * the constructor, which forwards manager callbacks to BaseDownloader's notify methods. Status
 * codes are fixed integers exposed through the statusX methods, so callers can compare them with
 * what queryDownloadStatus returns. Registration happens in the constructor, so callbacks reach
 * the instance from creation onward.
 */
package app.download.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.io.File;

import app.download.DownloadListener2;
import app.download.DownloadManager2;
import app.downloader.BaseDownloader;
import app.model.DownloadInfo;
import app.core.AppContext;

@Keep
public class ADL extends BaseDownloader{
	public static final String TAG = "DefaultDownloader";
    public static final boolean DEBUG = false;
    /**
     * Default MIME type supplied by the six-argument enqueue overload.
     */
    private static final String MIMETYPE_APK = "application/vnd.android.package-archive";
    
    /**
     * Guards initListener so this instance's listener is added to DownloadManager2 at most once;
     * the flag is per instance, so each new ADL registers its own listener.
     */
    public boolean mIsListenerAdded = false;
    /**
     * Bridge from manager callbacks to BaseDownloader notifications; pending and cancelled events
     * are received but not forwarded.
     */
    public DownloadListener2 mDownloadListener;

	public ADL() {
		// The listener is built and registered while holding the class lock, so concurrent
		// constructions run one at a time.
		synchronized (ADL.class) {
			mDownloadListener = new DownloadListener2() {
				@Override
				public void onTaskPending(long taskId) {

				}

				@Override
				public void onTaskCreated(long taskId) {
					notifyDownloadCreate(taskId);
				}

				/**
				 * 任务开始下载

				 */
				@Override
				public void onTaskStarted(long taskId) {
					notifyDownloadStart(taskId);
				}

				/**
				 * 任务暂停

				 */
				@Override
				public void onTaskPaused(DownloadInfo task) {
					notifyDownloadPaused(task.id);
				}

				@Override
				public void onTaskCancelled(DownloadInfo task) {
					
				}

				/**
				 * 任务进度

				 */
				@Override
				public void onTaskProgress(DownloadInfo task) {
					if (task != null) {
						// Ids are narrowed to int for the progress, success and failure
						// notifications, while create, start, pause and wait pass the long id.
						notifyProgressChanged((int)task.id, task.currentBytes, task.totalBytes);
					}
				}

				@Override
				public void onTaskWaiting(DownloadInfo task) {
					if(task != null) {
						// Passes the task's raw status code alongside its id.
						notifyDownloadOnWait(task.id, task.status);
					}
				}
				
				
				/**
				 * 任务下载完成

				 */
				@Override
				public void onTaskCompleted(DownloadInfo task) {
					notifyDownloadSuccess((int)task.id, task.filePath);
				}

				/**
				 * 任务失败

				 */
				@Override
				public void onTaskFailed(DownloadInfo task) {
					if (task != null) {
						notifyDownloadFailed((int)task.id, task.message);
					}
				}
			};
			// Uses the application context from AppContext, since the constructor receives no
			// caller context.
			initListener(AppContext.getContext());
		}
	}
	
	private void initListener(Context context) {
		synchronized (this) {
			// Check and set happen under the instance lock, so a second call on the same instance
			// is a no-op.
			if (!mIsListenerAdded) {
				mIsListenerAdded = true;
				DownloadManager2.getInstance(context).addListener(mDownloadListener);
			}
		}
	}

	@Override
	public void cancel(Context context, long downloadId) {
		// Cancelling maps to the manager's delete for that id; no listener notification is sent
		// from here.
		DownloadManager2.getInstance(context).delete(downloadId);
	}

	@Override
	public long enqueue(Context context, String url, String await, String description, boolean eWifiOnly, boolean eVisible) {
		// Delegates with the APK MIME type, so callers of this overload always request a
		// package-archive download.
		return enqueue(context, url, await, description, MIMETYPE_APK, eWifiOnly, eVisible);
	}

	@Override
	public long enqueue(Context context, String url, String await, String description, String mimeType, boolean eWifiOnly, boolean eVisible) {
		DownloadManager2 downloadManager =
				DownloadManager2.getInstance(context);
		DownloadManager2.DownloadRequest request = new DownloadManager2.DownloadRequest(Uri.parse(url));
		File file = new File(getNeptuneDownloadDir(context), await);

		// Any file already at the target path named by await is deleted before the request is
		// built.
		if (file.exists()) {
			file.delete();
		}
		request.setDestinationDir(getNeptuneDownloadDir(context), await);
		// Always hidden from the downloads list, regardless of eVisible, which only chooses the
		// visibility value below.
		request.setVisibleInDownloadsUi(false);
		// Wi-Fi only maps to 2, otherwise 3 (mobile and Wi-Fi).
		request.setAllowedNetworkTypes(eWifiOnly ? 2 : 3);
		request.setVisibility(eVisible ? 2 : -1);
		request.setDescription((CharSequence) description);
		request.setMimeType(mimeType);
		return downloadManager.enqueue(request);
	}
	
	@Override
	public boolean isDownloaded(Context context, long downloadId) {
		// Negative ids are answered false without querying the manager.
		if (downloadId < 0) {
            return false;
        }

        DownloadManager2.DownloadQuery query = new DownloadManager2.DownloadQuery();
        query.withIds(downloadId);
        
        Cursor cursor = null;
        boolean downloaded = false;
        try {
            cursor = DownloadManager2.getInstance(context).query (query);
            if (cursor != null) {
	            if (cursor.moveToFirst()) {
	            	// Only a status equal to statusFinish(), 8, counts as downloaded; an id with
	            	// no row also yields false.
	            	downloaded = cursor.getInt(cursor.getColumnIndex("status")) == statusFinish();
	            }
            }
        } finally {
        	if (cursor != null)
        		cursor.close();
        }
        return downloaded;
	}

	@Override
	public boolean isDownloading(int statusCode) {
		// Codes 1, 2, 4, 32 and 64 count as in progress; 8 and 16, which statusFinish and
		// statusFailed return, do not.
		return statusCode == 1
				|| statusCode == 2
				|| statusCode == 4
				|| statusCode == 32
				|| statusCode == 64;
	}

	@Override
	public boolean isDownloading(Context context, long downloadId) {
		if (downloadId < 0) {
            return false;
        }
		
		DownloadManager2.DownloadQuery query = new DownloadManager2.DownloadQuery();
        query.withIds(downloadId);
        
        Cursor cursor = null;
        boolean downloading = false;
        try {
            cursor = DownloadManager2.getInstance(context).query (query);
            if (cursor != null) {
	            if (cursor.moveToFirst()) {
	            	// Applies the code check above to the row's status column; a missing row
	            	// leaves the result false.
	            	downloading = isDownloading(cursor.getInt(cursor.getColumnIndex("status")));
	            }
            }
        } finally {
        	if (cursor != null)
        		cursor.close();
        }
        return downloading;
	}

	@Override
	@Nullable
	public File queryDownloadLocalFile(Context context, long downloadId) {
		DownloadManager2.DownloadQuery query = new DownloadManager2.DownloadQuery();
        query.withIds(downloadId);
        
        Cursor cursor = null;
        String apkFilePath = null;
        try {
            cursor = DownloadManager2.getInstance(context).query(query);
            if (cursor != null && cursor.moveToFirst()) {
            	Uri localUri = Uri.parse(cursor.getString(cursor.getColumnIndex("local_uri")));
            	apkFilePath = localUri.getPath();
            }
        } finally {
        	if (cursor != null)
        		cursor.close();
        }
        // A null or empty path, including when no row matched, yields null rather than a File.
        if (TextUtils.isEmpty(apkFilePath)) {
            return null;
        }
        return new File(apkFilePath);
	}

	@Override
	public int queryDownloadStatus(Context context, long downloadId) {
		DownloadManager2.DownloadQuery query = new DownloadManager2.DownloadQuery();
        query.withIds(downloadId);
        
        Cursor cursor = null;
        // Defaults to 16, the value statusFailed returns, so an id with no row reads as failed.
        int downloadStatus = 16;
        try {
            cursor =  DownloadManager2.getInstance(context).query(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                	downloadStatus = cursor.getInt(cursor.getColumnIndex("status"));
                }
            }
        } finally {
        	if (cursor != null)
        		cursor.close();
        }
        return downloadStatus;
	}

	@Override
	public int statusFinish() {
		// These codes are what callers compare against queryDownloadStatus results and the
		// isDownloading code check.
		return 8;
	}

	@Override
	public int statusPause() {
		return 4;
	}

	@Override
	public int statusStart() {
		return 2;
	}

	@Override
	public int statusFailed() {
		return 16;
	}
}
