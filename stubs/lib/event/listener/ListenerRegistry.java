package lib.event.listener;

import java.util.ArrayList;
import java.util.List;

import network.callback.ResultListener;

/**
 * Stand-in for the event-log SDK's entry (lib.event.listener), which no registry serves. App
 * registers its log config and its result listeners; start() starts the SDK once and tells each
 * listener whether a log config was given.
 */
public final class ListenerRegistry {
    private static final List<ResultListener> listeners = new ArrayList<>();
    private static final List<BaseLogConfig> configs = new ArrayList<>();
    private static boolean started;

    public static void register(ResultListener listener) {
        listeners.add(listener);
    }

    public static void register(BaseLogConfig config) {
        configs.add(config);
    }

    public static boolean isStarted() {
        return started;
    }

    public static void start() {
        if (started) return;
        started = true;
        for (ResultListener listener : listeners) listener.onResult(!configs.isEmpty());
    }
}
