/*
 * OkHttp asks the factory for one listener per call, and each listener gets its own fresh
 * RequestMetrics, so no record is shared between calls. The listener feeds the start, the response
 * headers and the end or failure into that record. It then passes the finished record to
 * ObserverRegistry.
 */
package netkit.metrics;

import android.os.SystemClock;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Response;

import app.net.request.RequestMetrics;

/**
 * Records the timing and outcome of each call into a RequestMetrics and hands it to the
 * registered observers when the call ends.
 */
public class MetricsEventListenerFactory implements EventListener.Factory {

    public final boolean recordAttempts;

    public MetricsEventListenerFactory(boolean recordAttempts) {
        this.recordAttempts = recordAttempts;
    }

    @Override
    public EventListener create(Call call) {
        return new Listener(new RequestMetrics(recordAttempts));
    }

    public static class Listener extends EventListener {
        public final RequestMetrics metrics;

        public Listener(RequestMetrics metrics) {
            this.metrics = metrics;
        }

        @Override
        public void callStart(Call call) {
            // elapsedRealtime is monotonic, so start and end times stay comparable even if the
            // wall clock changes during the call.
            metrics.onStart(call, SystemClock.elapsedRealtime());
        }

        @Override
        public void responseHeadersEnd(Call call, Response response) {
            // OkHttp may report headers more than once per call when it follows a redirect or
            // retries, so the record can see several responses.
            metrics.onResponse(response);
        }

        @Override
        public void callEnd(Call call) {
            metrics.onEnd(call, SystemClock.elapsedRealtime());
            // Dispatch happens here and in callFailed, whichever one ends the call, and runs on
            // the thread that delivers that event.
            ObserverRegistry.dispatch(metrics);
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            metrics.onFailed(ioe, call, SystemClock.elapsedRealtime());
            ObserverRegistry.dispatch(metrics);
        }
    }
}
