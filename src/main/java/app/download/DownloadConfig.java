package app.download;

import android.content.Context;

public class DownloadConfig {
    /**
     * the value returned by #getDefaultWakeupCount(Context)
     */
    public static int defaultWakeupCount = 2;

    /**
     * the fallback of #getFlushInterval(Context) when the configured value is out of range
     */
    public static int defaultFlushInterval = 3;
    /**
     * the value returned by #getDefaultSyncLimit()
     */
    public static int defaultSyncLimit = 20;

    /**
     * Action strings are scoped by package name, so each app gets distinct actions, for example
     * "com.x.okdownload.DOWNLOAD_OPEN".
     */
    public static final String openAction(String packageName) {
        return packageName + ".okdownload.DOWNLOAD_OPEN";
    }

    public static final String hideAction(String packageName) {
        return packageName + ".okdownload.DOWNLOAD_HIDE";
    }

    public static final String listAction(String packageName) {
        return packageName + ".okdownload.DOWNLOAD_LIST";
    }

    public static final String wakeupAction(String packageName) {
        return packageName + ".okdownload.DOWNLOAD_WAKEUP";
    }

    /**
     * Configured interval in seconds, converted to milliseconds; one minute when nothing is configured.
     */
    public static int getIntervalMillis(Context context) {
        DownloadSettings settings = DownloadManager2.getInstance(context).getConfig();
        // Example: 30 configured seconds gives 30000 ms; a very large setting overflows int.
        return settings != null ? settings.intervalSeconds * 1000 : 60 * 1000;
    }

    public static int getWakeupLimit(Context context) {
        int wakeupLimit = 1;
        DownloadSettings settings = DownloadManager2.getInstance(context).getConfig();
        // A configured value above 10 is ignored and 1 is used; zero or negative values pass
        // through unchanged.
        if (settings != null
                && settings.wakeupLimit <= 10) {
            wakeupLimit = settings.wakeupLimit;
        }
        return wakeupLimit;
    }

    public static int getRetryLimit(Context context) {
        DownloadSettings settings = DownloadManager2.getInstance(context).getConfig();
        // The configured value is returned without any range check.
        return settings != null ?
                settings.retryLimit : 10;
    }

    /**
     * Configured value, capped at 5.
     */
    public static int getMaxConcurrent(Context context) {
        int maxConcurrent = 5;
        DownloadSettings settings = DownloadManager2.getInstance(context).getConfig();
        // Values above 5 fall back to 5, but zero or negative values are returned as they are.
        if (settings != null
                && settings.maxConcurrent <= 5) {
            maxConcurrent = settings.maxConcurrent;
        }

        return maxConcurrent;
    }

    public static int getDefaultWakeupCount(Context context) {
        return defaultWakeupCount;
    }

    /**
     * Configured timeout in seconds, converted to milliseconds; one minute when nothing is configured.
     */
    public static int getTimeoutMillis(Context context) {
        DownloadSettings settings = DownloadManager2.getInstance(context).getConfig();
        return settings != null ?
                settings.timeoutSeconds * 1000 : 60 * 1000;
    }

    /**
     * Configured value when it lies in (0, 60], otherwise the default.
     */
    public static int getFlushInterval(Context context) {
        DownloadSettings settings = DownloadManager2.getInstance(context).getConfig();
        // Zero, negative or values above 60 all fall back to defaultFlushInterval, which is 3
        // unless reassigned.
        return settings != null &&
                settings.flushInterval <= 60 &&
                settings.flushInterval > 0 ?
                settings.flushInterval : defaultFlushInterval;
    }

    public static int getDefaultSyncLimit() {
        return defaultSyncLimit;
    }
}
