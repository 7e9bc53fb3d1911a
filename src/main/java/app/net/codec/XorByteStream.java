/*
 * In-memory output stream that XORs every written byte with a fixed key before storing it.
 * toByteArray and toString return the stored XOR'd bytes, and passing them through another stream
 * with the same key restores the input, since x ^ k ^ k = x.
 */
package app.net.codec;

import java.io.OutputStream;
import java.util.Arrays;

public class XorByteStream extends OutputStream {


    /**
     * Only the first count bytes of buf hold written data.
     */
    public byte buf[];
    public int count;
    public byte key;

    /**
     * A negative size throws; zero is allowed, and the buffer grows on the first write.
     */
    public XorByteStream(int size, byte key) {
        if (size >= 0) {
            this.buf = new byte[size];
            this.key = key;
        } else {
            throw new IllegalArgumentException("Negative initial size: " + size);
        }
    }


    /**
     * A negative minCapacity means count plus the write length overflowed int.
     */
    public static int hugeCapacity(int minCapacity) {
        if (minCapacity < 0) { // overflow
            throw new OutOfMemoryError();
        }
        return (minCapacity > MAX_ARRAY_SIZE) ?
                Integer.MAX_VALUE :
                MAX_ARRAY_SIZE;
    }

    public final void ensureCapacity(int minCapacity) {
        if (minCapacity - buf.length > 0)
            grow(minCapacity);
    }

    /**
     * Capacity doubles unless the need is larger, e.g. a 16-byte buffer needing 20 grows to 32 but
     * needing 40 grows to 40; past MAX_ARRAY_SIZE, hugeCapacity decides.
     */
    public final void grow(int minCapacity) {
        int oldCapacity = buf.length;
        int newCapacity = oldCapacity << 1;
        if (newCapacity - minCapacity < 0)
            newCapacity = minCapacity;
        if (newCapacity - MAX_ARRAY_SIZE > 0)
            newCapacity = hugeCapacity(minCapacity);
        buf = Arrays.copyOf(buf, newCapacity);
    }

    public synchronized byte[] toByteArray() {
        return Arrays.copyOf(buf, count);
    }

    @Override
    public synchronized String toString() {
        // Decodes the XOR'd bytes with the platform default charset, not the original text.
        return new String(buf, 0, count);
    }


    @Override
    public void write(int b) {
        ensureCapacity(count + 1);
        // E.g. with key 0x0F, input 0x31 is stored as 0x3E.
        buf[count] = (byte) (b ^ key);
        count += 1;
    }

    @Override
    public synchronized void write(byte[] b, int off, int len) {
        // Rejects any range that falls outside b before the buffer grows.
        if (off < 0 || off > b.length || len < 0 ||
                off + len - b.length > 0) {
            throw new IndexOutOfBoundsException();
        }
        ensureCapacity(count + len);

        for (int i = 0; i < len; i++) {
            buf[count + i] = (byte) (b[off + i] ^ key);
        }
        count += len;
    }

    /**
     * Does nothing, so writes still work after close.
     */
    @Override
    public void close() {
    }

    /**
     * Largest capacity grow asks for by doubling; larger needs go through hugeCapacity.
     */
    private static final int MAX_ARRAY_SIZE = Integer.MAX_VALUE - 8;
}
