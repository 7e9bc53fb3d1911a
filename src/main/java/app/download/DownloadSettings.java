/*
 * A plain holder whose public fields stay 0 until something sets them.
 */
package app.download;

/** Limits of the download engine, read through DownloadConfig (seconds for the two times). */
public class DownloadSettings {
    public int intervalSeconds;
    public int wakeupLimit;
    public int retryLimit;
    public int maxConcurrent;
    public int timeoutSeconds;
    public int flushInterval;
}
