/*
 * One shared instance records, per package name, the source an install began from, plus the latest
 * source from either overload. Both methods are synchronized because the HashMap is not
 * thread-safe.
 */
package sdk.guide.core.receiver;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers the installs the guide started, by package, and the screen they were started from,
 * so that an install that completes later can be told apart from others.
 */
public final class InstallTracker {
    public static final InstallTracker shared = new InstallTracker();

    private final Map<String, SourceType> pending = new HashMap<>();
    private SourceType lastSource;

    public synchronized void track(NotInstalledPackage pkg, SourceType source) {
        // Tracking the same package again replaces its earlier source.
        pending.put(pkg.getPackageName(), source);
        lastSource = source;
    }

    /** The installer came back from this source without an install yet: it is still being watched. */
    public synchronized void track(SourceType source) {
        lastSource = source;
    }
}
