/*
 * Encodes a byte payload into the frame PayloadReader expects. The payload is raw-deflated and
 * passed through a XorByteStream built with the key. The resulting bytes get a 9-byte header made
 * of flag 4, their length and their CRC32. copyStream moves the data in chunks through one
 * 8192-byte buffer kept per thread in bufferCache.
 */
package app.ad.payload;

import app.net.codec.ByteCodec;
import app.net.codec.XorByteStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import app.io.StreamCloser;

public class PayloadWriter {

    public byte[] payload;
    /**
     * Each thread gets its own buffer, so copyStream calls on different threads never share one.
     */
    public static final ThreadLocal<byte[]> bufferCache = new ThreadLocal<byte[]>() {
        @Override
        public final byte[] initialValue() {
            return new byte[8192];
        }
    };

    public PayloadWriter(byte[] payload) {
        this.payload = payload;
    }

    /**
     * Copies until read returns -1 and closes neither stream; the caller owns both.
     */
    public static void copyStream(InputStream from, OutputStream to)
            throws IOException {
        final byte[] buffer = bufferCache.get();
        while (true) {
            int read = from.read(buffer);
            if (read == -1)
                return;
            to.write(buffer, 0, read);
        }
    }

    /**
     * Compresses the payload, XORs it with the key and prefixes the header.
     */
    public byte[] encode(byte key) {

        final InputStream input = new ByteArrayInputStream(payload);
        final XorByteStream xorOutputStream = new XorByteStream(payload.length / 3, key);

        final DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(
                xorOutputStream, new Deflater(Deflater.BEST_SPEED, true));
        byte[] bytes = null;
        try {
            copyStream(input, deflaterOutputStream);
            // now flush it
            deflaterOutputStream.finish();
            // finish writes the last compressed block and close flushes it through, so toByteArray
            // below sees the complete output.
            deflaterOutputStream.close();
            bytes = xorOutputStream.toByteArray();
        } catch (IOException e) {
            // An I/O failure is rethrown unchecked, which is why encode declares no exception.
            throw new IllegalStateException(e);
        } finally {
            StreamCloser.closeQuietly(input);
        }

        // size of the encoded payload
        final int droppedSize = bytes.length;
        // Compute checksum
        final CRC32 crc = new CRC32();
        crc.update(bytes);
        final int crcValue = (int) crc.getValue();

        // add header: flag, size and CRC
        bytes = encapsulateData(bytes, droppedSize, crcValue);
        return bytes;
    }

    /**
     * Builds [flag][size][crc][payload], taking four bytes from each ByteCodec array; e.g. 100
     * encoded bytes give a 109-byte result with the payload starting at offset 9.
     */
    private byte[] encapsulateData(byte[] bytes, int size, int crc) {
        // flag; byte 0
        byte flag = 4;
        byte[] initialPrefix = new byte[] {flag};
        // header; bytes 1-4 payload size
        byte[] rawLength = ByteCodec.toBytes(size);
        // header; bytes 5-8 crc
        byte[] rawCRC = ByteCodec.toBytes(crc);

        // fuse bytes of payload
        byte[] header = new byte[9];
        System.arraycopy(initialPrefix, 0, header, 0, 1);
        System.arraycopy(rawLength, 0, header, 1, 4);
        System.arraycopy(rawCRC, 0, header, 5, 4);
        final byte[] overall = new byte[bytes.length + header.length];
        System.arraycopy(header, 0, overall, 0, header.length);
        System.arraycopy(bytes, 0, overall, header.length, bytes.length);

        return overall;
    }

}
