/*
 * Holds one process-wide switch; the field is volatile, so a write on one thread is seen by
 * readers on others, and all three getters return that same field.
 */
package sdk.guide.core.config;

/**
 * Whether the guide screens show rewards as money (yuan) instead of coins. Coins unless set.
 */
public final class FeatureFlags {
    public static volatile boolean cashMode;

    private FeatureFlags() {
    }

    public static boolean isCashMode() {
        return cashMode;
    }

    public static boolean isMoneyMode() {
        return cashMode;
    }

    public static boolean isYuanMode() {
        return cashMode;
    }
}
