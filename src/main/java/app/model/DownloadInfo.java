/*
 * Copies a download task's fields into a plain object and carries that object across a Parcel.
 * applyTo can be called again on the same instance to refresh it from the task. The Parcel
 * constructor rebuilds an instance from what writeToParcel wrote. Both sequences must list the
 * same fields in the same order and with the same types, because a Parcel holds no field names.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.download.DownloadTask2;

/** A snapshot of one download task, handed to listeners in the download_* broadcasts. */
public class DownloadInfo implements Parcelable {
    public long id;
    public String uri;
    public String title;
    public String description;
    public String filePath;
    public String mimeType;
    public String referer;
    public String remark;
    public String threadsMessage;
    public String message;
    public String videoCover;
    public String videoDuration;
    public String mediaProviderUri;
    public String originPath;
    public int status;
    public int httpCode;
    public int downloadType;
    public boolean isCollection;
    public long totalBytes;
    public long currentBytes;
    public long lastModified;

    /**
     * The task is read once here, so later changes to it show only after another applyTo.
     */
    public DownloadInfo(DownloadTask2 task) {
        applyTo(task);
    }

    /** Takes the task's current values into this snapshot. */
    public void applyTo(DownloadTask2 task) {
        // message and httpCode are not set from the task. They keep their current values: null and
        // 0 on a new instance, or whatever the Parcel carried. lastModified takes the task's
        // retryTime.
        id = task.downloadId;
        uri = task.uri;
        title = task.title;
        description = task.description;
        filePath = task.filePath;
        mimeType = task.mimeType;
        referer = task.referer;
        remark = task.remark;
        threadsMessage = task.threadsMessage;
        videoCover = task.videoCover;
        videoDuration = task.videoDuration;
        mediaProviderUri = task.mediaProviderUri;
        originPath = task.originPath;
        status = task.status;
        downloadType = task.downloadType;
        isCollection = task.isCollection;
        totalBytes = task.totalBytes;
        currentBytes = task.currentBytes;
        lastModified = task.retryTime;
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must go at the same place in
     * both, or every later field is read from the wrong position.
     */
    protected DownloadInfo(Parcel in) {
        id = in.readLong();
        uri = in.readString();
        title = in.readString();
        description = in.readString();
        filePath = in.readString();
        mimeType = in.readString();
        referer = in.readString();
        remark = in.readString();
        threadsMessage = in.readString();
        message = in.readString();
        videoCover = in.readString();
        videoDuration = in.readString();
        mediaProviderUri = in.readString();
        originPath = in.readString();
        status = in.readInt();
        httpCode = in.readInt();
        downloadType = in.readInt();
        // The boolean travels as an int, 1 for true and 0 for false, and any nonzero value reads
        // back as true.
        isCollection = in.readInt() != 0;
        totalBytes = in.readLong();
        currentBytes = in.readLong();
        lastModified = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(uri);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(filePath);
        dest.writeString(mimeType);
        dest.writeString(referer);
        dest.writeString(remark);
        dest.writeString(threadsMessage);
        dest.writeString(message);
        dest.writeString(videoCover);
        dest.writeString(videoDuration);
        dest.writeString(mediaProviderUri);
        dest.writeString(originPath);
        dest.writeInt(status);
        dest.writeInt(httpCode);
        dest.writeInt(downloadType);
        dest.writeInt(isCollection ? 1 : 0);
        dest.writeLong(totalBytes);
        dest.writeLong(currentBytes);
        dest.writeLong(lastModified);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Lets Android rebuild instances from a Parcel, for example when a DownloadInfo placed in an
     * intent's extras is read back by the receiver.
     */
    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };
}
