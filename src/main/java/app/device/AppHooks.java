package app.device;

/** Hooks that a part of the app installs into another. */
public final class AppHooks {
    /** A hook installed into ConfigRegistry. */
    public interface Hook {
    }
}
