/*
 * Reads the key last_time_ plus the url, so each distinct url string keeps its own time.
 */
package app.storage;

import android.content.Context;

import app.prefs.SharedPrefs;

/** The time (ms) a task, by its url, was last done, in the "ares" preferences; 0 when never. */
public final class TaskTimeStore {
    public static long getLastTime(Context context, String url) {
        return SharedPrefs.getLong(context, "ares", "last_time_" + url, 0L);
    }
}
