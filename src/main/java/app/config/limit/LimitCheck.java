/*
 * Each mode implements it: DefaultStrategy passes everything, LimitChecker compares counters with
 * limits, and ModeTwoStrategy passes nothing.
 */
package app.config.limit;

/** Whether each kind of report is still under its limit. */
public interface LimitCheck {
    boolean isCrashUnderLimit();

    boolean isHeartUnderLimit();

    boolean isMainUnderLimit();

    boolean isUnlimited();

    boolean isProcessUnderLimit();

    boolean isStartupUnderLimit();
}
