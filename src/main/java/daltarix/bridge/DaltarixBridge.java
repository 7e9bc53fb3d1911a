package daltarix.bridge;

import org.corelab.daltarix.Daltarix;

/**
 * Static entry that forwards the enabled check to Daltarix.
 */
public class DaltarixBridge {

    public static boolean isEnabled() {
        return Daltarix.a.a();
    }
}
