/*
 * Runs the opening HTTP exchange of a download, described by a DownloadTask2, on its own thread.
 * run picks the URL and follows redirects by hand for up to seven attempts. On a 200 it reads the
 * response headers into the task, chooses the file name and mime type and creates the target file,
 * then calls postInitThreads. An m3u8 playlist that has no segments yet is saved and parsed
 * instead. Every failure becomes a status code passed to postThreadFailure. This class writes the
 * task's uri, size, etag, range support, hint, mimeType and filePath.
 */
package app.download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.MimeTypeMap;

import app.device.StorageUtils;
import app.download.m3u8.M3u8Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * 单个下载任务
 */
public class DownloadTask extends Thread {
    public Context context;
    public DownloadTask2 downloadInfo;
    /**
     * 真实 mimeType。http.content-type
     */
    public String mimeType;
    /**
     * 真实返回的code，可能会 != status
     */
    public int responseCode;
    /**
     * Counts connection attempts in run, starting at 0. A value above 1 in createDownloadFile
     * means an earlier response was a redirect or a retried 403.
     */
    public int redirectCount;
    /**
     * Handed to DownloadFileCreator.createFile when the target file is made.
     */
    public DownloadListener3 listener;

    public DownloadTask(Context context, DownloadTask2 downloadInfo, DownloadListener3 listener) {
        this.downloadInfo = downloadInfo;
        this.context = context;

        this.listener = listener;
    }

    public final String getUserAgent() {
        final String userAgent;
        // The task's own agent wins; otherwise a fixed mobile browser string is sent.
        if (downloadInfo.userAgent != null) {
            userAgent = downloadInfo.userAgent;
        } else {
            userAgent = "Mozilla/5.0 (Linux; Android 7.1.1; NX563J Build/NMF26X; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/56.0.2924.87 Mobile Safari/537.36";
        }

        return userAgent;
    }

    /**
     * 解析Response Header
     */
    public final void parseResponseHeaders(HttpURLConnection conn) {
        mimeType = DownloadRunnable.extractMimeType(conn.getContentType());

        downloadInfo.etag = conn.getHeaderField("ETag");

        // Any Transfer-Encoding header, whatever its value, makes the size unknown, and
        // Content-Length is then not read.
        final boolean usingChunkedMode = conn.getHeaderField("Transfer-Encoding") == null ? false : true;
        final long totalBytes;
        if (usingChunkedMode) {
            totalBytes = -1;
        } else {
            totalBytes = DownloadRunnable.parseHeaderLong(conn, "Content-Length", -1L);
        }
        // Only a positive size overwrites the task's total, so a size already known survives a
        // response that has none.
        if (totalBytes > 0) {
            downloadInfo.totalBytes = totalBytes;
            //保存为实际的totalBytes
        }

        final String contentDisposition = conn.getHeaderField("Content-Disposition");
        //hint 为空时生成目标文件名
        if (TextUtils.isEmpty(downloadInfo.hint)) {
            // Runs only when no hint exists. The generated name is placed in the download
            // directory as a file URI string, and the directory is created first if it is missing.
            String fileName = DownloadFileUtils.generateFileName(downloadInfo.uri, contentDisposition, mimeType);

            File file = new File(StorageUtils.getDownloadDirectory(context));
            if (!file.exists()) {
                file.mkdirs();
            }
            Uri parse = Uri.fromFile(file);
            Uri target = Uri.withAppendedPath(parse, fileName);
            downloadInfo.hint = target.toString();
        }


        // Check whether server supports byte ranges
        final String headerAcceptRanges = conn.getHeaderField("Accept-Ranges");
        // Any value other than exactly "bytes", including a missing header, turns resume off and
        // restarts the byte count from 0.
        if ("bytes".equals(headerAcceptRanges)) {
            downloadInfo.supportsRange = true;
        } else {
            downloadInfo.supportsRange = false;
            //拿不到bytes重置currentBytes
            downloadInfo.currentBytes = 0;

            if (!TextUtils.isEmpty(downloadInfo.filePath)) {
                File tmpFile = new File(downloadInfo.filePath);
                //todo 是不是应该加上：tmpFile.delete()
            }
        }

        // This is checked after the update above, so the no-size event is logged only when the
        // size is still -1.
        boolean noSizeInfo = downloadInfo.totalBytes == -1;

        if (noSizeInfo) {
            DownloadStatistics.logDownloadNoSize(context, downloadInfo.downloadId, downloadInfo.uri, downloadInfo.referer);
        }

    }

    public final void createDownloadFile(HttpURLConnection conn) {
        // Headers are parsed first because the checks below read the hint and mime type they fill
        // in.
        parseResponseHeaders(conn);

        // For m3u8 the method stops here, so no file is created and filePath stays as it was.
        if (M3u8Utils.Companion.isM3u8(downloadInfo.mimeType, downloadInfo.filePath)) {
            //m3u8下载会解析文件，不使用ResponseHeaders里面的各种头
            return;
        }

        //如果需要修复文件的后缀，那么调用该接口。
        if (DownloadManager2.getInstance(context.getApplicationContext()).autoFixExtension) {
            //当前文件名，和返回的文件名，格式不一致的情况下，使用返回的文件名
            //是否多次重定向
            boolean wasRedirect = redirectCount > 1;

            //mimeType 不一致
            boolean mimeTypeMismatch = !TextUtils.equals(downloadInfo.mimeType, mimeType);

            //文件名以 .bin 结尾
            boolean suffixWrong = downloadInfo.hint != null && downloadInfo.hint.endsWith(".bin");

            // Any one of the three reasons is enough, but the suffix changes only for a real
            // extension other than "bin".
            if (wasRedirect || mimeTypeMismatch || suffixWrong) {
                if (!TextUtils.isEmpty(mimeType)) {
                    //根据 mimeType 修复后缀
                    MimeTypeMap mtp = MimeTypeMap.getSingleton();
                    String extensionFromMimeType = mtp.getExtensionFromMimeType(mimeType);
                    if (extensionFromMimeType != null &&
                            extensionFromMimeType.length() != 0 &&
                            !"null".equals(extensionFromMimeType) && !"bin".equals(extensionFromMimeType)) {
                        // The file name's suffix is replaced, or a dot and the extension are
                        // appended when it has none. For example "file.bin" with image/png becomes
                        // "file.png".
                        int dotIndex = downloadInfo.hint.lastIndexOf(".");
                        //替换为 mimeType 映射得到的后缀
                        String base = dotIndex > downloadInfo.hint.lastIndexOf("/") ? downloadInfo.hint.substring(0, dotIndex + 1) : downloadInfo.hint + ".";
                        downloadInfo.hint = base + extensionFromMimeType;
                        downloadInfo.mimeType = mimeType;
                    }
                }
            }
        }

        // A mime type already on the task is kept; the response's type only fills a gap.
        if (TextUtils.isEmpty(downloadInfo.mimeType) && !TextUtils.isEmpty(mimeType)) {
            downloadInfo.mimeType = mimeType;
        }

        // The path returned by createFile replaces filePath; the file is made from the final hint,
        // mime type, destination and size.
        downloadInfo.filePath = DownloadFileCreator.createFile(context, downloadInfo.uri, downloadInfo.hint, null, null, downloadInfo.mimeType, downloadInfo.destination, downloadInfo.totalBytes, this.listener);

    }

    public final void parseRetryAfter(HttpURLConnection conn) {
        // getHeaderFieldInt gives -1 for a missing or non-numeric header, including an HTTP-date
        // value, and negatives become 0.
        downloadInfo.retryAfterSeconds = conn.getHeaderFieldInt("Retry-After", -1);

        if (downloadInfo.retryAfterSeconds < 0) {
            downloadInfo.retryAfterSeconds = 0;
        }
    }

    public final void addRequestHeaders(HttpURLConnection conn) {
        // Pairs with an empty name or value are skipped. addRequestProperty adds to an existing
        // value instead of replacing it.
        List<Pair<String, String>> headers = downloadInfo.getHeaders();
        for (Pair<String, String> item : headers) {
            if (!TextUtils.isEmpty(item.second) && !TextUtils.isEmpty(item.first)) {
                conn.addRequestProperty(item.first, item.second);
            }
        }
        //如果没有设置过userAgent
        if (conn.getRequestProperty("User-Agent") == null) {
            // The default agent is used only if the task's headers did not supply one.
            conn.addRequestProperty("User-Agent", getUserAgent());
        }

        conn.setRequestProperty("Accept", "*/*");
    }

    /**
     * Copies the whole response body into filePath in 1 KB chunks.
     */
    public final void writeResponseToFile(HttpURLConnection conn) throws HttpStatusException {
        InputStream in = null;
        // A failure to open the body maps to 495, while failures during reading or writing below
        // map to 492.
        try {
            in = conn.getInputStream();
        } catch (IOException e) {
            // Trouble with low-level sockets
            throw new HttpStatusException(495, e);
        }

        try {
            //todo 使用nio实现断点续传
            BufferedInputStream bins = new BufferedInputStream(in);
            BufferedOutputStream bous = null;
            try {
                // FileOutputStream without append truncates the file, so the body is written from
                // the start; run uses this only for an m3u8 playlist.
                bous = new BufferedOutputStream(new FileOutputStream(downloadInfo.filePath));
                byte[] bytes = new byte[1024];
                int read;
                //读取输入流，写到输出流
                while ((read = bins.read(bytes)) != -1) {
                    bous.write(bytes, 0, read);
                }
            } finally {
                // Closing happens in finally, so it runs on success and on errors, before the
                // catches below map the error.
                StorageUtils.closeQuietly(in);
                StorageUtils.closeQuietly(bins);
                StorageUtils.closeQuietly(bous);
            }
        } catch (FileNotFoundException e) {
            //文件找不到
            throw new HttpStatusException(492, e);
        } catch (IOException e) {
            // Trouble with low-level sockets
            throw new HttpStatusException(492, e);
        }

    }

    @Override
    public void run() {
        try {
            URL url;
            try {

                String downloadingUrl = "";
                // For m3u8 the URL comes from getDownloadingUrl(remark) when a remark exists,
                // otherwise from the first segment. An empty result falls back to the task uri.
                if (M3u8Utils.Companion.isM3u8(downloadInfo.mimeType, downloadInfo.filePath)) {
                    if (!TextUtils.isEmpty(downloadInfo.remark)) {
                        downloadingUrl = M3u8Utils.Companion.getDownloadingUrl(downloadInfo.remark);
                        if (TextUtils.isEmpty(downloadingUrl)) {
                            downloadingUrl = "";
                        }
                    } else {
                        if (downloadInfo.segments != null && downloadInfo.segments.size() > 0) {
                            downloadingUrl = downloadInfo.segments.get(0).getUrl();
                        }
                    }
                }
                if (TextUtils.isEmpty(downloadingUrl)) {
                    downloadingUrl = downloadInfo.uri.toString();
                }
                // Only spaces are encoded. A malformed result throws and ends as 400.
                downloadInfo.uri = downloadingUrl.replace(" ", "%20");
                url = new URL(downloadInfo.uri.toString());
            } catch (MalformedURLException e) {
                throw new HttpStatusException(400, e);
            }

            // Post-increment means counts 0 to 6 pass, so there are at most seven requests. Each
            // request opens a new connection, which the finally block closes even on return or
            // continue.
            while (redirectCount++ < 7) {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) url.openConnection();

                    // Redirects are followed by hand, so each hop uses up an attempt and Location
                    // can be resolved against the current URL.
                    conn.setInstanceFollowRedirects(false);//不允许自动重定向

                    conn.setConnectTimeout(DownloadConfig.getTimeoutMillis(context));
                    conn.setReadTimeout(DownloadConfig.getIntervalMillis(context));

                    addRequestHeaders(conn);

                    final int status = conn.getResponseCode();

                    this.responseCode = status;

                    switch (status) {
                        case HttpURLConnection.HTTP_OK:
                            //文件正常下载
                            //正常下载的时候再上报
                            if (downloadInfo.totalBytes >= -1) {
                                DownloadStatistics.logDownloadRunning(context, downloadInfo.downloadId, downloadInfo.uri, downloadInfo.referer);
                            }
                            // A playlist with no segments yet is saved and parsed here, and one
                            // that already has segments skips file setup. Either way,
                            // postInitThreads takes over.
                            if (M3u8Utils.Companion.isM3u8(downloadInfo.mimeType, downloadInfo.filePath)) {
                                if (downloadInfo.segments == null || downloadInfo.segments.size() <= 0) {
                                    createDownloadFile(conn);
                                    writeResponseToFile(conn);
                                    downloadInfo.parseM3u8();
                                }
                            } else {
                                createDownloadFile(conn);
                            }
                            downloadInfo.postInitThreads();
                            return;
                        case HttpURLConnection.HTTP_MOVED_PERM:
                        case HttpURLConnection.HTTP_MOVED_TEMP:
                        case HttpURLConnection.HTTP_SEE_OTHER:
                        case 307:
                            // Take redirect url and try again
                              /*
                               * 重定向
                               */
                            String location = conn.getHeaderField("Location");
                            String newLocation = new URL(url, location).toString();
                            newLocation = newLocation.replace(" ", "%20");
                            url = new URL(newLocation);

                            // uriLocation follows every hop, while uri changes only on 301.
                            downloadInfo.uriLocation = newLocation;

                            if (status == HttpURLConnection.HTTP_MOVED_PERM) {
                                downloadInfo.uri = url.toString();
                            }
                            break;

                        case 403:
                            // 带 Cookie 或 Referer 的 403：释放任务后重新请求
                            if (!TextUtils.isEmpty(conn.getRequestProperty("Cookie")) || !TextUtils.isEmpty(conn.getRequestProperty("Referer"))) {
                                downloadInfo.releaseTask();
                                // continue uses up one attempt. Without Cookie or Referer, the
                                // case falls through to the next branch, which reads Retry-After
                                // and reports 503.
                                continue;
                            }
                        case HttpURLConnection.HTTP_UNAVAILABLE:
                            parseRetryAfter(conn);
                            throw new HttpStatusException(503, conn.getResponseMessage());
                        case HttpURLConnection.HTTP_INTERNAL_ERROR:
                            throw new HttpStatusException(HttpURLConnection.HTTP_INTERNAL_ERROR, conn.getResponseMessage());

                        default:
                            // fromResponseCode throws, so an unlisted status ends the request:
                            // 400 to 599 as itself, other codes as 493 or 494.
                            throw HttpStatusException.fromResponseCode(status, conn.getResponseMessage());
                    }
                } catch (IOException e) {
                    //connection出现问题
                    DownloadStatistics.logHttpError(e.getMessage());
                    // Connection and read failures, including timeouts set from DownloadConfig,
                    // become 495 after the message is logged.
                    throw new HttpStatusException(495, e);
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }

            // This is reached only when every attempt ended in a redirect or a retried 403.
            throw new HttpStatusException(497, "Too many redirects");
        } catch (HttpStatusException e) {
            // The exception's status and the last HTTP code are reported together; the HTTP code
            // is 0 if no response arrived.
            downloadInfo.postThreadFailure(e.getStatusCode(), responseCode, e.getMessage());
            return;
        } catch (Throwable error) {
            /*
             * Sometimes the socket code can throw unchecked
             * exceptions, such as "num == 0".
             */
            downloadInfo.postThreadFailure(491, responseCode, error.getMessage());
            return;
        }

    }
}
