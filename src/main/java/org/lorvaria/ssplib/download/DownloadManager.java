/*
 * Starts file downloads through the FileDownloader library and keeps a table from package name to
 * download id, so callers can look a download up later. The static methods forward to one shared
 * Companion instance, and the table is a single static LinkedHashMap used by every caller.
 * initialization hands the SDK context to FileDownloader.setup and belongs before any
 * executeDownload call. When a download completes, its listener records the package with
 * OpenGuideManager, broadcasts the id through SspFileDownloadReceiver and then tells the caller's
 * listener. Errors and progress go only to the caller's listener.
 */
package org.lorvaria.ssplib.download;

import android.content.Context;

import app.core.AppContext;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.LinkedHashMap;
import java.util.Map;

import org.lorvaria.ssplib.OnDownloadCompleteListener;
import org.lorvaria.ssplib.OpenGuideManager;
import org.lorvaria.ssplib.SspFileDownloadReceiver;
import org.lorvaria.ssplib.SspSdk;

public final class DownloadManager {

   /**
    * Maps a package name to the id of its latest download. A second download for the same package
    * replaces the earlier id.
    */
   public static final Map<String, Long> appIdMapper = new LinkedHashMap();
   public static final Companion Companion = new Companion();

   public static final long executeDownload(String url, String path, String pkg, OnDownloadCompleteListener listener) {
      return Companion.executeDownload(url, path, pkg, listener);
   }

   public static final void initialization() {
      Companion.initialization();
   }

   public static final Long queryDownloadId(String s) {
      return Companion.queryDownloadId(s);
   }

   public static final class Companion {

      public final long executeDownload(final String url, String path, final String pkg, final OnDownloadCompleteListener onDownloadCompleteListener) {
         // The id is the URL's hash plus the current time in milliseconds. A hash of -5 at time
         // 1000 gives 995, so the same URL started at different milliseconds gets different ids.
         final long downloadId = (long)Integer.valueOf(url.hashCode()) + System.currentTimeMillis();
         Long boxedId = downloadId;
         // The mapping is stored before the task starts, so queryDownloadId can find the id while
         // the download is still running.
         this.getAppIdMapper().put(pkg, boxedId);
         BaseDownloadTask task = FileDownloader.getImpl().create(url);
         task.setPath(path);
         task.setListener((FileDownloadListener)(new FileDownloadListener() {
            public void completed(BaseDownloadTask task) {
               OpenGuideManager manager = OpenGuideManager.INSTANCE;
               Context context = AppContext.getContext();
               manager.putDownloadPackage(context, pkg);
               SspFileDownloadReceiver receiver = SspFileDownloadReceiver.INSTANCE;
               Context receiverContext = AppContext.getContext();
               receiver.sendCompleteBroadcast(receiverContext, downloadId);
               OnDownloadCompleteListener listener = onDownloadCompleteListener;
               if (listener != null) {
                  listener.onDownloadComplete(downloadId);
               }

            }

            public void error(BaseDownloadTask task, Throwable throwable) {
               OnDownloadCompleteListener listener = onDownloadCompleteListener;
               if (listener != null) {
                  listener.onError(downloadId, throwable);
               }

            }

            public void paused(BaseDownloadTask task, int i, int i2) {
            }

            public void pending(BaseDownloadTask task, int i, int i2) {
            }

            // Passes on, unchanged, the two counts FileDownloader reports: bytes so far, then
            // total bytes.
            public void progress(BaseDownloadTask task, int i, int i2) {
               OnDownloadCompleteListener listener = onDownloadCompleteListener;
               if (listener != null) {
                  listener.progress(downloadId, i, i2);
               }

            }

            public void warn(BaseDownloadTask task) {
            }
         }));
         task.start();
         return downloadId;
      }

      public final Map<String, Long> getAppIdMapper() {
         return DownloadManager.appIdMapper;
      }

      public final void initialization() {
         FileDownloader.setup(SspSdk.Companion.getContext$ssplib_1_6_0_glide4xRelease());
      }

      /**
       * Returns 0 for a null package name and null for a package that has never been downloaded.
       */
      public final Long queryDownloadId(String s) {
         Long downloadId;
         if (s == null) {
            downloadId = 0L;
         } else {
            downloadId = this.getAppIdMapper().get(s);
         }

         return downloadId;
      }
   }
}
