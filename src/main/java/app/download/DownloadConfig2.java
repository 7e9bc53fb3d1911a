/*
 * Holds six public integer counters and has no behavior of its own.
 */
package app.download;

public class DownloadConfig2 {
    public int running;
    public int paused;
    public int pending;
    public int cancelled;
    public int succeeded;
    public int failed;
}
