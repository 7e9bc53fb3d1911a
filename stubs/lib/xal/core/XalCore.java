package lib.xal.core;

import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the XAL SDK (lib.xal.core), which no registry serves. It keeps the server-URL
 * provider class App names and hands the launch parameters it collects to the listeners App adds.
 */
public final class XalCore {
    public interface ParamsListener {
        void onParams(Bundle bundle);
    }

    public static Application application;
    public static Class<? extends stats.StatsServerConfig> serverUrlsProvider;
    private static final List<ParamsListener> listeners = new ArrayList<>();

    public static void init(Application app, Class<? extends stats.StatsServerConfig> provider) {
        application = app;
        serverUrlsProvider = provider;
    }

    public static void addParamsListener(ParamsListener listener) {
        listeners.add(listener);
    }

    /** Lets every listener add its values to the launch parameters. */
    public static Bundle collectParams() {
        Bundle bundle = new Bundle();
        for (ParamsListener listener : listeners) listener.onParams(bundle);
        return bundle;
    }
}
