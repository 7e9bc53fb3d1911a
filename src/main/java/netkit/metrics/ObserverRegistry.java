/*
 * A static, process-wide list of observers. The metrics listeners fan each finished request's
 * record out to it.
 */
package netkit.metrics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.net.request.MetricsObserver;
import app.net.request.RequestMetrics;

/**
 * The observers that receive the metrics of every finished request.
 */
public class ObserverRegistry {

    public static final List<MetricsObserver> observers = new CopyOnWriteArrayList<>();

    public static void register(MetricsObserver observer) {
        // Null is ignored, and so is an observer already present by equals.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void dispatch(RequestMetrics metrics) {
        // The copy-on-write list iterates a snapshot, so registering during a dispatch is allowed.
        // Observers run in registration order, and an exception from one skips the rest.
        for (MetricsObserver observer : observers) {
            observer.onMetrics(metrics);
        }
    }
}
