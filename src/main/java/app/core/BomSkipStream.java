/*
 * Wraps a stream with a three-byte pushback buffer, so skipBom can read the first three bytes and
 * return them when they are not a byte-order mark. skipBom must run before any other read.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/** Reads a text file past its UTF-8 byte-order mark, if it has one. */
public final class BomSkipStream extends PushbackInputStream {
    public BomSkipStream(InputStream in) {
        super(in, 3);
    }

    public void skipBom() throws IOException {
        byte[] head = new byte[3];
        int n = read(head, 0, 3);
        boolean bom = n == 3 && (head[0] & 0xff) == 0xEF && (head[1] & 0xff) == 0xBB && (head[2] & 0xff) == 0xBF;
        // A short read of fewer than three bytes counts as no mark. A -1 from an empty stream
        // leaves nothing to push back.
        if (!bom && n > 0) {
            unread(head, 0, n);
        }
    }
}
