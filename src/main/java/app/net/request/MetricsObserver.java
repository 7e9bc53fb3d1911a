/*
 * Receives finished RequestMetrics. Observers are registered through
 * NativeAdViewHolder.registerObserver.
 */
package app.net.request;

public interface MetricsObserver {
    void onMetrics(RequestMetrics metrics);
}
