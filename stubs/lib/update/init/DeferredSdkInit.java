package lib.update.init;

/**
 * Stand-in for the update SDK's deferred start (lib.update.init), which no registry serves: App
 * calls init() half a second after its start; it records that it ran.
 */
public final class DeferredSdkInit {
    public static boolean initialized;

    public static void init() {
        initialized = true;
    }
}
