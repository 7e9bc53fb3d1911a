/*
 * Process-wide entry point that starts the ad SDK once and then serves the stored context, config
 * and provider through static accessors. init checks its inputs and marks itself done before any
 * other work. It then hooks activity lifecycles and starts the keyword adapters on the calling
 * thread. The excluded-keyword adapters start next, either on the logger executor or inline.
 * Finally it starts the worker threads, sets up the placement-id filter reload, reloads the filter
 * once and starts metrics.
 */
package ads.mediation.wrapper;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;

import app.core.AppContext;
import app.core.AppContext.HubListener;
import app.exec.WorkerThreads;
import ads.mediation.sdk.config.ConfigChecker;
import ad.config.PlacementIdFilter;
import app.ad.core.ActivityLifecycleHook;
import app.hulk.core.LoggerExecutor;
import ads.mediation.sdk.metrics.Metrics;
import app.ads.network.loader.NetworkInstantiator;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;

public class HulkSdk {
    /**
     * Because this starts true, isAdShielded() returns false until code sets it to false.
     */
    public static boolean skipShieldCheck = true;
    /**
     * Only ever set to true in this class, so every init call after the first returns at once.
     */
    public static boolean initialized;
    public static Context appContext;
    public static AdProvider provider;
    public static AdConfig config;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Short-circuits: ConfigChecker is only queried when skipShieldCheck is false.
     */
    public static boolean isAdShielded() {
        return !skipShieldCheck && ConfigChecker.forContext(AppContext.getContext()).isUsable();
    }

    public static void init(Application application, AdConfig configuration) {
        init(application, configuration, true);
    }

    /**
     * Both arguments must be non-null, or it throws IllegalStateException. This holds even on a
     * repeat call, because the checks run before the initialized test.
     */
    public static void init(Application app, AdConfig config, boolean startNet) {
        if (app == null) {
            throw new IllegalStateException("The application is empty");
        }
        if (config == null) {
            throw new IllegalStateException("The hulkConfiguration is empty");
        }
        if (initialized) {
            return;
        }
        // Set before the rest runs, so a second call made while this one is still going returns
        // without doing anything. If a later step throws, the flag stays true and init is not
        // retried.
        initialized = true;
        appContext = app.getApplicationContext();
        HulkSdk.config = config;
        ActivityLifecycleHook.register(app);
        // Reads the static config, so it must run after config is stored above. It runs on the
        // calling thread.
        initOptionalNetworks(appContext);
        // With startNet true, the excluded-keyword adapters start on the executor. The task is
        // still posted when startNet is false, but it then does nothing.
        LoggerExecutor.executor.execute(new Runnable() {
            @Override
            public final void run() {
                if (startNet) {
                    HulkSdk.startNetworks(HulkSdk.getAppContext());
                }
            }
        });
        // In the false case every adapter init happens on the caller's thread before init returns.
        if (!startNet) {
            initNetworks(appContext);
        }
        WorkerThreads.startThreads();
        // Gives clearPrefs a listener that reloads the placement-id filter on each cloud file
        // update. The reload right after means the filter is ready without waiting for an update.
        PlacementIdFilter.clearPrefs(new HubListener() {
            @Override
            public final void onCloudFileUpdated(String fileName) {
                PlacementIdFilter.getInstance(AppContext.getContext()).reload();
            }
        });
        PlacementIdFilter.getInstance(AppContext.getContext()).reload();
        Metrics.init();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setConfigKey(String configKey) {
        Metrics.setKey(configKey);
    }

    public static Context getContext() {
        return appContext;
    }

    public static void startNetworks(Context context) {
        initNetworks(context);
    }

    /**
     * Starts the adapters named in the config's excluded keywords. Before init stores a config, it
     * does nothing.
     */
    public static void initNetworks(Context context) {
        if (config != null) {
            initNetworkList(config.getExcludedKeywords(), context);
        }
    }

    public static void initOptionalNetworks(Context context) {
        if (config != null) {
            initNetworkList(config.getKeywords(), context);
        }
    }

    /**
     * A null or empty list, and any null or empty name, is skipped. Each adapter is built by name
     * and started only if it reports support. Any exception from building or starting is
     * swallowed, so one bad name does not stop the rest. A duplicate name is built and started
     * twice.
     */
    public static void initNetworkList(List<String> networkNames, Context context) {
        if (networkNames != null && !networkNames.isEmpty()) {
            for (String name : networkNames) {
                if (!TextUtils.isEmpty(name)) {
                    try {
                        BaseCustomNetWork customNetWork = NetworkInstantiator
                                .createInstance(name);
                        if (customNetWork != null && customNetWork.isSupport()) {
                            customNetWork.init(context);
                        }
                    } catch (Exception t) {
                    }
                }
            }
        }
    }

    public static AdProvider getProvider() {
        return provider;
    }

    public static void setProvider(@NonNull AdProvider provider) {
        HulkSdk.provider = provider;
    }

    public static AdConfig getConfig() {
        return config;
    }
}
