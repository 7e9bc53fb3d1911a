/*
 * Runs cloud-config syncs on a single worker thread. Events passed to publishEvent either start a
 * sync or are dropped, depending on whether they are manual and on how much time has passed. A
 * sync fetches a JSON list from the server, stores each module's attributes and tells the matching
 * stats listeners, then saves the file records and runs the DeviceListJob that init creates. File
 * listeners are told on the main thread through sendKeyBroadcast when a file is stored again. The
 * key getters read ConfigStore directly and never start a sync.
 */
package cloud.sync;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.AppContext;
import app.core.AppEvent;
import app.core.ConfigStore;
import app.core.DeviceListJob;
import app.core.EventReceiver;
import app.core.ExperimentCenter;
import app.core.ExperimentStorage;
import app.core.FileRecord;
import app.core.UpdateHandler;
import remote.config.ConfigProvider;
import remote.config.RemoteConfig;

/**
 * The cloud-config engine's hub. A sync asks the config server for its list of property files and
 * module attributes, stores the attributes, queues the files that changed for download
 * (DeviceListJob through ResourceUpdater) and tells the listeners what was updated.
 */
public final class CloudManager {
    /**
     * The single instance holds the provider and the job; all other state is static.
     */
    public static final CloudManager INSTANCE = new CloudManager();

    /** Preferences of the engine; "server" holds the config server's base URL. */
    public static final String PREFS = "cloud_sync";
    public static final String KEY_SERVER = "server";
    public static final String DEFAULT_SERVER = "https://cloud.appserver.example/v1/";

    /**
     * One thread runs the syncs one at a time and in order, and lastSync is read and written only
     * there.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Lower-cased names sent in the list request; the set keeps no order, so the request lists
     * them in any order.
     */
    private static final Set<String> wantedFiles = new HashSet<>();
    /**
     * Each entry is {listener, String[] names}; an empty array means every name. Copy-on-write
     * lets adding a listener during a dispatch go ahead without disturbing the loop.
     */
    private static final List<Object[]> fileListeners = new CopyOnWriteArrayList<>();
    private static final List<Object[]> statsListeners = new CopyOnWriteArrayList<>();
    private static RemoteConfig.SyncListener stateListener;
    /**
     * 600000 ms, that is ten minutes, between syncs that aren't manual; notifyTimestamp replaces
     * it.
     */
    private static long intervalMillis = 600000L;
    /**
     * It starts at 0, so the first tick after start always syncs.
     */
    private static long lastSync;
    /** How long a fetch may wait for the server. */
    public static volatile long timeoutMillis = 15000L;

    /**
     * Also the marker for init's first call: it is null until the first init.
     */
    private volatile ConfigProvider config;
    private DeviceListJob deviceListJob;

    public ConfigProvider getConfig() {
        return config;
    }

    /** Downloads run once the app has set its provider. */
    public boolean isAllowed() {
        return config != null;
    }

    public String getNetworkAction() {
        return "android.net.conn.CONNECTIVITY_CHANGE";
    }

    /**
     * TRY_TICK isn't manual, so it syncs only once the interval has passed.
     */
    public void dispatchState() {
        publishEvent(AppEvent.TRY_TICK);
    }

    public static void init(ConfigProvider provider) {
        // Only the first call creates the job, registers the receiver and starts ExperimentCenter;
        // later calls just replace the provider and sync.
        boolean first = INSTANCE.config == null;
        INSTANCE.config = provider;
        if (first) {
            Context context = AppContext.getContext();
            INSTANCE.deviceListJob = new DeviceListJob(context);
            IntentFilter filter = new IntentFilter(INSTANCE.getNetworkAction());
            filter.addAction("JATwsuHmX");
            context.registerReceiver(new EventReceiver(new UpdateHandler()), filter);
            ExperimentCenter.INSTANCE.init();
        }
        // INIT counts as manual, so every init syncs whatever the interval.
        publishEvent(AppEvent.INIT);
    }

    /** Runs a sync for events that ask for one; a manual sync ignores the interval. */
    public static void publishEvent(AppEvent event) {
        // These two events never start a sync.
        if (event == AppEvent.USER_TAGS_UPDATED || event == AppEvent.MSG_TIMER) {
            return;
        }
        boolean manual = event == AppEvent.MANUAL_SYNC || event == AppEvent.INIT;
        worker.execute(() -> {
            long now = System.currentTimeMillis();
            // With lastSync at 1,000,000 and the interval at 600,000, a tick at 1,500,000 is
            // skipped and one at 1,600,000 syncs. lastSync is set before the fetch, so a failed
            // sync still waits a full interval.
            if (manual || now - lastSync >= intervalMillis) {
                lastSync = now;
                sync();
            }
        });
    }

    public static void dispatchEvent(AppEvent event) {
        publishEvent(event);
    }

    public static String getServerUrl(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String server = prefs.getString(KEY_SERVER, DEFAULT_SERVER);
        // A stored base without its slash, such as "host/api", becomes "host/api/" so the relative
        // paths can be appended.
        return server.endsWith("/") ? server : server + "/";
    }

    static void sync() {
        // The listener is read once, so the start and end calls reach the same listener even if it
        // is replaced mid-sync.
        RemoteConfig.SyncListener listener = stateListener;
        if (listener != null) {
            listener.onSyncStart();
        }
        try {
            Context context = AppContext.getContext();
            String server = getServerUrl(context);
            ConfigProvider provider = INSTANCE.config;
            // Without a provider the app id is sent empty. The names from addLowercaseKeys are
            // joined with commas.
            String query = "list?app=" + (provider != null ? provider.getAppId() : "")
                    + "&channel=" + AppContext.getChannelId() + "&files=" + TextUtils.join(",", wantedFiles);
            // A body that isn't valid JSON throws here, and the sync ends in the catch with
            // nothing stored.
            JSONObject reply = new JSONObject(new String(get(server + query), "UTF-8"));
            // "attrs" maps each module name to an object of its key-value pairs; a reply without
            // it skips straight to the files.
            JSONObject modules = reply.optJSONObject("attrs");
            if (modules != null) {
                Iterator<String> names = modules.keys();
                while (names.hasNext()) {
                    String module = names.next();
                    JSONObject attrs = modules.getJSONObject(module);
                    HashMap<String, String> values = new HashMap<>();
                    Iterator<String> keys = attrs.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // getString turns a non-string value into text, so a number 5 is stored as
                        // "5".
                        values.put(key, attrs.getString(key));
                    }
                    ExperimentStorage.saveValues(module, values);
                    // Each module's values go to both stores before its stats listeners run, so a
                    // listener that reads ConfigStore sees them.
                    ConfigStore.storeAll(values);
                    for (Object[] entry : statsListeners) {
                        if (accepts(entry, module)) {
                            ((RemoteConfig.StatsListener) entry[0]).onStats(module, values);
                        }
                    }
                }
            }
            // Modules are stored before the files are read, so a bad "files" entry leaves the
            // attributes saved but no new list.
            JSONArray files = reply.optJSONArray("files");
            if (files != null) {
                List<FileRecord> records = new ArrayList<>();
                for (int i = 0; i < files.length(); i++) {
                    JSONObject file = files.getJSONObject(i);
                    String name = file.getString("name");
                    // A record "a.prop" gets the address server + "file/a.prop"; a missing name or
                    // md5 throws and stops the rest.
                    records.add(new FileRecord(name, server + "file/" + name, file.getString("md5")));
                }
                ExperimentStorage.saveList(records);
                // The job runs on the worker thread, inside this sync.
                INSTANCE.deviceListJob.run(null);
            }
        } catch (Exception e) {
            // the server is unreachable or answered badly: keep what is stored and try on the next tick
        } finally {
            if (listener != null) {
                listener.onSyncEnd();
            }
        }
    }

    static byte[] get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The same timeout covers connecting and each read, taken from timeoutMillis at the time
        // of the call.
        connection.setConnectTimeout((int) timeoutMillis);
        connection.setReadTimeout((int) timeoutMillis);
        // getInputStream already throws for error statuses, so the check below handles the other
        // replies that aren't 200.
        try (InputStream in = connection.getInputStream()) {
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // The loop reads until the end of the stream; the whole body is held in memory.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    private static boolean accepts(Object[] entry, String name) {
        // entry[1] is the names array given when the listener was added.
        String[] names = (String[]) entry[1];
        if (names.length == 0) {
            return true;
        }
        for (String n : names) {
            // The match is exact and case-sensitive; TextUtils.equals also accepts null on either
            // side.
            if (TextUtils.equals(n, name)) {
                return true;
            }
        }
        return false;
    }

    /** A property file was stored anew: drop its cached values and tell its listeners, on the main thread. */
    public static void sendKeyBroadcast(final String name) {
        // The cached values are dropped first, so a listener that reads the file on the main
        // thread loads it fresh.
        ConfigStore.propertiesCache.remove(name);
        // missingFiles is locked on itself, the same object other code must lock to touch it.
        synchronized (ConfigStore.missingFiles) {
            ConfigStore.missingFiles.remove(name);
        }
        // Every dispatch goes to the main thread, whatever thread reports the file.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Object[] entry : fileListeners) {
                if (accepts(entry, name)) {
                    ((RemoteConfig.FileUpdateListener) entry[0]).onCloudFileUpdated(name);
                }
            }
        });
    }

    /** Read counts of property files, kept with the file records. */
    public static void recordCounts(HashMap<String, Integer> counts) {
        ExperimentStorage.incrementCounts(counts);
    }

    /**
     * Only records the counts; nothing is sent anywhere.
     */
    public static void broadcastCounts(HashMap<String, Integer> counts) {
        recordCounts(counts);
    }

    public static void setStateListener(RemoteConfig.SyncListener listener) {
        stateListener = listener;
    }

    public static void notifyTimestamp(long interval) {
        // The new interval applies from the next event the worker handles.
        intervalMillis = interval;
    }

    public static void addLowercaseKeys(String[] files) {
        for (String file : files) {
            // Names are lower-cased, so "Ares.prop" and "ares.prop" collapse into one entry.
            wantedFiles.add(file.toLowerCase());
        }
    }

    public static void addFileUpdateListener(RemoteConfig.FileUpdateListener listener, String... names) {
        // Called with no names, the varargs array is empty and the listener hears about every
        // file.
        fileListeners.add(new Object[]{listener, names});
    }

    public static void addFileListener(RemoteConfig.StatsListener listener, String... modules) {
        statsListeners.add(new Object[]{listener, modules});
    }

    /**
     * The file-scoped getters read one property file; the ones without a file below read a key
     * from ConfigStore's global keys.
     */
    public static int getIntForKey(String file, String key, int defaultValue) {
        return ConfigStore.getInt(file, key, defaultValue);
    }

    public static long getLongForKey(String file, String key, long defaultValue) {
        return ConfigStore.getLong(file, key, defaultValue);
    }

    public static String getStringForKey(String file, String key, String defaultValue) {
        return ConfigStore.getString(file, key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return ConfigStore.getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return ConfigStore.getLong(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return ConfigStore.getString(key, defaultValue);
    }
}
