package app.download;

import app.model.DownloadInfo;
import app.task.DownloadTask;

public interface DownloadTaskFactory {

    public DownloadTask createTask(DownloadInfo info);
}
