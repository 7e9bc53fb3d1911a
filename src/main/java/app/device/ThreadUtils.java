/*
 * The three flags are volatile statics, so a write on one thread is seen by reads on others;
 * nothing here sets them, writers assign the public fields directly.
 */
package app.device;

/**
 * State of the phone-permission prompt: blocked (the app must not prompt now), pending (a prompt
 * is about to open) or showing; all false until something reports a prompt.
 */
public class ThreadUtils {
    public static volatile boolean promptBlocked;
    public static volatile boolean promptPending;
    public static volatile boolean promptShowing;

    public static boolean isPromptBlocked() {
        return promptBlocked;
    }

    public static boolean isPromptPending() {
        return promptPending;
    }

    public static boolean isPromptShowing() {
        return promptShowing;
    }
}
