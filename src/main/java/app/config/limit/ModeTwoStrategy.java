/*
 * Every method returns false, isUnlimited included, so no report kind passes and no StatsManager
 * counter or ConfigManager limit is read.
 */
package app.config.limit;

/** Mode 2: every report is off. */
public class ModeTwoStrategy implements LimitCheck {
    @Override
    public boolean isCrashUnderLimit() {
        return false;
    }

    @Override
    public boolean isHeartUnderLimit() {
        return false;
    }

    @Override
    public boolean isMainUnderLimit() {
        return false;
    }

    @Override
    public boolean isUnlimited() {
        return false;
    }

    @Override
    public boolean isProcessUnderLimit() {
        return false;
    }

    @Override
    public boolean isStartupUnderLimit() {
        return false;
    }
}
