/*
 * A job that only starts DownloadService, copying the force_retry and max_downloading_task_num
 * extras across, and then ends at once.
 */
package com.apollo.downloadlibrary;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

/** The job (id 2097187) that DownloadManager2 schedules when the service isn't running: it starts the service with the job's extras. */
public class DownloadJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        Intent intent = new Intent(this, DownloadService.class);
        // A missing extra reads as false here and as 0 on the next line, the bundle's defaults.
        intent.putExtra("force_retry", params.getExtras().getBoolean("force_retry"));
        intent.putExtra("max_downloading_task_num", params.getExtras().getInt("max_downloading_task_num"));
        startService(intent);
        // false marks the job done once the service is started; the download work runs in the
        // service.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false asks for no reschedule if the job is stopped.
        return false;
    }
}
