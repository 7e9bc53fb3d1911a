/*
 * Callback pair: onStart, and handleThrowable, which reports through its boolean whether it took
 * the throwable.
 */
package app.crash;

public interface CrashListener {
    void onStart();

    boolean handleThrowable(Thread thread, Throwable throwable);
}
