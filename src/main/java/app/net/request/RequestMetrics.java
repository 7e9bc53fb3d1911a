/*
 * Holds timing data for one HTTP call as a tree. The top level records the call's start, end, URL,
 * status and failure. It also holds a list of connection attempts, and each attempt holds lists of
 * connection and response timings. Callers create child records through newAttempt, newConnection
 * and newResponse, which append each record and return it, and then pass timestamps into its
 * setters. Each duration subtracts a timestamp stored earlier, so the setter that stores the start
 * must run first, and all timestamps must come from the same clock.
 */
package app.net.request;

import android.content.Context;
import android.os.SystemClock;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import app.core.AppContext;
import app.device.DeviceInfo;

public class RequestMetrics {

    /**
     * Seeded from wall-clock time. Each instance draws its id from it at construction.
     */
    public static final Random random = new Random(System.currentTimeMillis());

    public final long id = random.nextLong();

    public long startTime;
    public HttpUrl url;
    public HttpUrl redirectUrl;
    public int responseCode;
    public long duration;
    public IOException failure;
    public boolean ended;

    public final List<ConnectionAttempt> attempts = new ArrayList<>();

    public RequestMetrics(boolean attempts) {
    }

    public void onStart(Call call, long timestamp) {
        this.startTime = timestamp;
        this.url = call.request().url();
    }

    public ConnectionAttempt newAttempt() {
        ConnectionAttempt attempt = new ConnectionAttempt();
        attempts.add(attempt);
        return attempt;
    }

    /**
     * duration is the end time minus the time stored by onStart. For example, a start of 1,000 and
     * an end of 1,350 give 350. Only onEnd sets ended, so a failed call keeps ended false.
     */
    public void onEnd(Call call, long timestamp) {
        this.duration = timestamp - startTime;
        this.ended = true;
    }

    /**
     * Uses the same duration rule as onEnd and also stores the exception.
     */
    public void onFailed(IOException e, Call call, long timestamp) {
        this.duration = timestamp - startTime;
        this.failure = e;
    }

    public void onResponse(Response response) {
        responseCode = response.code();
    }

    /**
     * String.valueOf turns null into the text null instead of throwing.
     */
    public static String describe(Object o) {
        return String.valueOf(o);
    }

    public static class ConnectionAttempt {
        public long startTime;
        public long duration;
        public final List<ConnectionTiming> connections = new ArrayList<>();
        public final List<ResponseTiming> responses = new ArrayList<>();
        public final byte networkType;

        /**
         * The network type is captured once, when the attempt is created, using the app-wide
         * context.
         */
        public ConnectionAttempt() {
            Context context = AppContext.getContext();
            networkType = DeviceInfo.getNetworkType(context);
        }

        public ConnectionTiming newConnection() {
            ConnectionTiming timing = new ConnectionTiming();
            connections.add(timing);
            return timing;
        }

        public ResponseTiming newResponse() {
            ResponseTiming timing = new ResponseTiming();
            responses.add(timing);
            return timing;
        }

        public void setStart(long startTime) {
            this.startTime = startTime;
        }

        /**
         * Takes an end timestamp, not a length. After setStart(200), setDuration(260) stores 60.
         */
        public void setDuration(long duration) {
            this.duration = duration - startTime;
        }
    }

    public static class ConnectionTiming {

        public InetSocketAddress remoteAddress;
        public long dnsStart;
        public long connectStart;
        public long tlsStart;
        public long tlsDuration;
        public long connectDuration;

        /**
         * Stores the timestamp in dnsStart, which setTlsEnd later measures from.
         */
        public void setConnected(long timestamp, InetSocketAddress inetSocketAddress, Proxy proxy) {
            this.dnsStart = timestamp;
            remoteAddress = inetSocketAddress;
        }

        public void setConnectFailed(long timestamp) {
        }

        public void setStartTime(long timestamp) {
            connectStart = timestamp;
        }

        /**
         * Needs setStartTime first. A start of 100 and an end of 140 give connectDuration 40.
         */
        public void setConnectEnd(long timestamp) {
            this.connectDuration = timestamp - connectStart;
        }

        public void setTlsStart(long timestamp) {
            this.tlsStart = timestamp;
        }

        /**
         * tlsDuration runs from dnsStart, as set by setConnected, up to this timestamp.
         */
        public void setTlsEnd(long timestamp) {
            this.tlsDuration = timestamp - dnsStart;
        }
    }

    public static class ResponseTiming {

        public long timestamp;

        public long callStart;
        public long connectStart;
        public long dnsStart;
        public long responseStart;
        public long responseEnd;
        public long callEnd;
        public long requestStart;
        public long requestEnd;
        public long connectEnd;

        // Derived intervals
        public long bodyDuration;
        public long handshakeDuration;
        public long readDuration;
        public long sendDuration;

        public ResponseTiming() {
            // Starts as elapsedRealtime at creation; setTimestamp can overwrite it.
            timestamp = SystemClock.elapsedRealtime();
        }

        public void markStart(long timestamp) {
        }

        /**
         * bodyDuration is measured from callStart, so setCallStart must run first.
         */
        public void recordResponse(Response response, long timestamp) {
            bodyDuration = timestamp - callStart;

            int code = response.code();
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setConnectStart(long timestamp) {
            connectStart = timestamp;
        }

        public void setCallStart(long timestamp) {
            callStart = timestamp;
            long prev = Math.max(callEnd, connectEnd);
        }

        public void setDnsStart(long timestamp) {
            dnsStart = timestamp;
        }

        public void setResponseEnd(long timestamp) {
            this.responseEnd = timestamp;
        }

        /**
         * handshakeDuration is responseStart minus whatever responseEnd holds, which is 0 if
         * setResponseEnd has not run. With responseEnd at 500 and an end time of 530, it is 30.
         */
        public void setResponseWindow(long startTime, long endTime) {
            requestStart = startTime;
            responseStart = endTime;
            handshakeDuration = responseStart - responseEnd;
        }

        /**
         * readDuration is callEnd minus dnsStart, so setDnsStart must run first. A dnsStart of 10
         * and an end time of 90 give 80.
         */
        public void setRequestWindow(long startTime, long endTime) {
            requestEnd = startTime;
            callEnd = endTime;
            readDuration = callEnd - dnsStart;
        }

        /**
         * sendDuration is connectEnd minus the stored connectStart, so setConnectStart must run
         * first.
         */
        public void setConnectEnd(long timestamp, Request request) {
            connectEnd = timestamp;
            sendDuration = connectEnd - connectStart;
        }
    }
}
