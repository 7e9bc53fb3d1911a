/*
 * Serves configuration values from two sources. Single keys come from ExperimentStorage, and
 * key/value pairs come from named ".prop" files read through FileStore. Each source has an LRU
 * cache and a negative set (missingKeys, missingFiles), so a failed lookup returns the caller's
 * default without asking the storage or file again. storeAll, updateAll, putItems and removeItems
 * keep the key cache and missingKeys in step when values change. Every lookup in a loaded property
 * file is counted per file name in reporter, which batches the counts on the main thread for
 * CloudManager.broadcastCounts.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;

import app.core.AppContext;
import cloud.sync.CloudManager;
import kotlin.text.StringsKt;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ConfigStore {
    public static final ConfigStore instance = new ConfigStore();
    public static final LruCache<String, String> memoryCache = new LruCache(500);
    /**
     * Capacity is measured in properties, not files, because sizeOf returns the entry count: a
     * file of 300 properties and one of 250 total 550, so the least recently used one is evicted.
     */
    public static final LruCache<String, Properties> propertiesCache = new LruCache<String, Properties>(500) {
        @Override
        public final int sizeOf(String name, Properties properties) {
            return properties.size();
        }
    };
    /**
     * Keys whose last fetch found no value; getString returns the default for them at once.
     * storeAll, updateAll, removeItems and putItems clear the mark, removeAll does not.
     */
    public static final CopyOnWriteArraySet<String> missingKeys = new CopyOnWriteArraySet();
    /**
     * Property files that failed to load. No method in this class removes a name, so a failed file
     * keeps answering with defaults while it stays in this set.
     */
    public static final HashSet<String> missingFiles = new HashSet();
    public static final Batcher reporter;

    static {
        new Batcher() {
            @Override
            public void flush(HashMap<String, Integer> counts) {
                CloudManager.recordCounts(counts);
            }
        };
        reporter = new Batcher() {
            @Override
            public void flush(HashMap<String, Integer> counts) {
                CloudManager.broadcastCounts(counts);
            }
        };
    }

    public static void preload() {
        String[] keys = ExperimentStorage.INSTANCE.getKeys();
        int count = keys.length;

        for (int index = 0; index < count; ++index) {
            String k = keys[index];
            cacheProperties(k);
        }

    }

    public static void storeAll(Map<String, String> items) {
        Iterator iterator = items.entrySet().iterator();

        while (iterator.hasNext()) {
            Entry<String, String> entry = (Entry) iterator.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            memoryCache.put(key, value);
            missingKeys.remove(key);
        }

    }

    /**
     * While an experiment is active for the key this returns null without marking it missing, so
     * the next read asks again; only a plain storage miss adds the key to missingKeys.
     */
    public static String fetch(String key) {
        if (ExperimentCenter.INSTANCE.hasActiveExperiment(key)) {
            return null;
        } else {
            String value = ExperimentStorage.INSTANCE.getValue(key);
            if (value != null) {
                return value;
            } else {
                missingKeys.add(key);
                return null;
            }
        }
    }

    /**
     * The default is passed down as a string, so an absent key parses back to defVal; an empty
     * value gives defVal, and an unparsable one such as "12a" throws and the catch returns defVal.
     */
    public static int getInt(String key, int defVal) {
        try {
            String value = getString(key, String.valueOf(defVal));
            return TextUtils.isEmpty(value) ? defVal : Integer.parseInt(value);
        } catch (Exception e) {
            return defVal;
        }
    }

    public static void cacheProperties(String name) {
        Properties props = loadProperties(name);
        if (props != null) {
            propertiesCache.put(name, props);
        }

    }

    public static long getLong(String key, long defVal) {
        try {
            String value = getString(key, String.valueOf(defVal));
            return value != null ? Long.parseLong(value) : defVal;
        } catch (Exception e) {
            return defVal;
        }
    }

    public static String getString(String key, String defVal) {
        if (missingKeys.contains(key)) {
            return defVal;
        } else if (TextUtils.isEmpty(key)) {
            return defVal;
        } else {
            String value = (String) memoryCache.get(key);
            if (value == null) {
                // Only non-null results are cached, so a null caused by an active experiment is
                // looked up again next time.
                value = fetch(key);
                if (value != null) {
                    memoryCache.put(key, value);
                }
            }

            // Runs for every lookup that gets past the two early returns, whether or not a value
            // was found.
            ExperimentCenter.INSTANCE.notifyBeginByTag(key);
            return value != null ? value : defVal;
        }
    }

    public static int getInt(String name, String key, int defVal) {
        String value = getString(name, key, String.valueOf(defVal));
        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return defVal;
            }
        } else {
            return defVal;
        }
    }

    public static long getLong(String name, String key, long defVal) {
        String value = getString(name, key, String.valueOf(defVal));
        if (value != null) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                return defVal;
            }
        } else {
            return defVal;
        }
    }

    /**
     * The name must end in ".prop" (case-sensitive) and not be in missingFiles. On a cache miss
     * the file is loaded and cached, and a failed load marks the name missing. A read from a
     * loaded file is counted even when the key is absent: asking "a.prop" for an unknown key
     * returns defVal and still adds one to the "a.prop" count.
     */
    public static String getString(String name, String key, String defVal) {
        if (TextUtils.isEmpty(key)) {
            return defVal;
        } else if (!StringsKt.endsWith(name, ".prop", false)) {
            return defVal;
        } else if (missingFiles.contains(name)) {
            return defVal;
        } else if (TextUtils.isEmpty(name)) {
            return defVal;
        } else {
            Properties prop = (Properties) propertiesCache.get(name);
            if (prop == null) {
                prop = loadProperties(name);
                if (prop != null) {
                    propertiesCache.put(name, prop);
                }
            }

            if (prop != null) {
                reporter.increment(name);
                return prop.getProperty(key, defVal);
            } else {
                missingFiles.add(name);
                return defVal;
            }
        }
    }

    /**
     * Returns null when there is no context, when FileStore gives no stream, or when any read step
     * throws; the BOM is skipped so it does not become part of the first key.
     */
    public static Properties loadProperties(String name) {
        Context context = AppContext.getContext();

        try {
            if (context == null) {
                return null;
            }
            InputStream inputStream = FileStore.INSTANCE.openInputStream(context, name);
            if (inputStream == null) {
                return null;
            } else {
                Properties properties = new Properties();
                BomSkipStream stream = new BomSkipStream(inputStream);
                stream.skipBom();
                properties.load(new InputStreamReader(stream, "utf8"));
                stream.close();
                return properties;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void updateAll(Map<String, String> items) {
        // The snapshot is taken before the loop, so only keys that are already cached get
        // overwritten; uncached keys just lose their missing mark and are fetched on the next
        // getString.
        Map<String, String> existing = memoryCache.snapshot();
        Iterator iterator = items.entrySet().iterator();

        // Runs once: the inner loop drains the iterator and the method then returns.
        while (true) {
            while (iterator.hasNext()) {
                Entry<String, String> entry = (Entry) iterator.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                if (existing.containsKey(key)) {
                    memoryCache.put(key, value);
                }

                missingKeys.remove(key);
            }

            return;
        }
    }

    /**
     * Drops cached values only; a key still in missingKeys keeps answering with the default.
     */
    public static void removeAll(Set<String> keys) {
        Iterator iterator = keys.iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            memoryCache.remove(key);
        }

    }

    public static void removeItems(ArrayList<ConfigItem> items) {
        Iterator iterator = items.iterator();

        while (iterator.hasNext()) {
            ConfigItem item = (ConfigItem) iterator.next();
            memoryCache.remove(item.key);
            missingKeys.remove(item.key);
        }

    }

    /**
     * Clears the missing mark, so the next getString sees the new value.
     */
    public static void putItems(List<ConfigItem> items) {
        Iterator iterator = items.iterator();

        while (iterator.hasNext()) {
            ConfigItem item = (ConfigItem) iterator.next();
            memoryCache.put(item.key, item.value);
            missingKeys.remove(item.key);
        }

    }

    /**
     * Bound to the main looper, so handleMessage and flush run on the main thread while increment
     * may be called from any thread; message code 2 requests a flush.
     */
    public abstract static class Batcher extends Handler {
        public static final long FLUSH_DELAY_MS;
        public final ConcurrentHashMap<String, Integer> counts = new ConcurrentHashMap();

        static {
            new Init((byte) 0);
            FLUSH_DELAY_MS = 300000L;
        }

        public Batcher() {
            super(Looper.getMainLooper());
        }

        /**
         * Each call removes the pending flush before sending a new one, so at most one flush
         * message waits; with fewer than 50 keys the flush comes five minutes after the latest
         * increment.
         */
        public final void increment(String key) {
            Integer current = (Integer) this.counts.get(key);
            if (current == null) {
                this.counts.put(key, 1);
            } else {
                this.counts.put(key, current + 1);
            }

            // flush at once when enough distinct entries piled up, else after a delay
            if (this.counts.size() >= 50) {
                this.removeMessages(2);
                this.sendMessageAtFrontOfQueue(this.obtainMessage(2));
            } else {
                this.removeMessages(2);
                this.sendEmptyMessageDelayed(2, FLUSH_DELAY_MS);
            }

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // flush receives a non-empty copy of the counts, and the counts then restart from
                // empty.
                if (msg.what == 2) {
                    if (!this.counts.isEmpty()) {
                        this.flush(new HashMap(this.counts));
                        this.counts.clear();
                    }
                }
            }
        }

        public abstract void flush(HashMap<String, Integer> counts);

        public static final class Init {
            public Init() {
            }

            public Init(byte marker) {
                this();
            }
        }
    }
}
