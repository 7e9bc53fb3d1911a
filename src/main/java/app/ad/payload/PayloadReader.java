/*
 * Decodes a framed binary payload back into an object. A 9-byte header (a flag byte, a 4-byte size
 * and a 4-byte CRC) is read from either the stream field or the data array. The CRC is checked
 * over the still-encoded bytes, then the key XOR is undone, and the bytes are inflated and passed
 * to ResponseParser with the type field. It reverses PayloadWriter.encode, which deflates, XORs
 * and then checksums, so the steps here must run in the opposite order.
 */
package app.ad.payload;

import android.util.Log;

import app.net.codec.ByteCodec;
import app.net.codec.InflateUtil;
import app.net.codec.ResponseParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.CRC32;

public class PayloadReader {
    public byte[] data;
    public Class<?> type;
    public InputStream stream;

    public PayloadReader(final byte[] data, Class<?> type) {
        this.data = data;
        this.type = type;
    }

    /**
     * Checks the CRC, undoes the XOR with the key, decompresses the payload
     * and parses it into the given type.
     */
    public Object decode(byte key) throws IOException {

        byte[] ciphertext = null;
        // checksum taken from the header
        int crcValue = 0;

        // IO stream assignment
        if (stream != null) {
            DataInputStream dataInputStream = new DataInputStream(stream);
            // flag; byte 0
            dataInputStream.readByte();
            // header; bytes 1-4 payload size
            int rawSize = dataInputStream.readInt();
            // header; bytes 5-8 crc
            crcValue = dataInputStream.readInt();
            // encoded payload
            ciphertext = readPayload(dataInputStream, rawSize);
        }

        // byte array assignment
        if (data != null) {
            // header; bytes 1-4 payload size
            byte[] rawLength = Arrays.copyOfRange(data, 1, 5);
            // This branch runs after the stream branch, so when both stream and data are set, the
            // array's header and payload replace the stream's. The payload here is every byte
            // after offset 8.
            ByteCodec.toInt(rawLength);
            // header; bytes 5-8 crc
            byte[] rawCRC = Arrays.copyOfRange(data, 5, 9);
            crcValue = ByteCodec.toInt(rawCRC);
            // encoded payload
            ciphertext = Arrays.copyOfRange(data, 9, data.length);
        }

        // Check CRC
        final CRC32 crc = new CRC32();
        crc.update(ciphertext);
        // getValue() holds an unsigned 32-bit value in a long, and casting it to int keeps the
        // same bits the writer stored, e.g. 0xFFFFFFFF becomes -1 on both sides. A mismatch
        // returns null, so a caller gets null, a parsed object or raw bytes.
        if (crcValue != (int) crc.getValue()) {
            return null;
        }

        // undo the XOR with the key
        for (int i = 0; i < ciphertext.length; i++) {
            // The XOR runs in place. In the array path, ciphertext is a copy from copyOfRange, so
            // data itself stays unchanged.
            ciphertext[i] ^= key;
        }

        // decompress the payload
        final byte[] data = InflateUtil.inflate(ciphertext);

        try {
            return ResponseParser.parseResponse(data, type);
        } catch (Exception e) {
            Log.e("parse flatbuffers error", e.getLocalizedMessage());
            // When parsing fails, the inflated bytes are returned instead of a typed object, so
            // callers must check the class of the result.
            return data;
        }
    }

    /**
     * Reads exactly size bytes in reads of up to 8192 each, e.g. 20000 bytes arrive as 8192, 8192
     * and 3616 or in smaller pieces. A negative size throws IOException, and an early end of
     * stream throws EOFException.
     */
    private static byte[] readPayload(DataInputStream in, int size) throws IOException {
        if (size < 0) {
            throw new IOException("Invalid payload size: " + size);
        }
        final byte[] buffer = new byte[8192];
        // The starting capacity is capped at the buffer length, so a large size from the header
        // does not allocate up front; the stream grows as bytes arrive.
        final ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, buffer.length));
        int remaining = size;
        while (remaining > 0) {
            int read = in.read(buffer, 0, Math.min(buffer.length, remaining));
            if (read == -1) {
                throw new EOFException();
            }
            out.write(buffer, 0, read);
            remaining -= read;
        }
        return out.toByteArray();
    }

}
