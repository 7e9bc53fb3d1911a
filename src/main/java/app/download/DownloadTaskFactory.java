package app.download;

import app.model.DownloadInfo;
import androidx.core.app.NotificationCompat;

public interface DownloadTaskFactory {

    public NotificationCompat.Builder createTask(DownloadInfo info);
}
