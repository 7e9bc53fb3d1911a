/*
 * Expands raw DEFLATE data into a byte array.
 */
package app.net.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class InflateUtil {

    public static byte[] inflate(byte[] data) {
        // Inflater(true) selects nowrap mode, which expects raw deflate with no zlib header or
        // checksum, so zlib-wrapped input fails.
        InflaterInputStream inflaterInputStream = new InflaterInputStream(
                new ByteArrayInputStream(data), new Inflater(true));
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(2048);
        try {
            // Read errors, including corrupt data reported as ZipException, are rethrown as
            // IllegalStateException; the stream is closed quietly in finally either way.
            com.google.common.io.ByteStreams.copy(inflaterInputStream, outputStream);
            return outputStream.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            com.google.common.io.Closeables.closeQuietly(inflaterInputStream);
        }
    }
}
