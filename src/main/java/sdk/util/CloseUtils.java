/*
 * Closes a Closeable quietly: a null argument does nothing, and any Exception thrown by close is
 * swallowed.
 */
package sdk.util;

import java.io.Closeable;

/** Closes without throwing. */
public final class CloseUtils {
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
