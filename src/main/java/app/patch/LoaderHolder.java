/*
 * Static holder for the process-wide PatchLoader; TinkerLoader.install sets it and getLoader
 * returns it, and it is null until then.
 */
package app.patch;

import hotfix.PatchLoader;

import java.util.concurrent.atomic.AtomicBoolean;

public class LoaderHolder {
    public static PatchLoader loader;

    private static AtomicBoolean loadedActive = new AtomicBoolean(false);
    private static AtomicBoolean loadedInactive = new AtomicBoolean(false);

    public static PatchLoader getLoader() {
        return loader;
    }

    public static void setLoader(PatchLoader loader) {
        LoaderHolder.loader = loader;
    }
}
