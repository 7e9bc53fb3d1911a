/*
 * Keeps usage counters in preferences and answers six limit checks by delegating to a strategy
 * chosen from the config mode (0, 1 or 2). The singleton's constructor reloads ConfigManager and
 * then applies the mode, and applyMode can be called again to swap strategies. Every feature check
 * first compares ClockSource.now() with a timestamp kept in the alternate preferences. When that
 * value has changed since the last check, it wipes the counter store before consulting the
 * strategy.
 */
package stats;

import app.EventHub;
import app.config.limit.DefaultStrategy;
import app.config.limit.LimitCheck;
import app.config.limit.LimitChecker;
import app.config.limit.ModeTwoStrategy;
import app.config.prefs.ClockSource;
import app.config.prefs.PrefsHelper;
import app.config.store.ConfigManager;

public class StatsManager
{
    private static final String KEY_COUNT_C = "f_m_cce";
    private static final String KEY_COUNT_H = "f_m_ht";
    private static final String KEY_COUNT_M = "f_m_mi";
    private static final String KEY_TIMESTAMP = "f_m_rstm";
    private static final String KEY_COUNT_P = "f_m_ps";
    private static final String KEY_COUNT_S = "f_m_su";
    private static final String KEY_MODE = "8YPxif";

    /**
     * Volatile so feature checks on any thread see the strategy that setMode last installed.
     */
    public volatile LimitCheck strategy = new DefaultStrategy();
    public final Object timeLock = new Object();
    public final Object modeLock = new Object();
    /**
     * Zero means not yet loaded from preferences. A stored timestamp of zero is therefore read
     * again on later checks.
     */
    public volatile long lastRestart = 0;
    public int mode = 0;

    public static int resolveMode()
    {
        String modeRaw = EventHub.getString(KEY_MODE, "0");
        int result = 0;
        try
        {
            // Any parse failure leaves result at 0. For example "2" gives 2, while "5" or "x"
            // gives 0.
            result = Integer.parseInt(modeRaw);
        }
        catch (Exception e)
        {

        }
        if (result == 0 || result == 1 || result == 2)
        {
            return result;
        }
        return 0;
    }

    public StatsManager()
    {
        ConfigManager.getInstance().reload();

        applyMode();
    }

    public static class StatsManagerHolder
    {
        /**
         * Built by the JVM on first access of this holder class, so the constructor runs once and
         * lazily.
         */
        public static final StatsManager instance = new StatsManager();

        public static StatsManager getInstance()
        {
            return instance;
        }
    }

    public static StatsManager getInstance()
    {
        return StatsManagerHolder.getInstance();
    }

    /**
     * Creates the singleton if it does not exist yet.
     */
    public static void warmUp()
    {
        getInstance();
    }

    public void reportEvent(int difficulty)
    {
        ConfigManager.getInstance().loadConfig(difficulty);
    }

    public void setMode(int targetMode)
    {
        // Unlocked early exit for the common unchanged case, with a second check under modeLock so
        // two racing callers don't both rebuild the strategy.
        if (mode == targetMode) return;
        synchronized (modeLock)
        {
            if (mode == targetMode) return;
            mode = targetMode;
            if (targetMode == 0)
            {
                strategy = new DefaultStrategy();
            }
            else if (targetMode == 1)
            {
                strategy = new LimitChecker();
            }
            else if (targetMode == 2)
            {
                strategy = new ModeTwoStrategy();
            }
        }
    }

    public int getCceCount()
    {
        return PrefsHelper.getPrefs().getInt(KEY_COUNT_C, 0);
    }

    public int getHtCount()
    {
        return PrefsHelper.getPrefs().getInt(KEY_COUNT_H, 0);
    }

    public int getMiCount()
    {
        return PrefsHelper.getPrefs().getInt(KEY_COUNT_M, 0);
    }

    public int getPsCount()
    {
        return PrefsHelper.getPrefs().getInt(KEY_COUNT_P, 0);
    }

    public int getSuCount()
    {
        return PrefsHelper.getPrefs().getInt(KEY_COUNT_S, 0);
    }

    public void incrementCce()
    {
        // Read and write are separate steps, and apply() stores the new value asynchronously.
        PrefsHelper.getEditor().putInt(KEY_COUNT_C, getCceCount() + 1).apply();
    }

    public void incrementHt()
    {
        PrefsHelper.getEditor().putInt(KEY_COUNT_H, getHtCount() + 1).apply();
    }

    public void incrementMi()
    {
        PrefsHelper.getEditor().putInt(KEY_COUNT_M, getMiCount() + 1).apply();
    }

    public void incrementPs()
    {
        PrefsHelper.getEditor().putInt(KEY_COUNT_P, getPsCount() + 1).apply();
    }

    public void incrementSu()
    {
        PrefsHelper.getEditor().putInt(KEY_COUNT_S, getSuCount() + 1).apply();
    }

    public boolean isFeatureOne()
    {
        // Runs before each check so counters from a previous clock period are cleared before the
        // strategy reads them.
        clearIfRestarted();
        return strategy.isCrashUnderLimit();
    }

    public boolean isFeatureTwo()
    {
        clearIfRestarted();
        return strategy.isHeartUnderLimit();
    }

    public boolean isFeatureThree()
    {
        clearIfRestarted();
        return strategy.isMainUnderLimit();
    }

    public boolean isFeatureFour()
    {
        clearIfRestarted();
        return strategy.isUnlimited();
    }

    public boolean isFeatureFive()
    {
        clearIfRestarted();
        return strategy.isProcessUnderLimit();
    }

    public boolean isFeatureSix()
    {
        clearIfRestarted();
        return strategy.isStartupUnderLimit();
    }

    public void applyMode()
    {
        setMode(resolveMode());
    }

    public final boolean checkRestartChanged()
    {
        // Compares the clock source with the last stored value and stores the
        // new value when it differs.
        boolean changed = false;
        long cur;
        try
        {
            cur = ClockSource.now();
        }
        catch (Exception e)
        {
            // If the clock source throws, the check reports no change and nothing is cleared.
            return changed;
        }
        if (lastRestart == 0)
        {
            synchronized (timeLock)
            {
                // Checked again under timeLock so only one thread loads the stored timestamp.
                if (lastRestart == 0)
                {
                    lastRestart = PrefsHelper.getAltPrefs().getLong(KEY_TIMESTAMP, 0);
                }
            }
        }
        // Example: stored 100 and now 100 gives false. If now returns 250, the result is true, and
        // 250 is written to preferences and cached.
        if (cur != lastRestart)
        {
            changed = true;
        }
        if (changed)
        {
            PrefsHelper.getAltEditor().putLong(KEY_TIMESTAMP, cur).apply();
            lastRestart = cur;
        }
        return changed;
    }

    public final void clearIfRestarted()
    {
        if (checkRestartChanged())
        {
            synchronized (timeLock)
            {
                // Clears every entry reachable through the editor the counters are written with,
                // not just the five counter keys.
                PrefsHelper.getEditor()
                        .clear()
                        .apply();
            }
        }
    }
}
