/*
 * Holds five limits in an array indexed by the kind constants, filled by loadConfig and read by
 * getLimit. Both methods are synchronized on the single instance, so a read waits until a load in
 * progress finishes.
 */
package app.config.store;

import android.text.TextUtils;

import app.EventHub;

/**
 * The report limits of StatsManager's mode 1: the cloud value SayjNPj lists them as
 * "crash,heart,main,process,startup"; a kind it doesn't give has no limit.
 */
public final class ConfigManager {
    public static final int CRASH = 0;
    public static final int HEART = 1;
    public static final int MAIN = 2;
    public static final int PROCESS = 3;
    public static final int STARTUP = 4;

    private static final ConfigManager instance = new ConfigManager();
    private final int[] limits = new int[5];

    public static ConfigManager getInstance() {
        return instance;
    }

    public void reload() {
        // Reads the limits unscaled, with level 1.
        loadConfig(1);
    }

    /** Reads the limits, each scaled by level. */
    public synchronized void loadConfig(int level) {
        String[] parts = TextUtils.split(EventHub.getString("SayjNPj", ""), ",");
        for (int i = 0; i < limits.length; i++) {
            // Each slot starts with no limit. A part missing from the split array, or a part that
            // is not a number, throws and leaves the slot that way. For example, "3,5,10,2,1" at
            // level 2 gives crash 6, heart 10, main 20, process 4 and startup 2.
            int limit = Integer.MAX_VALUE;
            try {
                limit = Integer.parseInt(parts[i].trim()) * level;
            } catch (RuntimeException e) {
                // absent or not a number: no limit
            }
            limits[i] = limit;
        }
    }

    public synchronized int getLimit(int kind) {
        return limits[kind];
    }
}
