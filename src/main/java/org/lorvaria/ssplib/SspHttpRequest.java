/*
 * Provides the library's HTTP calls through one shared instance. doGet and doTouchReBackCode pass
 * a request object and a parser to NativeAdViewHolder and turn any thrown failure into a fallback
 * value: an empty string or -101. doPost and doTouch use HttpURLConnection directly, with a 20 s
 * connect timeout, a 30 s read timeout, redirects followed and the WebViews user agent. doPost
 * reports each failing stage as an SspHttpRequestError with its own negative code, while doTouch
 * returns false. Logging happens only when SspSdkKt.DEBUG is set.
 */
package org.lorvaria.ssplib;

import android.util.Log;

import androidx.annotation.WorkerThread;

import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;

import app.core.AppContext;
import app.net.request.NativeAdViewHolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.lorvaria.ssplib.util.WebViews;

public final class SspHttpRequest {

    /**
     * Shared instance; the private constructor stops others from being created.
     */
    public static final SspHttpRequest INSTANCE = new SspHttpRequest();

    /**
     * useragent缓存
     */
    public static String mUserAgent;

    private SspHttpRequest() {
    }

    @WorkerThread
    public final String doGet(String url) {
        // 请求失败时返回空字符串
        String result;
        try {
            // The request object supplies the URL and headers, and the parser maps a failed or
            // empty reply to an empty string; execute() runs both, and data holds the parsed text.
            result = new NativeAdViewHolder<>(AppContext.getContext(),
                    new SspHttpRequest$doGet$$inlined$runCatching$lambda$1(url),
                    new SspHttpRequest$doGet$1$parser$1()).execute().data;
        } catch (Throwable e) {
            // Catching Throwable means doGet never throws, so a thrown failure and an empty 200
            // reply both give an empty string.
            result = "";
        }
        return result;
    }

    /**
     * 调用方需在子线程中进行调用
     *
     * @param urlString serverUrL
     * @param json      postData
     * @return 服务返回结果, 内部需要转换为string.
     */
    public final String doPost(String urlString, String json) throws IOException {
        HttpURLConnection conn;
        try {
            // openConnection does not contact the server yet; an unknown protocol raises
            // MalformedURLException, an IOException that is reported as -2000.
            URLConnection urlConnection = new URL(urlString).openConnection();
            // A scheme without HTTP support, such as file:, gives a different connection type,
            // which ends as -2001.
            conn = urlConnection instanceof HttpURLConnection ? (HttpURLConnection) urlConnection : null;
            if (conn == null) {
                if (SspSdkKt.DEBUG) {
                    Log.w("SspLibAA", "SspHttpRequest -> doTouch: URL protocol error: " + urlString);
                }
                // SspHttpRequestError is a RuntimeException, so the IOException handler below does
                // not catch this throw and the code stays -2001.
                throw new SspHttpRequestError(-2001, "URL protocol error", null);
            }
        } catch (IOException e) {
            if (SspSdkKt.DEBUG) {
                Log.w("SspLibAA", "SspHttpRequest -> doTouch: Malformed server URL: " + urlString);
            }
            throw new SspHttpRequestError(-2000, "Malformed server URL", e);
        }
        conn.setInstanceFollowRedirects(true);
        conn.setConnectTimeout(20 * 1000);
        conn.setReadTimeout(30 * 1000);
        // Output must be enabled before connect() so the body can be written; HttpURLConnection
        // then sends the request as POST.
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; UTF-8");
        conn.setRequestProperty("User-Agent", WebViews.getUserAgent());
        try {
            conn.connect();
        } catch (IOException e) {
            if (SspSdkKt.DEBUG) {
                Log.w("SspLibAA", "SspHttpRequest -> doTouch: Cannot open connection", e);
            }
            throw new SspHttpRequestError(-2002, "Cannot open connection", e);
        }


        // From here on, the finally disconnects on every exit, whether the method returns or
        // throws.
        try {
            OutputStreamWriter wr = null;
            try {
                wr = new OutputStreamWriter(conn.getOutputStream(), Charsets.UTF_8);
                wr.write(json);
            } catch (IOException e) {
                if (SspSdkKt.DEBUG) {
                    Log.w("SspLibAA", "SspHttpRequest -> doTouch: Error sending data to server", e);
                }
                throw new SspHttpRequestError(-2003, "Error sending data to server", e);
            } finally {
                // Closing the writer flushes the JSON before the status is read; a failure while
                // closing is not caught here and leaves as a plain IOException, which the throws
                // clause covers.
                if (wr != null) wr.close();
            }

            // 读取请求返回结果
            String result = null;
            BufferedReader br = null;
            try {
                int code;
                try {
                    // Any exception while reading the status is reported as -2004, not only an
                    // IOException.
                    code = conn.getResponseCode();
                } catch (Exception e) {
                    if (SspSdkKt.DEBUG) {
                        Log.w("SspLibAA", "SspHttpRequest -> doTouch: Error reading response code", e);
                    }
                    throw new SspHttpRequestError(-2004, "Error reading response code", e);
                }
                // A status rejected by isHttpCodeOk becomes the errorCode itself, so a rejected
                // 503 gives errorCode 503 with the message "HTTP error 503".
                if (SspHttpRequestKt.isHttpCodeOk(code)) {
                    br = new BufferedReader(new InputStreamReader(conn.getInputStream(), Charsets.UTF_8));
                    result = TextStreamsKt.readText(br);
                } else {
                    if (SspSdkKt.DEBUG) {
                        Log.w("SspLibAA", "SspHttpRequest -> doTouch: HTTP error " + code);
                    }
                    throw new SspHttpRequestError(code, "HTTP error " + code, null);
                }
            } catch (IOException e) {
                if (SspSdkKt.DEBUG) {
                    Log.w("SspLibAA", "SspHttpRequest -> doTouch: Error receiving data from server", e);
                }
                throw new SspHttpRequestError(-2005, "Error receiving data from server", e);
            } finally {
                if (br != null) br.close();
            }
            // result is set on every path that reaches this line; every other path has thrown.
            return result;
        } finally {
            conn.disconnect();
        }

    }


    /* 发起http GET请求 */
    public final boolean doTouch(String url) {
        // Same setup as doPost but without output, so the request goes out as GET; each failure is
        // logged in debug mode and returned as false rather than thrown.
        HttpURLConnection conn;
        try {
            URLConnection urlConnection = new URL(url).openConnection();
            conn = urlConnection instanceof HttpURLConnection ? (HttpURLConnection) urlConnection : null;
            if (conn == null) {
                if (SspSdkKt.DEBUG) {
                    Log.w("SspLibAA", "SspHttpRequest -> doTouch: URL protocol error " + url);
                }
                return false;
            }
        } catch (IOException e) {
            // MalformedURLException
            if (SspSdkKt.DEBUG) {
                Log.w("SspLibAA", "SspHttpRequest -> doTouch: malformed URL " + url, e);
            }
            return false;
        }

        conn.setInstanceFollowRedirects(true);
        conn.setConnectTimeout(20 * 1000);
        conn.setReadTimeout(30 * 1000);
        conn.setRequestProperty("User-Agent", WebViews.getUserAgent());

        try {
            conn.connect();
        } catch (IOException e) {
            if (SspSdkKt.DEBUG) {
                Log.w("SspLibAA", "SspHttpRequest -> doTouch: cannot open connection " + url, e);
            }
            return false;
        }

        // Only the status is checked; the body is never read before the connection is
        // disconnected.
        try {
            int code;
            try {
                code = conn.getResponseCode();
            } catch (Exception e) {
                if (SspSdkKt.DEBUG) {
                    Log.w("SspLibAA", "SspHttpRequest -> doTouch: error reading response code", e);
                }
                return false;
            }

            if (SspHttpRequestKt.isHttpCodeOk(code)) {
                if (SspSdkKt.DEBUG) {
                    Log.i("SspLibAA", "SspHttpRequest -> doTouch: succeeded " + url);
                }
                return true;
            } else {
                if (SspSdkKt.DEBUG) {
                    Log.w("SspLibAA", "SspHttpRequest -> doTouch: HTTP error " + code + " " + url);
                }
                return false;
            }
        } finally {
            conn.disconnect();
        }
    }


    /**
     * 返回请求的HTTP状态码,请求失败时返回-101
     */
    @WorkerThread
    public final int doTouchReBackCode(String url) {
        int code;
        try {
            // httpStatus is returned unchanged, so an HTTP error such as 500 comes back as 500;
            // -101 appears only when an exception is thrown.
            code = new NativeAdViewHolder<>(AppContext.getContext(),
                    new SspHttpRequest$doTouchReBackCode$$inlined$runCatching$lambda$1(url),
                    new SspHttpRequest$doTouchReBackCode$1$parser$1()).execute().httpStatus;
        } catch (Throwable e) {
            code = -101;
        }
        return code;
    }


    public final boolean isTrackCodeOk(int code) {
        // The two ranges make 1xx, 2xx and 4xx true: 204 and 404 give true, while 302, 500 and the
        // -101 from doTouchReBackCode give false.
        return (code >= 100 && code < HttpURLConnection.HTTP_MULT_CHOICE) || (code >= HttpURLConnection.HTTP_BAD_REQUEST && code < HttpURLConnection.HTTP_INTERNAL_ERROR);
        //[100,300) [400,500)
    }

}
