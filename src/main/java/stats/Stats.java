/*
 * Keeps one EventLogger per tracker id in a shared concurrent map; getLogger builds a logger on
 * the first request for an id and returns that same instance afterwards.
 */
package stats;

import java.util.concurrent.ConcurrentHashMap;

import stats.logger.EventLogger;

/**
 * The app's event loggers, one per tracker id.
 */
public class Stats {

    public static final ConcurrentHashMap<String, EventLogger> loggers = new ConcurrentHashMap<>();

    public static EventLogger getLogger(String trackerId) {
        // computeIfAbsent runs the EventLogger constructor at most once per key, even under
        // concurrent calls; a null trackerId makes ConcurrentHashMap throw a NullPointerException.
        return loggers.computeIfAbsent(trackerId, EventLogger::new);
    }
}
