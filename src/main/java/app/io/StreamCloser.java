/*
 * Closes a Closeable, skipping null and ignoring IOException; unchecked exceptions from close
 * still propagate.
 */
package app.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams whose close errors don't matter to the caller.
 */
public class StreamCloser {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
