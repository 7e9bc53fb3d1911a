/*
 * Each check reads one counter from StatsManager and compares it with the matching kind's limit
 * from ConfigManager, so the limits must be loaded before the checks mean anything. isUnlimited is
 * always false here.
 */
package app.config.limit;

import app.config.store.ConfigManager;
import stats.StatsManager;

/** Mode 1: each kind of report is counted since the last restart against the limit ConfigManager loaded. */
public class LimitChecker implements LimitCheck {
    private static boolean under(int count, int kind) {
        // The comparison is strictly less than. With a limit of 3, counts 0 to 2 pass and a count
        // of 3 fails. An absent limit is Integer.MAX_VALUE, so every smaller count passes.
        return count < ConfigManager.getInstance().getLimit(kind);
    }

    @Override
    public boolean isCrashUnderLimit() {
        return under(StatsManager.getInstance().getCceCount(), ConfigManager.CRASH);
    }

    @Override
    public boolean isHeartUnderLimit() {
        return under(StatsManager.getInstance().getHtCount(), ConfigManager.HEART);
    }

    @Override
    public boolean isMainUnderLimit() {
        return under(StatsManager.getInstance().getMiCount(), ConfigManager.MAIN);
    }

    @Override
    public boolean isUnlimited() {
        return false;
    }

    @Override
    public boolean isProcessUnderLimit() {
        return under(StatsManager.getInstance().getPsCount(), ConfigManager.PROCESS);
    }

    @Override
    public boolean isStartupUnderLimit() {
        return under(StatsManager.getInstance().getSuCount(), ConfigManager.STARTUP);
    }
}
