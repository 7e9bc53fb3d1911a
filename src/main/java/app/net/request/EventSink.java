/*
 * Receives progress signals. AttemptCall calls onStart before each restart of a failed call.
 */
package app.net.request;

public interface EventSink {
    void onStart();
    void onMetric(String metricName, long value);
}
