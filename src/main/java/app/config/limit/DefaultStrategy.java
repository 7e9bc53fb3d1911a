/*
 * Every check returns true, isUnlimited included, so this mode never holds back a report kind and
 * reads no counter or limit.
 */
package app.config.limit;

/** Mode 0: no limits. */
public class DefaultStrategy implements LimitCheck {
    @Override
    public boolean isCrashUnderLimit() {
        return true;
    }

    @Override
    public boolean isHeartUnderLimit() {
        return true;
    }

    @Override
    public boolean isMainUnderLimit() {
        return true;
    }

    @Override
    public boolean isUnlimited() {
        return true;
    }

    @Override
    public boolean isProcessUnderLimit() {
        return true;
    }

    @Override
    public boolean isStartupUnderLimit() {
        return true;
    }
}
