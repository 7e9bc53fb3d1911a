/*
 * Downloads one worker's share of a task over HTTP on its own thread, writing bytes into a file at
 * an offset and feeding status and progress back to the shared DownloadTask2. run calls
 * downloadWithRetry, which picks one URL or, for m3u8 media, a sequence of segment URLs, and calls
 * runRequest for each. runRequest builds the request, follows redirects and maps response codes;
 * writeResponseBody then streams the body through transferData, readChunk and writeChunk. Failures
 * travel as HttpStatusException carrying a numeric status, which downloadWithRetry turns into a
 * retry or a final reportResult. Between chunks, checkDownloadState polls the shared task under
 * its lock, so a pause, a cancel or a network change stops the transfer.
 */
package app.download;

import android.content.ContentValues;
import android.content.Context;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import app.device.StorageUtils;
import app.download.ThreadInfoJson.ThreadInfo;
import app.download.m3u8.DownloadState;
import app.download.m3u8.M3u8Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import org.json.JSONException;

/**
 * Each instance runs once as a thread. threadInfo.currentByte tracks the bytes this worker has
 * written and is the starting offset for its next request.
 */
public class DownloadRunnable extends Thread {
    public final Context context;
    public final DeviceHelper networkMonitor;
    public final DownloadTask2 downloadInfo;
    public final DownloadListener3 progressTracker;
    /**
     * Counts the nested retries made by downloadWithRetry; it is reset to 0 after a response body
     * has been fully written.
     */
    public int retryCount = 0;
    /**
     * Set after a nested retry returns, so that the outer downloadWithRetry call skips its own
     * reportResult.
     */
    public boolean retryScheduled = false;
    /**
     * Last HTTP status received; reportResult copies it into threadInfo.httpCode.
     */
    public int responseCode;
    public ThreadInfo threadInfo;
    /**
     * Volatile so that a write from another thread is seen by the transfer loop; when true,
     * checkDownloadState calls checkStatus before the next chunk.
     */
    public volatile boolean checkRequired;
    /**
     * Opened by transferData for DRM mime types and used by writeChunk to convert each chunk.
     */
    public DrmConverter drmConverter;

    public DownloadRunnable(Context context, DeviceHelper networkMonitor, DownloadTask2 downloadInfo, DownloadListener3 progressTracker, ThreadInfo threadInfo) {
        this.context = context;
        this.networkMonitor = networkMonitor;
        this.downloadInfo = downloadInfo;
        this.progressTracker = progressTracker;
        this.threadInfo = threadInfo;
    }

    /**
     * A missing or non-numeric header yields defaultValue, because parseLong rejects null and bad
     * text with NumberFormatException.
     */
    public static long parseHeaderLong(URLConnection connection,
                                       String field, long defaultValue) {
        try {
            return Long.parseLong(connection.getHeaderField(field));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Trims the value, lower-cases it with the root locale and drops the parameters after the
     * first semicolon, so " Text/HTML; charset=UTF-8" becomes "text/html". Null stays null.
     */
    public static String extractMimeType(String rawContentType) {
        if (rawContentType == null) {
            return null;
        } else {
            String trimmedContentType = rawContentType.trim();
            String lowerCaseContentType = trimmedContentType.toLowerCase(Locale.ROOT);
            int semicolonIndex = lowerCaseContentType.indexOf(';');
            return semicolonIndex != -1 ? lowerCaseContentType.substring(0, semicolonIndex) : lowerCaseContentType;
        }
    }

    /**
     * These are the statuses downloadWithRetry may retry: 495 for connection and read failures
     * here, 503, 500, and 499 for an HTML page returned in place of the content.
     */
    public static boolean isRecoverableError(int httpStatus) {
        return httpStatus == 495 || httpStatus == 503 || httpStatus == 499 || httpStatus == 500;
    }

    /**
     * Returns -1 at end of stream. On an IOException, the bytes received so far are saved to the
     * task's content URI under current_bytes, and then checkStatus runs, so a network problem
     * surfaces as 195 first. Otherwise DRM content fails with 489, which is not retryable, and
     * other content fails with the retryable 495.
     */
    public final int readChunk(ConnectionState connectionState, byte[] buffer, InputStream stream) throws HttpStatusException {
        try {
            return stream.read(buffer);
        } catch (IOException exception) {
            ContentValues updateValues = new ContentValues();
            updateValues.put("current_bytes", connectionState.currentBytes);
            context.getContentResolver().update(this.downloadInfo.getDownloadUri(), updateValues, null, null);
            checkStatus();
            if (isDrmContent(connectionState)) {
                throw new HttpStatusException(489, "Failed reading response: " + exception + "; unable to resume", exception);
            } else {
                throw new HttpStatusException(495, "Failed reading response: " + exception, exception);
            }
        }
    }

    /**
     * Uses the task's own user agent when it is set, otherwise a fixed browser-style string.
     */
    public final String getUserAgent() {
        return this.downloadInfo.userAgent == null ? "Mozilla/5.0 (Linux; Android 7.1.1; NX563J Build/NMF26X; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/56.0.2924.87 Mobile Safari/537.36" : this.downloadInfo.userAgent;
    }


    /**
     * Passes the index of the m3u8 segment just fetched to the task; it is called after each
     * segment in the remark-based path.
     */
    public final void setStatus(int status) throws JSONException {
        downloadInfo.advanceToSegment(status);
    }

    /**
     * Copies the stream into out in 16 KB chunks. DRM mime types first need a conversion session,
     * or the download fails with 406. After each chunk, currentBytes advances, is mirrored into
     * threadInfo.currentByte, progress may be reported, and pause, cancel and network state are
     * checked; any of these ends the loop by throwing. At end of stream, final progress is posted
     * and out is closed.
     */
    public final void transferData(RandomAccessFile out, ConnectionState connectionState, InputStream in) throws HttpStatusException {
        if (DownloadFileUtils2.isDrmMessageType(connectionState.mimeType)) {
            drmConverter = DrmConverter.openSession(context, connectionState.mimeType);
            if (this.drmConverter == null) {
                throw new HttpStatusException(406, "Mimetype " + connectionState.mimeType + " can not be converted.");
            }
        }

        byte[] buffer = new byte[16384];
        while (true) {
            int bytesRead = readChunk(connectionState, buffer, in);
            if (bytesRead == -1) {
                onTransferComplete(connectionState);
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }

            // Tells downloadWithRetry that this attempt made progress, which resets the fail count
            // to 1 instead of incrementing it.
            connectionState.wroteData = true;
            writeChunk(out, connectionState, buffer, bytesRead);
            connectionState.currentBytes += bytesRead;
            threadInfo.currentByte = connectionState.currentBytes;
            reportProgress(connectionState);
            checkDownloadState(connectionState);
        }
    }

    /**
     * Gives a failed write one more attempt after onWriteFailed is notified. A second failure
     * throws 492, unless the task is already at status 490, in which case the method returns
     * without writing. The DRM conversion error is thrown inside the try, so it also gets the
     * second attempt.
     */
    public final void writeChunk(RandomAccessFile out, ConnectionState connectionState, byte[] buffer, int bytesRead) throws HttpStatusException {
        int writeSize = bytesRead;
        byte[] data = buffer;
        boolean retried = false;

        progressTracker.onWriteStart(downloadInfo.destination, connectionState.filePath, bytesRead);

        while (true) {
            try {
                if (DownloadFileUtils2.isDrmMessageType(downloadInfo.mimeType)) {
                    byte[] converted = drmConverter.convertData(data, writeSize);
                    if (converted == null) {
                        throw new HttpStatusException(492, "Error converting drm data.");
                    }
                    data = converted;
                    writeSize = converted.length;
                }
                out.length();
                out.write(data, 0, writeSize);
                return;
            } catch (Exception e) {
                if (!retried) {
                    progressTracker.onWriteFailed(downloadInfo.destination, connectionState.filePath, writeSize);
                    retried = true;
                } else if (downloadInfo.status != 490) {
                    throw new HttpStatusException(492, "Failed to write data: " + e);
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Only for m3u8 downloads, folds the response's Content-Length into the task's total size. A
     * response with Transfer-Encoding, or with no valid length, counts as -1 and is never added.
     */
    public final void updateExpectedLength(HttpURLConnection connection, String filePath) {
        if (M3u8Utils.Companion.isM3u8(downloadInfo.mimeType, downloadInfo.filePath)) {
            long contentLength = -1;
            String transferEncoding = connection.getHeaderField("Transfer-Encoding");
            if (transferEncoding == null) {
                contentLength = parseHeaderLong(connection, "Content-Length", -1);
            }

            // With remark set, the total is replaced by this response's length, rather than added
            // to, when that length is known and differs.
            if (!TextUtils.isEmpty(downloadInfo.remark)) {
                if (this.downloadInfo.totalBytes != contentLength && contentLength != -1) {
                    this.downloadInfo.totalBytes = contentLength;
                    this.downloadInfo.updateTotalBytes();
                }
                return;
            }

            // A segment file that already exists adds nothing to the total and leaves endPos
            // unchanged.
            File outputFile = new File(filePath);
            if (outputFile.exists()) {
                return;
            }

            // Otherwise the length is added; for example, a total of 3,000,000 plus a 250,000-byte
            // segment gives 3,250,000. endPos records this segment's length, or -1.
            if (contentLength != -1) {
                this.downloadInfo.totalBytes += contentLength;
                this.downloadInfo.updateTotalBytes();
            }
            threadInfo.endPos = contentLength;
        }
    }

    /**
     * Resumes from threadInfo.currentByte, so the Range header and the write offset continue where
     * this worker stopped. Codes 200 and 206 stream the body and return; the other handled codes
     * throw HttpStatusException.
     */
    public void runRequest(ConnectionState connectionState) throws HttpStatusException {
        connectionState.resetRedirects();
        connectionState.currentBytes = threadInfo.currentByte;
        // The post-increment lets counts 0 through 6 pass, giving seven attempts. Each redirect,
        // and each 403 retried after releaseTask, uses one attempt, and running out throws 497.
        while (connectionState.redirectCount++ < 7) {
            HttpURLConnection connection = null;
            try {
                // Checked before connecting, so a changed network ends the loop with 195 rather
                // than a connection error.
                checkStatus();
                connection = (HttpURLConnection) connectionState.url.openConnection();
                // Redirects are followed below by hand, so each hop re-applies the headers and the
                // Range value.
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(DownloadConfig.getTimeoutMillis(context));
                connection.setReadTimeout(DownloadConfig.getIntervalMillis(context));
                applyRequestHeaders(connectionState, connection);

                this.responseCode = connection.getResponseCode();

                switch (this.responseCode) {
                    case 200:
                        // An HTML page sent with a 200 is not written. It becomes 499, which is
                        // recoverable but excluded from automatic retry in downloadWithRetry.
                        if ("text/html".equals(extractMimeType(connection.getContentType()))) {
                            throw new HttpStatusException(499, "network is not available");
                        } else {
                            updateExpectedLength(connection, connectionState.filePath);
                            writeResponseBody(connectionState, connection);
                            this.retryCount = 0;
                            return;
                        }
                    case 301:
                    case 302:
                    case 303:
                    case 307:
                        String location = connection.getHeaderField("Location");
                        // A relative Location is resolved against the current URL. Spaces are then
                        // encoded as %20, because java.net.URL does not escape them.
                        connectionState.url = new URL(connectionState.url, location);
                        String fixedUrl = connectionState.url.toString().replace(" ", "%20");
                        connectionState.url = new URL(fixedUrl);
                        // Only a permanent redirect replaces sourceUrl.
                        if (this.responseCode == 301) {
                            connectionState.sourceUrl = connectionState.url.toString();
                        }
                        break;
                    case 403:
                        String cookie = connection.getRequestProperty("Cookie");
                        String referer = connection.getRequestProperty("Referer");
                        // A 403 on a request that carried Cookie or Referer calls releaseTask and
                        // tries again within the attempt limit. A 403 without either falls through
                        // to the 416 handling.
                        if (!TextUtils.isEmpty(cookie) || !TextUtils.isEmpty(referer)) {
                            downloadInfo.releaseTask();
                            break;
                        }
                        // falls through: without cookie or referer a 403 is treated like 416
                    case 416:
                        // With range support, the 416 reaches downloadWithRetry, whose finally
                        // disables range support; without range support the status is 489.
                        if (this.downloadInfo.supportsRange) {
                            throw new HttpStatusException(416, "Requested range not satisfiable");
                        } else {
                            throw new HttpStatusException(489, "Requested range not satisfiable");
                        }
                    case 421:
                        // A fresh m3u8 task that gets a 421 fails with 1001, which makes
                        // downloadWithRetry reset the task's threads.
                        if (M3u8Utils.Companion.isM3u8(downloadInfo.mimeType, downloadInfo.filePath) && downloadInfo.fresh) {
                            throw new HttpStatusException(1001, "m3u8 unsupport range");
                        }
                        HttpStatusException.fromResponseCode(this.responseCode, connection.getResponseMessage());
                        break;
                    case 503:
                        // The Retry-After value is stored for reportResult before the 503 is
                        // thrown.
                        readRetryAfter(connectionState, connection);
                        throw new HttpStatusException(503, connection.getResponseMessage());
                    case 500:

                        throw new HttpStatusException(500, connection.getResponseMessage());
                    case 206:

                        updateExpectedLength(connection, connectionState.filePath);
                        writeResponseBody(connectionState, connection);
                        this.retryCount = 0;
                        return;

                    default:
                        HttpStatusException.fromResponseCode(this.responseCode, connection.getResponseMessage());
                        break;
                }


            } catch (IOException e) {
                // Any IOException while connecting or redirecting becomes the retryable 495. This
                // includes a MalformedURLException from a bad Location.
                throw new HttpStatusException(495, e);
            } finally {
                // Disconnect runs on every exit, including the returns after a body has been
                // written.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        throw new HttpStatusException(497, "Too many redirects");
    }

    /**
     * Copies the final status, fail count, Retry-After value and last HTTP code into threadInfo,
     * then posts it with msg to the task.
     */
    public final void reportResult(ConnectionState connectionState, int status, String msg, int newFailCount) {
        this.threadInfo.status = status;
        this.threadInfo.failedNum = newFailCount;
        this.threadInfo.retryAfter = connectionState.retryAfter;
        this.threadInfo.httpCode = this.responseCode;
        this.downloadInfo.postStatusChange(this.threadInfo, msg);
    }

    /**
     * A failure to open the response stream is 495. The file is opened read-write and the seek
     * goes to startPos + currentBytes, so the data lands where the Range header asked to start.
     * For example, startPos 1,000,000 and currentBytes 250,000 write from offset 1,250,000. File
     * open and I/O failures become 492, and both streams are closed quietly on every path.
     */
    public final void writeResponseBody(ConnectionState connectionState, HttpURLConnection connection) throws HttpStatusException {
        InputStream inputStream = null;
        try {
            inputStream = connection.getInputStream();
        } catch (IOException e) {
            throw new HttpStatusException(495, e);
        }


        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(new File(connectionState.filePath), "rw");
            randomAccessFile.seek(this.threadInfo.startPos + connectionState.currentBytes);
            transferData(randomAccessFile, connectionState, inputStream);
        } catch (FileNotFoundException e) {
            throw new HttpStatusException(492, e);
        } catch (IOException e) {
            throw new HttpStatusException(492, e);
        } finally {
            StorageUtils.closeQuietly(inputStream);
            StorageUtils.closeQuietly(randomAccessFile);
        }
    }

    /**
     * Runs one full attempt for this worker and decides its final status. The starting value 491
     * is reported if an exception other than HttpStatusException escapes. A clean run ends at 200,
     * or at 487 when merging the m3u8 segments fails. A recoverable error may retry by calling
     * this method again on the same thread. The nested call reports its own result, and the outer
     * call then sets retryScheduled so that its finally does not report a second time.
     */
    public final void downloadWithRetry() {
        this.retryScheduled = false;
        ConnectionState connectionState = new ConnectionState(this.downloadInfo, this.threadInfo);
        int newFailCount = this.threadInfo.failedNum;
        String failReason = null;
        int finalStatus = 491;

        try {
            // The network type at the start is kept, so a later failure retries only if the same
            // kind of network is still connected.
            NetworkInfo activeNetwork = this.networkMonitor.getActiveNetworkInfo(this.downloadInfo.uid);
            if (activeNetwork != null) {
                connectionState.networkType = activeNetwork.getType();
            }

            try {
                // uriLocation takes priority over uri; a malformed address fails with 400.
                connectionState.url = TextUtils.isEmpty(this.downloadInfo.uriLocation) ?
                        new URL(this.downloadInfo.uri) :
                        new URL(this.downloadInfo.uriLocation);
            } catch (MalformedURLException e) {
                throw new HttpStatusException(400, e);
            }

            int downloadResult = 200;
            if (M3u8Utils.Companion.isM3u8(downloadInfo.mimeType, downloadInfo.filePath)) {
                // With remark set, the remark gives the state and the starting index. This worker
                // fetches every remaining segment in order to the end of the list, and then all
                // segments are merged through downloadM3u8. If parseDownloadState returns null, no
                // segment is fetched but the merge still runs.
                if (!TextUtils.isEmpty(downloadInfo.remark)) {
                    DownloadState downloadState = M3u8Utils.Companion.parseDownloadState(downloadInfo.remark);
                    int currentIndex = M3u8Utils.Companion.getCurrentIndex(downloadInfo.remark);
                    if (downloadState != null) {
                        for (int i = currentIndex; i < downloadInfo.segments.size(); i++) {
                            connectionState.url = new URL(downloadInfo.segments.get(i).getUrl());
                            connectionState.filePath = downloadInfo.getSegmentPath(i);
                            // Each segment starts its own progress accounting from zero.
                            connectionState.lastReportedBytes = 0L;
                            runRequest(connectionState);
                            setStatus(i);
                            // Cleared so that runRequest for the next segment starts at byte 0 of
                            // its file.
                            threadInfo.currentByte = 0L;
                        }
                    }
                    if (!M3u8Utils.Companion.downloadM3u8(context, downloadInfo.filePath, downloadInfo.segments, downloadInfo.uri, downloadInfo.referer)) {
                        downloadResult = 487;
                    }
                } else {
                    // Without remark, this worker owns the inclusive segment range
                    // currentIndex..endIndex; for example, 4..7 fetches four segments.
                    // currentIndex is stored before each fetch, so threadInfo points at the
                    // segment in progress if the run stops.
                    for (int i = threadInfo.currentIndex; i <= threadInfo.endIndex; i++) {
                        connectionState.url = new URL(downloadInfo.segments.get(i).getUrl());
                        connectionState.filePath = downloadInfo.getSegmentPath(i);
                        connectionState.lastReportedBytes = 0L;
                        threadInfo.currentIndex = i;
                        threadInfo.currentByte = 0L;
                        runRequest(connectionState);
                    }
                }

            } else {
                // Non-m3u8 handling
                runRequest(connectionState);
            }

            finalStatus = downloadResult;

        } catch (HttpStatusException e) {
            finalStatus = e.getStatusCode();
            failReason = e.getMessage();
            String debugMsg = "Aborting request for download " + downloadInfo.downloadId + ": " + failReason;

            // Data written in this attempt resets the fail count to 1; an attempt that wrote
            // nothing adds 1.
            if (isRecoverableError(finalStatus)) {
                if (connectionState.wroteData) {
                    newFailCount = 1;
                } else {
                    newFailCount++;
                }
                threadInfo.failedNum = newFailCount;

                // A retry is considered only while the task's failedCount is below the configured
                // flush interval and the status is not 499. If the same network type is still
                // connected, it retries up to the configured wake-up count and then sets status
                // 194; a changed or lost network gives 195. Past the failedCount limit, the
                // original status is reported.
                if (downloadInfo.failedCount < DownloadConfig.getFlushInterval(context) && finalStatus != 499) {
                    NetworkInfo networkInfo = networkMonitor.getActiveNetworkInfo(downloadInfo.uid);
                    if (networkInfo != null && networkInfo.getType() == connectionState.networkType && networkInfo.isConnected()) {
                        if (retryCount < DownloadConfig.getDefaultWakeupCount(context)) {
                            // Exceptions from the nested attempt are swallowed, and retryScheduled
                            // is set only when that attempt returns normally.
                            try {
                                retryCount++;
                                downloadWithRetry();
                                retryScheduled = true;
                            } catch (Exception ignored) {
                            }
                        } else {
                            retryScheduled = false;
                            finalStatus = 194;
                        }
                    } else {
                        finalStatus = 195;
                    }
                }
            }

        } catch (Throwable throwable) {
            // The reported reason is the first seven stack frames joined without separators, or
            // the message when no stack trace is available.
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            if (stackTrace != null) {
                StringBuilder stackBuilder = new StringBuilder();
                int maxLines = 7;
                int lineCount = 0;
                for (StackTraceElement element : stackTrace) {
                    if (lineCount >= maxLines) break;
                    stackBuilder.append(element.toString());
                    lineCount++;
                }
                failReason = stackBuilder.toString();
            } else {
                failReason = throwable.getMessage();
            }
            String logMsg = "Exception for id " + downloadInfo.downloadId + ": " + failReason;

        } finally {
            // Status 1001 resets the task's threads and logs an event, and 416 turns off range
            // support; neither calls reportResult. Any other status is reported unless a nested
            // retry already did so.
            if (finalStatus == 1001) {
                this.downloadInfo.resetThreads();
                DownloadStatistics.logDebugEvent(this.context, 1001, this.downloadInfo.mimeType, this.downloadInfo.uri, this.downloadInfo.referer, "m3u8_replace_error");

            } else if (finalStatus == 416) {
                this.downloadInfo.disableRangeSupport();

            } else if (!retryScheduled) {
                if (finalStatus == 200) {
                    // On success, counts one network operation for this thread in the traffic
                    // statistics.
                    TrafficStats.incrementOperationCount(1);
                }
                reportResult(connectionState, finalStatus, failReason, newFailCount);
            }
        }
    }


    /**
     * Called after every chunk. Under the task's lock, it checks in order for a pause request
     * (193), cancellation or deletion (490), a task-wide 416, and, for a resumed m3u8 task,
     * whether this worker's threadInfo still belongs to it (1001). The first match throws. After
     * the lock is released, the network is also checked if checkRequired was set.
     */
    public final void checkDownloadState(ConnectionState connectionState) throws HttpStatusException {
        synchronized (downloadInfo) {
            if (downloadInfo.control == 1) {
                throw new HttpStatusException(193, "download paused by owner");
            } else if (downloadInfo.status == 490 || downloadInfo.deleted) {
                throw new HttpStatusException(490, "download canceled");
            } else if (downloadInfo.status == 416) {

                throw new HttpStatusException(416, "Requested range not satisfiable");
            } else if (M3u8Utils.Companion.isM3u8(downloadInfo.mimeType, downloadInfo.filePath) && !downloadInfo.fresh && !downloadInfo.containsThread(threadInfo)) {
                throw new HttpStatusException(1001, "unsupport m3u8 range");
            }
        }
        if (checkRequired) {
            checkStatus();
        }
    }

    /**
     * getHeaderFieldInt gives -1 for a missing or unparsable header; that value, like any negative
     * value, is stored as 0.
     */
    public final void readRetryAfter(ConnectionState connectionState, HttpURLConnection connection) {
        connectionState.retryAfter = connection.getHeaderFieldInt("Retry-After", -1);
        if (connectionState.retryAfter < 0) {
            connectionState.retryAfter = 0;
        }
    }

    /**
     * The flag is cleared before the check, so it is consumed even when the check throws. Any
     * network state other than OK fails with 195, using the state's name as the message.
     */
    public final void checkStatus() throws HttpStatusException {
        checkRequired = false;
        DownloadTask2.ConnectionState connectionState = downloadInfo.checkNetwork();
        if (connectionState != DownloadTask2.ConnectionState.OK) {
            throw new HttpStatusException(195, connectionState.name());
        }
    }

    /**
     * Reports only when more than 4096 new bytes have arrived and more than 1000 ms have passed;
     * for example, 5000 bytes in 800 ms waits. Other downloads post this thread's info. m3u8
     * downloads instead add the bytes since the last report to the task total, because
     * threadInfo.currentByte equals connectionState.currentBytes here.
     */
    public final void reportProgress(ConnectionState connectionState) {
        long now = SystemClock.elapsedRealtime();
        long progressDelta = connectionState.currentBytes - connectionState.lastReportedBytes;
        long timeDelta = now - connectionState.lastReportTime;
        if (progressDelta > 4096 && timeDelta > 1000) {
            if (M3u8Utils.Companion.isM3u8(downloadInfo.mimeType, downloadInfo.filePath)) {

                // For example, with lastReportedBytes at 8192 and currentByte at 20000, the total
                // grows by 11808.
                this.downloadInfo.currentBytes = this.downloadInfo.currentBytes + this.threadInfo.currentByte - connectionState.lastReportedBytes;
                this.downloadInfo.postProgressSave();
            } else {
                this.downloadInfo.postProgressUpdate(this.threadInfo);
            }
            connectionState.lastReportedBytes = connectionState.currentBytes;
            connectionState.lastReportTime = now;
        }
    }

    /**
     * Task headers with an empty name or value are skipped. The fallback user agent is added only
     * when no User-Agent header was given, and Accept is always replaced with any type.
     */
    public final void applyRequestHeaders(ConnectionState connectionState, HttpURLConnection connection) {
        for (Pair<String, String> header : downloadInfo.getHeaders()) {
            if (!TextUtils.isEmpty(header.second) && !TextUtils.isEmpty(header.first)) {
                connection.addRequestProperty(header.first, header.second);
            }
        }

        if (connection.getRequestProperty("User-Agent") == null) {
            connection.addRequestProperty("User-Agent", getUserAgent());
        }

        connection.setRequestProperty("Accept", "*/*");

        // Ranged requests start at startPos + currentBytes, and every worker except the last ends
        // at its endPos. For example, with three threads, startPos 0, currentBytes 500 and endPos
        // 999, worker 0 sends "bytes=500-999", while worker 2 sends an open-ended range. The size
        // of threadInfos overrides the configured limit when it is present.
        if (this.downloadInfo.supportsRange && !M3u8Utils.Companion.isM3u8(downloadInfo.mimeType, downloadInfo.filePath)) {
            String rangeValue = "bytes=" + (connectionState.currentBytes + this.threadInfo.startPos) + "-";
            int threadLimit = DownloadConfig.getWakeupLimit(this.context);
            if (this.downloadInfo.threadInfos != null) {
                threadLimit = this.downloadInfo.threadInfos.size();
            }


            if (this.threadInfo.index < threadLimit - 1) {
                rangeValue += this.threadInfo.endPos;
            }

            connection.addRequestProperty("Range", rangeValue);
        } else {
            // Without a Range header the server sends the whole body, so writing restarts at
            // startPos.
            connectionState.currentBytes = 0L;
        }

        if (connectionState.currentBytes > 0) {
            connectionState.rangeRequested = true;
        }

        if (connectionState.etag != null) {
            connection.addRequestProperty("If-Match", connectionState.etag);
        }
    }

    /**
     * Posts the final progress at end of stream, using the same per-type accounting as
     * reportProgress but without its byte and time thresholds, so the last partial interval is
     * counted.
     */
    public final void onTransferComplete(ConnectionState connectionState) {
        if (!M3u8Utils.Companion.isM3u8(downloadInfo.mimeType, downloadInfo.filePath)) {
            this.downloadInfo.postProgressUpdate(this.threadInfo);
        } else {
            this.downloadInfo.currentBytes = this.downloadInfo.currentBytes + this.threadInfo.currentByte - connectionState.lastReportedBytes;
            this.downloadInfo.postProgressSave();
        }
    }

    public final boolean isDrmContent(ConnectionState connectionState) {
        return DownloadFileUtils2.isDrmMessageType(connectionState.mimeType);
    }

    @Override
    public void run() {
        // A positive niceness value lowers this thread's scheduling priority before the download
        // starts.
        android.os.Process.setThreadPriority(10);
        downloadWithRetry();
    }

    /**
     * Per-attempt request state: the target URL and file, the bytes written, progress bookkeeping,
     * the redirect count, and values read from headers. downloadWithRetry creates a new one for
     * each call, seeded from the task and this worker's threadInfo.
     */
    public static class ConnectionState {
        public int retryAfter = 0;
        public boolean rangeRequested;
        public boolean wroteData = false;
        public String etag;
        public String mimeType;
        public long currentBytes = 0L;
        public long lastReportedBytes = 0L;
        public long lastReportTime = 0L;
        public int redirectCount;
        public URL url;
        public String sourceUrl;
        public String filePath;
        public int networkType = 1;

        public ConnectionState(DownloadTask2 downloadInfo, ThreadInfo threadInfo) {
            // Normalized the same way as response content types, so DRM checks compare bare
            // lower-case types.
            this.mimeType = extractMimeType(downloadInfo.mimeType);
            this.sourceUrl = downloadInfo.uri;
            this.filePath = downloadInfo.filePath;
            this.currentBytes = threadInfo.currentByte;
        }

        public void resetRedirects() {
            this.redirectCount = 0;
        }
    }
}
