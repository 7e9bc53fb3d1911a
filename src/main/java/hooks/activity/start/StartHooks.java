/*
 * Holds no state, so callers need no instance and no setup before calling either method.
 */
package hooks.activity.start;

/**
 * The main screen's start hooks: MainActivityWhite.onStart calls prepare() then dispatch(). No
 * part of the app hooks in yet, so both have nothing to do.
 */
public final class StartHooks {
    public static void prepare() {
    }

    public static void dispatch() {
    }
}
