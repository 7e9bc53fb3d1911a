/*
 * A plain static counter with no locking; PropListener increments it before each patch handoff.
 */
package hotfix;

/** Counts the patch installs of this process; TinkerLoader resets it when Tinker is installed. */
public final class ProcessHelper {
    public static int patchesApplied;

    public static void reset() {
        patchesApplied = 0;
    }
}
