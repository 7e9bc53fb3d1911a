/*
 * Holds one download's state, loaded from a download content-provider row. It decides whether the
 * download may start, splits the work into ThreadInfo ranges (byte ranges or m3u8 segment index
 * ranges) and submits one DownloadRunnable per range to an executor. Workers report back through
 * post* methods that send messages 1–5 to the handler; that code merges the reports into one task
 * status, writes fields back to the provider with ContentValues updates and broadcasts intents
 * carrying downloadInfo. The usual order is start2/startPending (queue with the scheduler), then
 * startDownload (preparation or launch), then postInitThreads (build ranges), then progress and
 * status messages until the handler removes the task from the scheduler's active set. TaskLoader
 * fills a task from the row's cursor and from its headers sub-URI.
 */
package app.download;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

import app.download.ThreadInfoJson.ThreadInfo;
import app.download.m3u8.DownloadState;
import app.download.m3u8.M3u8Utils;
import app.url.M3u8Downloader;
import app.url.M3u8Piece;
import app.model.DownloadInfo;
import lombok.SneakyThrows;

public class DownloadTask2 {
    /**
     * Loaded from "lastmod" only on the first load, while retryTime is still 0. broadcastStatus
     * subtracts it from the current time to get the elapsed duration for statistics.
     */
    public long startTimeMillis;
    public DownloadInfo downloadInfo;
    public long downloadId;
    public boolean preparing = false;
    public ExecutorService executor;
    /**
     * Holds one entry per worker range. readTask deserializes it from "threads_msg", and handler
     * case 3 rebuilds it. Many methods return early while it is null.
     */
    public List<ThreadInfo> threadInfos;
    public List<Pair<String, String>> headers = new ArrayList<>();
    public String uri;
    public String referer;
    public String cookieData;
    public String notificationExtras;
    public String hint;
    public String filePath;
    public String mimeType;
    public String userAgent;
    public String etag;
    public String mediaProviderUri;
    public String title;
    public String description;
    public String originPath;
    public String remark;
    public String videoCover;
    public String videoDuration;
    public int threadNum;
    public boolean moveFile;
    public long totalBytes;
    public long currentBytes;
    public String uriLocation;
    public long retryAfterSeconds;
    public long retryTime;
    public int destination;
    public int status;
    public int failedCount;
    public int scanned;
    public int visibility;
    public int bypassRecommendedSizeLimit;
    public boolean noIntegrity;
    public boolean supportsRange = false;
    public boolean allowRoaming;
    public boolean isCollection;
    public boolean publicApi;
    public int allowedNetworkTypes;
    public int uid;
    public boolean deleted;
    /**
     * Stays true until resetThreads runs once. Handler case 3 treats a non-fresh m3u8 task as
     * single-threaded, and writeBaseRecord persists current_bytes only when this is false.
     */
    public boolean fresh = true;
    public String threadsMessage;
    public int downloadType;
    public List<M3u8Piece> segments = new ArrayList<>();
    /**
     * A value of 1 makes canStart refuse to start, whatever the status.
     */
    public int control;
    public Context context;
    public DownloadCallback listener;
    public DeviceHelper networkProvider;
    /**
     * lastNotifiedBytes and lastNotifyTime throttle the progress writes and broadcasts in handler
     * case 2.
     */
    public long lastNotifiedBytes;
    /**
     * Holds the bytes already downloaded before the current set of ranges was built. Case 2 adds
     * it to the summed per-thread bytes, so progress keeps counting from where it was.
     */
    public long bytesOffset = 0L;
    public long lastNotifyTime;

    /**
     * Wraps a resolver and a cursor that must already sit on the task's row. Every read* method
     * reads from the current row.
     */
    public static class TaskLoader {
        public ContentResolver resolver;
        public Cursor cursor;

        public TaskLoader(ContentResolver resolver, Cursor cursor) {
            this.resolver = resolver;
            this.cursor = cursor;
        }

        /**
         * readTask must run before readHeaders, because readHeaders builds its URI from the
         * downloadId that readTask sets.
         */
        public DownloadTask2 createTask(Context context, DeviceHelper provider, DownloadCallback callback) throws JSONException {
            DownloadTask2 task = new DownloadTask2(context, provider, callback);
            readTask(task);
            readHeaders(task);
            return task;
        }

        /**
         * Refreshes only a subset of columns on an existing task. Columns such as uri and
         * total_bytes are left alone, so in-memory progress is not overwritten.
         */
        public void applyExtras(DownloadTask2 task) throws JSONException {
            task.control = readInt("control");
            task.deleted = readInt("deleted") == 1;
            task.allowedNetworkTypes = readInt("allowed_network_types");
            task.scanned = readInt("scanned");
            task.visibility = readInt("visibility");

            task.title = readString("title");
            task.hint = readString("hint");
            task.failedCount = readInt("numfailed");
            task.threadsMessage = readString("threads_msg");

            task.referer = readString("referer");
            task.threadNum = readInt("download_thread_num");
            task.downloadType = readInt("download_type");
            task.originPath = readString("origin_path");

            task.remark = readString("remark");
            task.videoCover = readString("video_cover");
            task.videoDuration = readString("video_duration");
            task.isCollection = readInt("is_collection") > 0;
            task.segments = M3u8Utils.Companion.parsePieceList(readString("m3u8_list")).getPieces();
            task.moveFile = readInt("is_move_file") == 1;
            // While status is 192, the in-memory file path is kept. In the other cases it is
            // replaced only by a non-empty stored path.
            if (task.status != 192) {
                String filePath = readString("_data");
                if (!TextUtils.isEmpty(filePath)) {
                    task.filePath = filePath;
                }
            }
            // For statuses 190, 192 and 200 the in-memory value takes precedence. The stored
            // status is adopted only for other values.
            if (task.status != 190
                    && task.status != 192
                    && task.status != 200) {
                task.status = readInt("status");
            }

            // The downloadInfo snapshot is updated only after all fields above have been read, so
            // it sees the refreshed values.
            if (null != task.downloadInfo) {
                task.downloadInfo.applyTo(task);
            }
            // An m3u8 task without a parsed segment list is only logged here. The task itself is
            // not changed.
            if ((null == task.segments || task.segments.size() == 0)
                    && M3u8Utils.Companion.isM3u8(task.mimeType, task.filePath)) {
                DownloadStatistics.logDebugMessage(task.context, "m3u8DataList cursor is empty", task.referer, task.uri, task.filePath);
            }

        }

        /**
         * Empty strings come back as null, so callers only need to check for null.
         * getColumnIndexOrThrow throws IllegalArgumentException when the column is absent.
         */
        public final String readString(String column) {
            int index = cursor.getColumnIndexOrThrow(column);
            String result = cursor.getString(index);
            return TextUtils.isEmpty(result) ? null : result;
        }

        public final Integer readInt(String column) {
            int index = cursor.getColumnIndexOrThrow(column);
            return cursor.getInt(index);
        }

        public final Long readLong(String column) {
            int index = cursor.getColumnIndexOrThrow(column);
            return cursor.getLong(index);
        }

        public final void addHeader(DownloadTask2 task, String header, String value) {
            task.headers.add(Pair.create(header, value));
        }

        /**
         * The list is cleared first, so reloading does not duplicate entries. Headers come from
         * the row's "headers" sub-URI, one (header, value) pair per row.
         */
        public final void readHeaders(DownloadTask2 task) {
            task.headers.clear();
            Uri uri = Uri.withAppendedPath(task.getDownloadUri(), "headers");
            Cursor cursor = resolver.query(uri, null, null, null, null);
            // Any exception, including a failed query, is swallowed. The task then keeps only the
            // headers added before the failure.
            try {
                int headerIndex = cursor.getColumnIndexOrThrow("header");
                int valueIndex = cursor.getColumnIndexOrThrow("value");
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    addHeader(task, cursor.getString(headerIndex), cursor.getString(valueIndex));
                }
            } catch (Exception ignored) {
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

        /**
         * Copies every column of the current row into the task and then builds downloadInfo from
         * the filled fields.
         */
        public void readTask(DownloadTask2 task) throws JSONException {
            task.downloadId = readLong("_id");
            task.uri = readString("uri");
            task.noIntegrity = readInt("no_integrity") == 1;
            task.hint = readString("hint");
            task.filePath = readString("_data");
            task.mimeType = readString("mimetype");
            task.destination = readInt("destination");
            task.visibility = readInt("visibility");
            task.status = readInt("status");
            task.failedCount = readInt("numfailed");
            // The mask keeps the low 28 bits, so the value can never be negative. For example, a
            // stored -1 becomes 268435455.
            task.retryAfterSeconds = readLong("method") & 268435455;//不能返回负数
            // Later loads keep the retryTime that writeStatus or writeProgress set in memory.
            if (task.retryTime == 0) {
                task.retryTime = readLong("lastmod");
                task.startTimeMillis = task.retryTime;
            }

            task.notificationExtras = readString("notificationextras");
            task.cookieData = readString("cookiedata");
            task.userAgent = readString("useragent");
            task.referer = readString("referer");

            task.totalBytes = readLong("total_bytes");
            task.currentBytes = readLong("current_bytes");

            task.etag = readString("etag");
            task.uid = readInt("uid");
            task.scanned = readInt("scanned");
            task.deleted = readInt("deleted") == 1;

            task.mediaProviderUri = readString("mediaprovider_uri");

            task.publicApi = readInt("is_public_api") != 0;
            task.allowedNetworkTypes = readInt("allowed_network_types");
            task.allowRoaming = readInt("allow_roaming") != 0;
            task.title = readString("title");
            task.description = readString("description");
            task.bypassRecommendedSizeLimit = readInt("bypass_recommended_size_limit");

            String threadMsg = readString("threads_msg");
            // The current list is passed in together with the stored JSON, so the deserializer can
            // work from the existing entries.
            task.threadInfos = ThreadInfoJson.deserializeThreadInfos(task.threadInfos, threadMsg);

            task.threadsMessage = readString("threads_msg");
            task.threadNum = readInt("download_thread_num");
            task.downloadType = readInt("download_type");
            task.originPath = readString("origin_path");
            task.moveFile = readInt("is_move_file") == 1;

            task.remark = readString("remark");
            task.videoCover = readString("video_cover");
            task.videoDuration = readString("video_duration");
            task.isCollection = readInt("is_collection") > 0;
            task.segments = M3u8Utils.Companion.parsePieceList(readString("m3u8_list")).getPieces();
            task.supportsRange = readInt("is_support_range") == 1;

            synchronized (this) {
                task.control = readInt("control");
            }
            // Built last, so the snapshot contains every field read above.
            task.downloadInfo = new DownloadInfo(task);
            if ((null == task.segments || task.segments.size() == 0)
                    && M3u8Utils.Companion.isM3u8(task.mimeType, task.filePath)) {
                DownloadStatistics.logDebugMessage(task.context, "m3u8DataList cursor is empty", task.referer, task.uri, task.filePath);
            }
        }

    }

    /**
     * Handles messages on the looper of the thread that created the task, so field updates from
     * workers are applied one at a time. Cases that end with break fall through to removeActive at
     * the bottom, while cases that return keep the task active.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Merges one worker's reported status into the task status.
                case 1://handleThreadStatusChanges
                    ThreadInfo threadInfo = (ThreadInfo) msg.getData().getSerializable("status_change_bean");
                    if (null == threadInfo) {
                        return;
                    }
                    if (null != downloadInfo) {
                        downloadInfo.httpCode = threadInfo.httpCode;
                    }
                    int index = threadInfo.index;
                    int code = threadInfo.status;
                    String msg1 = (String) msg.obj;

                    // These codes end the whole task at once. The status is written only when it
                    // changes, because writeProgress also broadcasts. Pending status messages are
                    // dropped and the task is then removed from the active set.
                    if (code == 193
                            || code == 490
                            || code == 195
                            || code == 499
                            || code == 198
                            || code == 199) {
                        if (status != code) {
                            status = code;
                            writeProgress(msg1);
                        }
                        DownloadTask2.this.handler.removeMessages(1);
                        break;
                    }
                    // Each failure or 194 report increments failedCount. Once it reaches
                    // DownloadConfig.getFlushInterval, the task is forced to 496 and stops,
                    // whatever the other threads report.
                    if (isFailureStatus(code) || code == 194) {
                        failedCount++;
                        if (threadInfo.retryAfter > 0) {
                            retryAfterSeconds = threadInfo.retryAfter;
                        }
                        if (failedCount >= DownloadConfig.getFlushInterval(context)) {
                            if (status != 496) {
                                status = 496;
                                writeProgress(msg1);
                            }
                            DownloadTask2.this.handler.removeMessages(1);
                            break;
                        }
                    }
                    // From here the status is worked out from all ranges, not only the one that
                    // reported.
                    if (threadInfos == null) {
                        return;
                    }

                    int failedThreads = 0;
                    boolean allSuccess = true;
                    boolean allowContinue = false;
                    boolean hasRunning = false;
                    boolean shouldRetry = false;
                    boolean allFailed = false;
                    // The loop order matters. A non-recoverable failure sets allowContinue, so a
                    // 192 thread seen after it no longer counts as running, while one seen before
                    // it still does.
                    for (ThreadInfo threadInfo2 : threadInfos) {
                        if (threadInfo2.status != 200) {
                            allSuccess = false;
                        }
                        if (isFailureStatus(threadInfo2.status)) {
                            failedThreads++;
                            if (DownloadRunnable.isRecoverableError(threadInfo2.status)) {
                                shouldRetry = true;
                            } else {
                                allowContinue = true;
                                status = threadInfo2.status;
                            }
                        }
                        // The count can equal the list size only on the last element when every
                        // thread failed. The status is then taken from that last thread.
                        if (failedThreads == threadInfos.size()) {//所有线程都失败
                            status = threadInfo2.status;
                            allFailed = true;
                            break;
                        }
                        if (threadInfo2.status == 194) {
                            shouldRetry = true;
                        }
                        if (threadInfo2.status == 192 && !allowContinue) {
                            hasRunning = true;
                        }
                    }
                    if (!allFailed) {
                        if (allSuccess) {
                            // When every range succeeded and the remark is empty, an m3u8 task
                            // still has its segments merged. If merging fails and the path is
                            // empty or still ends in "m3u8", the status becomes 487; otherwise it
                            // is treated as 200 and only logged.
                            if (M3u8Utils.Companion.isM3u8(mimeType, filePath) && TextUtils.isEmpty(remark)) {
                                if (!M3u8Utils.Companion.downloadM3u8(context, filePath, segments, uri, referer)) {
                                    if (TextUtils.isEmpty(filePath) || filePath.endsWith("m3u8")) {
                                        status = 487;//如果是任务完成后是.m3u8文件,就改成FILE_ERROR
                                        DownloadStatistics.logDebugEvent(context, 487, mimeType, uri, referer, "m3u8_replace_error");
                                    } else {
                                        status = 200;
                                        DownloadStatistics.logDebugEvent(context, 487, mimeType, uri, referer, "m3u8_replace_but_its_mp4");
                                    }
                                } else {
                                    status = 200;
                                }
                            } else {
                                status = 200;
                            }
                        }
                        // A running thread overrides success. For example, threads reporting [200,
                        // 192] give allSuccess false and hasRunning true, so the status becomes
                        // 192. 194 is used only when no non-recoverable failure was seen.
                        if (hasRunning) {
                            status = 192;
                        } else if (shouldRetry && !allowContinue) {
                            status = 194;
                        }
                    }

                    // The merged status is persisted on every report. A 192 result returns early,
                    // so the task stays active and later status messages are still handled.
                    writeProgress(msg1);
                    if (status == 192) {
                        return;
                    }
                    DownloadTask2.this.handler.removeMessages(1);
                    break;

                // Progress is the sum of each thread's currentByte plus bytesOffset. A write and
                // broadcast happen only when more than 1000 ms and more than 4096 bytes have
                // passed since the last one. For example, 3000 new bytes after 5 s are not
                // reported.
                case 2://publishProgress
                    if (threadInfos == null) {
                        return;
                    }
                    long threadBytes = 0;
                    for (ThreadInfo info : threadInfos) {
                        threadBytes += info.currentByte;
                    }
                    DownloadTask2.this.currentBytes = threadBytes + bytesOffset;
                    if (System.currentTimeMillis() - lastNotifyTime > 1000
                            && currentBytes - lastNotifiedBytes > 4096) {
                        ContentValues values = new ContentValues();
                        values.put("threads_msg", ThreadInfoJson.serializeThreadInfos(threadInfos));
                        values.put("current_bytes", currentBytes);
                        context.getContentResolver().update(getDownloadUri(), values, null, null);
                        if (null != downloadInfo) {
                            downloadInfo.totalBytes = DownloadTask2.this.totalBytes;
                            downloadInfo.currentBytes = DownloadTask2.this.currentBytes;
                            downloadInfo.filePath = filePath;
                            downloadInfo.threadsMessage = ThreadInfoJson.serializeThreadInfos(threadInfos);
                        }
                        broadcastAction("download_progress_changed");
                        lastNotifyTime = System.currentTimeMillis();
                        lastNotifiedBytes = DownloadTask2.this.currentBytes;
                    }
                    return;

                // Rebuilds the ranges from scratch. bytesOffset first captures the bytes already
                // done, and the branches below may reset it.
                case 3://handleInitThreads
                    bytesOffset = currentBytes;
                    preparing = false;
                    threadInfos = new ArrayList<>();
                    if (M3u8Utils.Companion.isM3u8(mimeType, filePath)) {
                        // One thread covers every segment when there are few segments or after
                        // resetThreads. Byte totals are zeroed because m3u8 progress restarts per
                        // segment list.
                        if (segments == null || segments.size() <= DownloadConfig.getWakeupLimit(context) || !fresh) {
                            if (segments != null) {
                                ThreadInfo threadInfo1 = new ThreadInfo();
                                threadInfo1.startPos = 0L;
                                threadInfo1.startIndex = 0;
                                threadInfo1.currentIndex = 0;
                                threadInfo1.endIndex = segments.size() - 1;
                                threadInfo1.index = 0;
                                threadInfo1.status = 192;
                                threadInfos.add(threadInfo1);
                            }
                            totalBytes = 0L;
                            currentBytes = 0L;
                            bytesOffset = 0L;
                        } else {
                            // Only reached when there are more segments than the limit, so
                            // pieceCount is at least 1. For example, 10 segments with a limit of 3
                            // give index ranges 0–2, 3–5 and 6–9; the last range takes the
                            // remainder.
                            int pieceCount = segments.size() / DownloadConfig.getWakeupLimit(context);
                            for (int i = 0; i < DownloadConfig.getWakeupLimit(context); i++) {
                                ThreadInfo threadInfo2 = new ThreadInfo();
                                threadInfo2.startPos = 0L;
                                threadInfo2.startIndex = i * pieceCount;
                                threadInfo2.currentIndex = threadInfo2.startIndex;
                                threadInfo2.endIndex = (i == DownloadConfig.getWakeupLimit(context) - 1 ? segments.size() : (i + 1) * pieceCount) - 1;
                                threadInfo2.index = i;
                                threadInfo2.status = 192;
                                threadInfos.add(threadInfo2);
                            }
                        }
                    } else {
                        // The bytes that remain are split evenly. For example, total 10,000,000,
                        // current 1,000,000 and a limit of 3 give ranges 1,000,000–3,999,999,
                        // 4,000,000–6,999,999 and 7,000,000–10,000,000. Splitting needs range
                        // support, a positive piece size and a total above 1048576 bytes.
                        long pieceSize = (totalBytes - currentBytes) / DownloadConfig.getWakeupLimit(context);
                        if (supportsRange && pieceSize > 0 && totalBytes > 1048576 && !M3u8Utils.Companion.isM3u8(mimeType, filePath)) {
                            for (int i2 = 0; i2 < DownloadConfig.getWakeupLimit(context); i2++) {
                                ThreadInfo threadInfo3 = new ThreadInfo();
                                threadInfo3.startPos = currentBytes + (i2 * pieceSize);
                                threadInfo3.endPos = i2 == DownloadConfig.getWakeupLimit(context) - 1 ? totalBytes : (currentBytes + ((i2 + 1) * pieceSize)) - 1;
                                threadInfo3.index = i2;
                                threadInfo3.status = 192;
                                threadInfos.add(threadInfo3);
                            }
                        } else {//没totalBytes或不isSupportRanges，单线程
                            // A single thread starts at byte 0 and bytesOffset is cleared, so a
                            // download without range support counts from the beginning.
                            ThreadInfo defaultThreadInfo = new ThreadInfo();
                            defaultThreadInfo.startPos = 0L;
                            defaultThreadInfo.endPos = totalBytes;
                            bytesOffset = 0L;
                            defaultThreadInfo.index = 0;
                            defaultThreadInfo.status = 192;
                            threadInfos.add(defaultThreadInfo);
                        }
                    }
                    // The new ranges are stored before launching, so a restart can resume them.
                    // Launching returns early and keeps the task active; status 490 or a deleted
                    // task falls to break and removes it instead.
                    writeBaseRecord();
                    lastNotifiedBytes = 0L;
                    if (status != 490 && !deleted) {
                        launchThreads();
                        return;
                    }
                    break;

                // Reports a failed preparation posted by postThreadFailure: arg1 is the status
                // code, arg2 the HTTP code and obj the message.
                case 4:
                    int statusCode = msg.arg1;
                    int httpCode = msg.arg2;
                    String message = (String) msg.obj;
                    if (null != downloadInfo) {
                        downloadInfo.httpCode = httpCode;
                        downloadInfo.message = message;
                    }
                    preparing = false;
                    boolean contain = false;

                    // A recoverable error turns into 195 when the network check fails. Otherwise
                    // it becomes 194 (retry later) while failedCount stays under the flush
                    // interval. Past that interval, the reported code is stored.
                    if (DownloadRunnable.isRecoverableError(statusCode)) {//prepare error status
                        ConnectionState finish = checkNetwork();
                        if (finish != ConnectionState.OK) {
                            status = 195;
                        } else {
                            failedCount++;
                            if (failedCount < DownloadConfig.getFlushInterval(context)) {
                                status = 194;//failedCount测prepare retry
                                contain = true;
                            }
                        }
                    }
                    if (!contain && status != 195) {
                        status = statusCode;
                    }
                    writeStatus(message);
                    broadcastStatus(message);
                    break;
                // Saves and broadcasts the current progress with no throttling and without
                // changing the status.
                case 5://progressSave
                    if (threadInfos != null) {
                        ContentValues values = new ContentValues();
                        values.put("threads_msg", ThreadInfoJson.serializeThreadInfos(threadInfos));
                        values.put("current_bytes", currentBytes);
                        context.getContentResolver().update(getDownloadUri(), values, null, null);
                        if (null != downloadInfo) {
                            downloadInfo.totalBytes = DownloadTask2.this.totalBytes;
                            downloadInfo.currentBytes = DownloadTask2.this.currentBytes;
                            downloadInfo.filePath = filePath;
                            downloadInfo.threadsMessage = ThreadInfoJson.serializeThreadInfos(threadInfos);
                        }
                        broadcastAction("download_progress_changed");
                    }
                    return;
                default:
                    return;
            }
            // Reached only through break, which means a terminal or stopped outcome.
            DownloadScheduler.getInstance().removeActive(downloadId, context);
        }
    };

    public DownloadTask2(Context context, DeviceHelper networkProvider, DownloadCallback listener) {
        this.context = context;
        this.networkProvider = networkProvider;
        this.listener = listener;
    }

    /**
     * Treats its argument as the current time and returns the milliseconds until the next retry.
     * Completed statuses give Long.MAX_VALUE, statuses other than 194 give 0, and a retry time
     * already passed gives 0.
     */
    public long computeRetryDelay(long retryAfter) {
        if (DownloadProvider.isCompletedStatus(status)) {
            return Long.MAX_VALUE;
        }
        if (status != 194) {
            return 0;
        }
        long next = computeNextRetryTime(retryAfter, false);
        return next <= retryAfter ? 0 : next - retryAfter;
    }

    /**
     * The back-off grows with failedCount and is measured from retryTime. A positive
     * retryAfterSeconds is added to retryTime without scaling. For example, failedCount 7 with no
     * retryAfterSeconds gives retryTime + getDefaultSyncLimit() * 2 * 1000.
     */
    public long computeNextRetryTime(long now, boolean needRetryNow) {
        if (failedCount == 0) {
            return now;
        } else if (retryAfterSeconds > 0) {
            return retryTime + retryAfterSeconds;
        } else if (needRetryNow) {
            return now;
        } else if (failedCount >= 0 && failedCount < 5) {
            return retryTime + (DownloadConfig.getDefaultSyncLimit() * 1000);
        } else if (failedCount >= 5 && failedCount < 10) {
            return retryTime + (DownloadConfig.getDefaultSyncLimit() * 2 * 1000);
        } else if (failedCount >= 10 && failedCount < 20) {
            return retryTime + (DownloadConfig.getDefaultSyncLimit() * 3 * 1000);
        } else if (failedCount >= 20 && failedCount < 30) {
            return retryTime + (DownloadConfig.getDefaultSyncLimit() * 6 * 1000);
        } else {
            return retryTime + (DownloadConfig.getDefaultSyncLimit() * 15 * 1000);
        }
    }

    /**
     * Returns a read-only view of the live list, so later changes to headers show through it.
     */
    public List<Pair<String, String>> getHeaders() {
        return Collections.unmodifiableList(headers);
    }

    /**
     * Returns its argument unchanged.
     */
    @VisibleForTesting
    public final synchronized DownloadRunnable registerThread(DownloadRunnable thread) {
        return thread;
    }

    /**
     * Moves a remark-driven segment download on to the following segment and resets its byte
     * progress. Nothing happens when the remark cannot be parsed, when there are no segments, or
     * when the given index is already the last one (size - 1).
     */
    public void advanceToSegment(int nextSegmentIndex) throws JSONException {
        DownloadState legacy = M3u8Utils.Companion.parseDownloadState(remark);
        if (null == legacy) {
            return;
        }
        if (segments.size() == 0) {
            return;
        }
        if (nextSegmentIndex >= segments.size() - 1)
            return;

        nextSegmentIndex++;
        long base;
        // When the total is unknown, the bytes read so far are added to the stored offset instead.
        if (totalBytes <= 0) {
            base = currentBytes;
        } else {
            base = totalBytes;
        }
        long newOffset = base + legacy.getOffset();
        String downloadingUrl = segments.get(nextSegmentIndex).getUrl();
        String downloadingPath = getSegmentPath(nextSegmentIndex);
        String downloadingJson = M3u8Utils.Companion.toDownloadingJson(downloadingUrl, downloadingPath, newOffset, nextSegmentIndex, segments.size());

        ContentValues values = new ContentValues();
        values.put("remark", downloadingJson);
        values.put("threads_msg", "");//切片无线程信息
        values.put("current_bytes", 0);//切片重置进度
        context.getContentResolver().update(getDownloadUri(), values, null, null);
        remark = downloadingJson;
        // downloadInfo must be non-null here. The stored row, the fields and the snapshot are
        // reset together so the broadcast matches the stored state.
        downloadInfo.remark = downloadingJson;
        currentBytes = 0;
        downloadInfo.currentBytes = 0;
        bytesOffset = 0;
        broadcastAction("download_progress_changed");
    }

    public void postThreadFailure(int statusCode, int httpCode, String message) {
        handler.sendMessage(handler.obtainMessage(4, statusCode, httpCode, message));
    }

    /**
     * Before broadcasting, the m3u8 piece list is stripped from the remark in downloadInfo to keep
     * the intent small. A remark that is not JSON is left as it is. setPackage limits delivery to
     * this app's own package.
     */
    public void broadcastAction(String action) {
        if (null != downloadInfo && !TextUtils.isEmpty(downloadInfo.remark)) {//only for M3u8
            try {
                JSONObject temp = new JSONObject(downloadInfo.remark);
                if (temp.has("pieceList")) {
                    downloadInfo.remark = M3u8Utils.Companion.stripPieceList(downloadInfo.remark);
                }
            } catch (Exception e) {
            }
        }
        Intent intent = new Intent(action);
        intent.putExtra("extra_download_task_wrapper", downloadInfo);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Sends the thread's ThreadInfo to handler case 1 in a Bundle, with the message text in obj.
     */
    public void postStatusChange(ThreadInfo info, String message) {
        android.os.Message statusMsg = handler.obtainMessage(1, message);
        Bundle b = new Bundle();
        b.putSerializable("status_change_bean", info);
        statusMsg.setData(b);
        handler.sendMessage(statusMsg);
    }

    /**
     * A task that is already queued or still preparing reports success without being queued again.
     * The lock keeps two callers from both queuing it.
     */
    public boolean start2(ExecutorService queue, boolean flushFailed) {
        synchronized (this) {
            if (DownloadScheduler.getInstance().isQueued(downloadId) || preparing) {
                return true;
            }
            return startPending(queue, flushFailed);
        }
    }

    public boolean containsThread(ThreadInfo info) {
        if (threadInfos == null || threadInfos.size() == 0) {
            return false;
        }
        return threadInfos.contains(info);
    }

    /**
     * Calls the visitor only when isReadyToStart holds, and returns that result.
     */
    public boolean acceptVisitor(TaskVisitor visitor) {
        synchronized (this) {
            boolean ready = isReadyToStart();
            if (ready) {
                visitor.visit(this);
            }
            return ready;
        }
    }

    /**
     * Statuses 0, 190 and 192 may always start. 195 and 196 need a network check that returns OK,
     * 194 needs its back-off time to have passed, and 199 needs mounted external storage. Any
     * other status, or control 1, blocks the start.
     */
    public final boolean canStart(boolean flushFailed) {
        if (control == 1) {
            return false;
        }
        switch (status) {
            case 0:
            case 190:
            case 192:
                return true;
            case 195:
            case 196:
                return checkNetwork() == ConnectionState.OK;
            case 194:
                long now = networkProvider.getCurrentTime();
                return computeNextRetryTime(now, flushFailed) <= now;
            case 199:
                return DownloadFileUtils.isExternalStorageMounted(context);
            default:
                return false;
        }
    }

    /**
     * Replaces the file name with the segment index. For example, "/a/b/video.mp4" with index 5
     * gives "/a/b/5". It returns "" when the only slash is at position 0, when the path ends in a
     * slash, or when there is no slash.
     */
    public String getSegmentPath(int index) {
        int lastPos = filePath.lastIndexOf("/");
        if (lastPos > 0 && lastPos < filePath.length() - 1) {
            return filePath.substring(0, lastPos) + "/" + index;
        }
        return "";
    }

    /**
     * Clears the headers and removes the task from DownloadManager2 by its id.
     */
    public void releaseTask() {
        headers.clear();
        DownloadManager2.getInstance(context).removeTask(downloadId);
    }

    /**
     * Copies the status and message into downloadInfo, then chooses the listener callback, the
     * statistics call and the broadcast action by status. Status 490 does nothing beyond the copy.
     */
    public final void broadcastStatus(String message) {
        if (null != downloadInfo) {
            downloadInfo.status = status;
            downloadInfo.message = message;
        }
        switch (status) {
            case 198:
                if (null != listener) {
                    listener.onTaskFinished(downloadInfo);
                }
                DownloadStatistics.logDownloadError(context, downloadId, 198, uri, referer);
                broadcastAction("download_waiting");
                break;
            case 200: {
                if (null != listener) {
                    listener.onTaskStarted(downloadInfo);
                }
                // The speed works out to bytes per millisecond times 1000/1024, which is KiB per
                // second. For example, 2,048,000 bytes in 1000 ms gives 2000.
                long duration = System.currentTimeMillis() - startTimeMillis;
                DownloadStatistics.logDownloadEnd(context, downloadId, mimeType, totalBytes, duration,
                        1000 * totalBytes / (1024 * duration), failedCount, downloadType, uri, referer, videoDuration);
                if (null != downloadInfo) {
                    downloadInfo.lastModified = networkProvider.getCurrentTime();
                }
                broadcastAction("download_completed");
                break;
            }
            case 490:
                break;
            case 499: {
                if (null != listener) {
                    listener.onTaskFinished(downloadInfo);
                }
                broadcastAction("download_failed");
                long duration = System.currentTimeMillis() - startTimeMillis;
                if (duration != 0) {
                    DownloadStatistics.logDownloadFail(context, downloadId, mimeType, totalBytes, duration,
                            1000 * totalBytes / (1024 * duration), failedCount, status, uri, referer, downloadType, videoDuration);
                }
                break;
            }
            case 193:
                broadcastAction("paused_by_user");
                DownloadStatistics.logDownloadPause(context, downloadId, uri, referer, totalBytes,
                        downloadType, videoDuration, failedCount);
                break;
            case 194:
                if (null != listener) {
                    listener.onTaskFinished(downloadInfo);
                }
                DownloadStatistics.logDownloadError(context, downloadId, 194, uri, referer);
                broadcastAction("download_waiting");
                break;
            case 195:
                if (null != listener) {
                    listener.onTaskFinished(downloadInfo);
                }
                broadcastAction("download_waiting");
                DownloadStatistics.logDownloadError(context, downloadId, 195, uri, referer);
                break;
            default:
                // Any remaining code that isFailureStatus treats as a failure is broadcast as
                // failed and logged with its code.
                if (isFailureStatus(status)) {
                    broadcastAction("download_failed");
                    long duration = System.currentTimeMillis() - startTimeMillis;
                    if (duration != 0) {
                        DownloadStatistics.logDownloadFail(context, downloadId, mimeType, totalBytes, duration,
                                1000 * totalBytes / (1024 * duration), failedCount, status, uri, referer, downloadType, videoDuration);
                    }
                    if (null != listener) {
                        listener.onTaskUpdated(uri, downloadInfo);
                    }
                }
                break;
        }
    }

    /**
     * The info argument is not used; case 2 sums progress over all ranges.
     */
    public void postProgressUpdate(ThreadInfo info) {
        handler.sendEmptyMessage(2);
    }

    /**
     * The first executor passed in is kept for later launches. When canStart passes, the task is
     * marked 190, broadcast as pending and handed to the scheduler.
     */
    public final boolean startPending(ExecutorService queue, boolean flushFailed) {
        if (executor == null) {
            executor = queue;
        }
        boolean allowRun = canStart(flushFailed);
        if (allowRun) {
            // The row is written only when the status actually changes.
            if (status != 190) {
                status = 190;
                ContentValues values = new ContentValues();
                values.put("status", status);
                context.getContentResolver().update(getDownloadUri(), values, null, null);
            }
            if (null != downloadInfo) {
                downloadInfo.status = status;
            }
            broadcastAction("download_pending");
            DownloadScheduler.getInstance().addPending(DownloadTask2.this, context);
        }
        return allowRun;
    }

    /**
     * Only public-API tasks are bound by the roaming flag; all other tasks may roam.
     */
    public final boolean isRoamingAllowed() {
        return !publicApi || allowRoaming;
    }


    /**
     * The checks run in this order: no connection, blocked, roaming not allowed, then network type
     * and size limits.
     */
    public ConnectionState checkNetwork() {
        NetworkInfo active = networkProvider.getActiveNetworkInfo(uid);
        if (active == null || !active.isConnected()) {
            return ConnectionState.NO_CONNECTION;
        } else if (NetworkInfo.DetailedState.BLOCKED.equals(active.getDetailedState())) {
            return ConnectionState.BLOCKED;
        } else if (networkProvider.isWifiRoaming() && !isRoamingAllowed()) {
            return ConnectionState.CANNOT_USE_ROAMING;
        } else {
            return checkNetworkType(active.getType());
        }
    }

    /**
     * An allowedNetworkTypes of -1 allows every network. Otherwise the type's bit must be set,
     * e.g. a mask of 2 allows wifi (flag 2) but not mobile (flag 1). The bit check applies only to
     * public-API tasks.
     */
    public final ConnectionState checkNetworkType(int networkType) {
        if (publicApi) {
            final int flags = getNetworkTypeFlag(networkType);
            final boolean allowedByRequestor = (allowedNetworkTypes == -1 || (flags & allowedNetworkTypes) != 0);
            if (!allowedByRequestor) {
                return ConnectionState.TYPE_DISALLOWED_BY_REQUESTOR;
            }
        }

        return checkSizeLimit(networkType);
    }

    /**
     * Unlike writeProgress, this write leaves progress and thread data alone and does not
     * broadcast. broadcastStatus is called separately.
     */
    public final void writeStatus(String errorMsg) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("_data", filePath);
        values.put("mimetype", mimeType);
        if (status == 200) {
            values.put("lastmod", networkProvider.getCurrentTime());
        }
        // retryTime is set in memory only; it is not part of the write. computeNextRetryTime
        // measures the back-off from it.
        if (status == 194) {
            retryTime = networkProvider.getCurrentTime();
        }
        values.put("numfailed", failedCount);
        values.put("method", retryAfterSeconds);
        values.put("hint", hint);
        values.put("uri", uri);
        if (!TextUtils.isEmpty(errorMsg)) {
            values.put("errorMsg", errorMsg);
        }
        context.getContentResolver().update(getDownloadUri(), values, null, null);
    }

    public final int getNetworkTypeFlag(int networkType) {
        switch (networkType) {
            case 0://mobile
                return 1;
            case 1://wifi
                return 2;
            default:
                return 0;
        }
    }

    public Uri getDownloadUri() {
        return ContentUris.withAppendedId(DownloadProvider.getAllDownloadsUri(context), downloadId);
    }

    /**
     * Persists the status and progress, then broadcasts the status. Every handler path that merges
     * a worker status ends here.
     */
    public final void writeProgress(String errorMessage) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        if (status == 200) {
            values.put("lastmod", networkProvider.getCurrentTime());
        }
        if (status == 194) {
            retryTime = networkProvider.getCurrentTime();
        }
        values.put("current_bytes", currentBytes);
        // When the total was unknown, a successful download stores its final byte count as the
        // total.
        if (totalBytes <= 0 && status == 200) {
            values.put("total_bytes", currentBytes);
        }
        values.put("numfailed", failedCount);
        values.put("method", retryAfterSeconds);
        // Thread ranges are kept only when they can be resumed. Otherwise they are cleared both in
        // storage and in memory, so the next start builds new ranges.
        if (supportsRange || status == 192 || M3u8Utils.Companion.isM3u8(mimeType, filePath)) {
            values.put("threads_msg", ThreadInfoJson.serializeThreadInfos(threadInfos));
        } else {
            values.put("threads_msg", "");
            if (threadInfos != null) {
                threadInfos.clear();
            }
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            values.put("errorMsg", errorMessage);
        }
        context.getContentResolver().update(getDownloadUri(), values, null, null);
        broadcastStatus(errorMessage);
    }

    /**
     * Unknown totals and network type 1 always pass. Other networks fail when totalBytes is larger
     * than the value returned by getLastDownloadId.
     */
    public final ConnectionState checkSizeLimit(int networkType) {
        if (totalBytes <= 0) {
            return ConnectionState.OK;
        } else if (networkType == 1) {
            return ConnectionState.OK;
        } else {
            Long apiLimit = networkProvider.getLastDownloadId();
            if (apiLimit != null && totalBytes > apiLimit) {
                return ConnectionState.UNUSABLE_DUE_TO_SIZE;
            }
            return ConnectionState.OK;
        }
    }

    /**
     * Requires scanned 0, destination 4 and a status that DownloadProvider counts as success.
     */
    public boolean isReadyToStart() {
        return scanned == 0 && destination == 4 && DownloadProvider.isSuccessStatus(status);
    }

    public enum ConnectionState {
        OK, NO_CONNECTION, UNUSABLE_DUE_TO_SIZE, RECOMMENDED_UNUSABLE_DUE_TO_SIZE,
        CANNOT_USE_ROAMING, TYPE_DISALLOWED_BY_REQUESTOR, BLOCKED//网络连接但是被屏蔽了
    }

    /**
     * With no ranges yet, the network is checked and a preparation DownloadTask is started.
     * Otherwise the saved ranges are launched. On a network failure the method returns before
     * marking the task 192.
     */
    public void startDownload() {
        if (threadInfos == null || threadInfos.size() == 0) {
            ConnectionState connectionState = checkNetwork();
            if (connectionState != ConnectionState.OK) {
                postThreadFailure(495, -1, "network unavailable");
                return;
            }
            preparing = true;
            new DownloadTask(context, this, DownloadListener3.getInstance(context)).start();
        } else {
            launchThreads();
        }
        ContentValues values = new ContentValues();
        values.put("threads_msg", ThreadInfoJson.serializeThreadInfos(threadInfos));
        status = 192;
        values.put("status", status);
        context.getContentResolver().update(getDownloadUri(), values, null, null);
        if (null != downloadInfo) {
            downloadInfo.status = status;
        }
        broadcastAction("download_start");
    }

    /**
     * Any code outside this list counts as a failure, including 0 and 496.
     */
    public final boolean isFailureStatus(int statusCode) {
        return statusCode != 192 && statusCode != 200
                && statusCode != 194 && statusCode != 193
                && statusCode != 195 && statusCode != 490
                && statusCode != 499 && statusCode != 198
                && statusCode != 190;
    }

    public void postInitThreads() {
        handler.sendEmptyMessage(3);
    }

    /**
     * Runs only once per task. Once fresh is false, case 3 builds a single m3u8 range.
     */
    public void resetThreads() {
        if (!fresh) {
            return;
        }
        threadInfos.clear();
        fresh = false;
        handler.sendEmptyMessage(3);//handleInitThreads
    }

    /**
     * Runs only while range support is on. The rebuilt ranges then take the single-thread branch
     * of case 3.
     */
    public void disableRangeSupport() {
        if (!supportsRange) {
            return;
        }
        supportsRange = false;
        threadInfos.clear();
        handler.sendEmptyMessage(3);//handleInitThreads
    }

    @SneakyThrows
    public void parseM3u8() {
        ContentValues values = new ContentValues();
        M3u8Downloader downloader = new M3u8Downloader();
        List<M3u8Piece> m3u8DataList = downloader.parse(uri, filePath);
        if (m3u8DataList == null || m3u8DataList.size() == 0) {
            DownloadStatistics.logDebugEvent(context, 487, mimeType, uri, referer, "m3u8_analysis_error");
            throw new HttpStatusException(487, "error analysis m3u8 file");
        }
        float videoDuration = 0;
        for (M3u8Piece piece : m3u8DataList) {
            videoDuration += piece.getDuration();
        }
        // The cast is applied before the multiply, so fractional seconds are dropped: 12.7 seconds
        // becomes 12000 ms.
        String videoDurationStr = M3u8Utils.Companion.formatDuration((long) videoDuration * 1000);
        String pieceListJson = M3u8Utils.Companion.toPieceListJson(m3u8DataList);

        values.put("remark", "");
        values.put("m3u8_list", pieceListJson);
        values.put("threads_msg", "");
        values.put("current_bytes", 0);
        values.put("video_duration", videoDurationStr);
        context.getContentResolver().update(getDownloadUri(), values, null, null);
        // The store is written first and the fields are set afterwards. downloadInfo must be
        // non-null.
        segments = m3u8DataList;
        currentBytes = 0;
        downloadInfo.currentBytes = 0;
        bytesOffset = 0;
    }

    public void postProgressSave() {
        handler.sendEmptyMessage(5);//progressSave
    }

    /**
     * With a non-empty remark (segment mode), every range is reset to cover 0..totalBytes from
     * zero. In both branches the new total is stored and copied into downloadInfo.
     */
    public void updateTotalBytes() {
        if (!TextUtils.isEmpty(remark)) {
            downloadInfo.totalBytes = totalBytes;
            ContentValues values = new ContentValues();
            values.put("total_bytes", totalBytes);
            context.getContentResolver().update(getDownloadUri(), values, null, null);


            if (threadInfos != null) {
                for (ThreadInfo info : threadInfos) {
                    info.currentByte = 0;
                    info.startPos = 0;
                    info.endPos = totalBytes;
                }
            }
        } else {
            downloadInfo.totalBytes = totalBytes;
            ContentValues values = new ContentValues();
            values.put("total_bytes", totalBytes);
            context.getContentResolver().update(getDownloadUri(), values, null, null);
        }
    }

    /**
     * Ranges that are already complete are marked 200 and skipped. For a byte range, startPos
     * 1000, endPos 2000 and currentByte 1000 count as done. m3u8 ranges must be on their last
     * index with positive endIndex and endPos.
     */
    public final void launchThreads() {
        for (ThreadInfo aThreadInfo : threadInfos) {
            if (M3u8Utils.Companion.isM3u8(mimeType, filePath)) {
                if (aThreadInfo.currentIndex == aThreadInfo.endIndex && aThreadInfo.endIndex > 0
                        && aThreadInfo.currentByte >= aThreadInfo.endPos && aThreadInfo.endPos > 0) {
                    aThreadInfo.status = 200;
                    continue;
                }
            } else {
                if (aThreadInfo.currentByte >= aThreadInfo.endPos - aThreadInfo.startPos
                        && aThreadInfo.currentByte > 0 && aThreadInfo.endPos > 0) {
                    aThreadInfo.status = 200;
                    continue;
                }
            }
            aThreadInfo.status = 192;
            DownloadRunnable thread = DownloadRunnableFactory.create(context, networkProvider, this, DownloadListener3.getInstance(context), aThreadInfo);
            registerThread(thread);
            executor.submit(thread);
        }
    }

    /**
     * Stores what preparation found: path, type, range support, total and ranges. current_bytes is
     * written only after a reset, since a fresh task keeps its stored progress.
     */
    public final void writeBaseRecord() {
        ContentValues values = new ContentValues();
        values.put("_data", filePath);
        values.put("hint", hint);
        if (etag != null) {
            values.put("etag", etag);
        }
        if (mimeType != null) {
            values.put("mimetype", mimeType);
        }
        values.put("is_support_range", supportsRange);
        values.put("total_bytes", totalBytes);
        values.put("uri_location", uriLocation);
        values.put("threads_msg", ThreadInfoJson.serializeThreadInfos(threadInfos));
        if (!fresh) {
            values.put("current_bytes", currentBytes);
        }
        context.getContentResolver().update(getDownloadUri(), values, null, null);
    }

}
