/*
 * Maps each download role to a concrete class, so callers take Class objects from here rather than
 * naming them. getJobServiceClass and getDownloadRetryJobService both return the same JobService
 * class.
 */
package app.download2;

import android.app.Service;
import android.app.job.JobService;
import android.content.BroadcastReceiver;

public class DownloadServiceRef {
    public static Class<? extends Service> getServiceClass() {
        return com.apollo.downloadlibrary.DownloadService.class;
    }

    public static Class<? extends JobService> getJobServiceClass() {
        return com.apollo.downloadlibrary.DownloadJobService.class;
    }

    public static Class<? extends JobService> getDownloadRetryJobService() {
        return com.apollo.downloadlibrary.DownloadJobService.class;
    }

    public static Class<? extends BroadcastReceiver> getDownloadReceiver() {
        return app.download.DownloadReceiver.class;
    }
}
