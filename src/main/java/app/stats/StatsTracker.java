/*
 * Keeps per-action state in a process-wide singleton: a start time and a reported flag per action
 * key, held in a concurrent map. markStart records the start, markSuccess sets the flag once a
 * non-empty value arrives, and logResult reports elapsed time and a persisted running count only
 * for flagged actions. ActivateRequest.buildBody calls markSuccess.
 */
package app.stats;

import android.text.TextUtils;

import app.info.PrefStore;
import app.tracking.UrlProvider;

import java.util.concurrent.ConcurrentHashMap;

public class StatsTracker {

    /**
     * The holder is initialized on the first getInstance call, and class initialization creates
     * the instance once.
     */
    public static class SingletonHolder {
        public static final StatsTracker instance = new StatsTracker();

        public static StatsTracker get() {
            return instance;
        }
    }

    public static StatsTracker getInstance() {
        return SingletonHolder.get();
    }

    public static class Entry {

        public String key;

        public long startTime = 0;

        public boolean reported = false;
    }

    public ConcurrentHashMap<String, Entry> entries = new ConcurrentHashMap<>();

    public void onEvent(String name, String value) {

    }

    /**
     * Every lookup creates the entry, so isReported or getStartTime on an unseen key inserts one
     * with startTime 0 and reported false.
     */
    public final Entry getOrCreateEntry(String key) {
        Entry entry = entries.get(key);
        if (entry == null) {
            entry = new Entry();
            entry.key = key;
            entries.put(key, entry);
        }
        return entry;
    }

    public final boolean isReported(String key) {
        Entry entry = getOrCreateEntry(key);
        return entry.reported;
    }

    public final long getStartTime(String key) {
        Entry entry = getOrCreateEntry(key);
        return entry.startTime;
    }

    public void markSuccess(String key, String value) {
        // A null or empty value leaves the entry untouched.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        Entry entry = getOrCreateEntry(key);
        entry.reported = true;
    }

    public void markStart(String key) {
        Entry entry = getOrCreateEntry(key);
        entry.startTime = System.currentTimeMillis();
    }

    /**
     * The count is read, incremented and written back to PrefStore, so it survives restarts; with
     * nothing stored the first call returns 1.
     */
    public static int nextCount() {
        String key = "";
        int count = PrefStore.getIntValue(key, 0L);
        count++;
        PrefStore.putInt(key, count);
        return count;
    }

    public void logResult(String action, boolean success) {
        String status = success ? "success" : "fail";
        boolean isReported = isReported(action);
        if (isReported) {
            // If markStart never ran, startTime is 0 and ts is the full current epoch time in
            // milliseconds.
            long ts = System.currentTimeMillis() - getStartTime(action);
            int count = nextCount();
            // The running count goes out as the flag field, and the URL comes from a fresh
            // UrlProvider.
            EventLogger.logDurationDetailed("request_total", action,
                    "overall", ts, status, new UrlProvider().getUrl(), String.valueOf(count));
        }
    }

}
