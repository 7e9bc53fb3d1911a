/*
 * Holds one process-wide list of probes. All access is synchronized, so registration and reads can
 * come from different threads. getProbes returns a copy, so callers can iterate over it while more
 * probes are registered. Duplicates aren't rejected.
 */
package device.util;

import java.util.ArrayList;
import java.util.List;

import device.base.ProbeBase;

/** The probes the device guard runs, registered at its start (ProbeInit). */
public final class ProbeRegistry {
    static final ProbeRegistry INSTANCE = new ProbeRegistry();
    final List<ProbeBase> probes = new ArrayList<>();

    public static ProbeRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(ProbeBase probe) {
        probes.add(probe);
    }

    public synchronized List<ProbeBase> getProbes() {
        return new ArrayList<>(probes);
    }

    /** The registered probes' class names, which the device record lists. */
    public synchronized List<String> getProbeNames() {
        List<String> names = new ArrayList<>();
        for (ProbeBase probe : probes) {
            // Two probes of the same class give the same name twice.
            names.add(probe.getClass().getSimpleName());
        }
        return names;
    }
}
