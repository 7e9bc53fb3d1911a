/*
 * Holds process-wide static hooks that other code installs once and later reads, plus a set of
 * result callbacks. The listener, bridge and reporter setters are one-shot, each guarded by its
 * own AtomicBoolean. The hook and id supplier setters overwrite freely. initEventHub wires
 * EventHub change notices to StatsManager, so edits under two config keys re-run event loading and
 * mode selection.
 */
package config;

import android.content.Context;
import android.os.Bundle;

import app.EventHub;
import app.device.AppHooks;
import app.info.AppInfo;
import stats.StatsManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class ConfigRegistry {
    public static EventListener listener;
    public static ServiceBridge bridge;
    public static AppInfo reporter;
    public static AppHooks.Hook hook;

    public static final Set<ResultCallback> callbacks = new HashSet<>();

    public static AtomicBoolean listenerSet = new AtomicBoolean(false);
    public static AtomicBoolean bridgeSet = new AtomicBoolean(false);
    public static AtomicBoolean reporterSet = new AtomicBoolean(false);

    public static IdSupplier idSupplier;

    public static void setHook(AppHooks.Hook newHook) { hook = newHook; }

    public interface EventListener {
        void onEvent(String tag, int range, Bundle bundle);
    }

    public interface IdSupplier {
        String getId();
    }

    public interface ServiceBridge {
        String getString(String ns, String key);
        String getStringWithDefault(String ns, String key, String defVal);
        void registerListener(EventHub.ChangeListener listener, String... namespaces);
        void registerHub(EventHub.HubListener listener, String... namespaces);
    }

    public interface ResultCallback {
        void onResult(Bundle bundle, Context context);
    }

    public static EventListener getListener() {
        return listener;
    }

    public static IdSupplier getIdSupplier() {
        return idSupplier;
    }

    public static AppHooks.Hook getHook() {
        return hook;
    }

    public static ServiceBridge getBridge() {
        return bridge;
    }

    public static AppInfo getReporter() {
        return reporter;
    }

    public static void initEventHub() {
        // The listener is registered with no namespaces and checks which keys changed. The second
        // key is the same string as StatsManager's mode key, so a mode edit swaps the limit
        // strategy.
        EventHub.addListener(new EventHub.ChangeListener() {
            @Override
            public void onEvent(String ns, Map<String, String> entries) {
                if (entries.containsKey("SayjNPj")) {
                    StatsManager.getInstance().reportEvent(1);
                }
                if (entries.containsKey("8YPxif")) {
                    StatsManager.getInstance().applyMode();
                }
            }
        });
        // Both actions also run once right away, so the current config applies without waiting for
        // a change. This first getInstance() call also builds the singleton.
        StatsManager.getInstance().reportEvent(1);
        StatsManager.getInstance().applyMode();
    }

    public static void setIdSupplier(IdSupplier supplier) {
        idSupplier = supplier;
    }

    /** 原子设置：第一次生效，后续调用均被忽略。 */
    public static void setListener(EventListener l) {
        // compareAndSet runs before the null test, so a null argument still uses up the single
        // chance and leaves the field null. setBridge and setReporter behave the same way.
        if (listenerSet.compareAndSet(false, true) && l != null) {
            listener = l;
        }
    }

    /** 原子设置：第一次生效，后续调用均被忽略。 */
    public static void setBridge(ServiceBridge b) {
        if (bridgeSet.compareAndSet(false, true) && b != null) bridge = b;
    }

    /** 原子设置：第一次生效，后续调用均被忽略。 */
    public static void setReporter(AppInfo r) {
        if (reporterSet.compareAndSet(false, true) && r != null) {
            reporter = r;
        }
    }

    /**
     * Returns a read-only view backed by the shared set rather than a copy, so callbacks added
     * later show up in it.
     */
    public static synchronized Set<ResultCallback> getCallbacks() {
        return Collections.unmodifiableSet(callbacks);
    }

    /**
     * Null callbacks are dropped, and adding one that is already present leaves the set unchanged.
     */
    public static synchronized void addCallback(ResultCallback cb) {
        if (cb != null) callbacks.add(cb);
    }
}
