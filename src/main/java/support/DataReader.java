/*
 * Reads big-endian values from a byte array, advancing a public position that starts at 0.
 */
package support;

import java.io.IOException;

/**
 * Reads big-endian values from a byte array and keeps its position.
 */
public class DataReader {

    public final byte[] data;
    public int position;

    public DataReader(byte[] data) {
        this.data = data;
    }

    public short readShort() throws IOException {
        // At position 3 of a 4-byte array only one byte remains, so this throws IOException and
        // position does not move.
        if (position + 2 > data.length) {
            throw new IOException("End of data");
        }
        // The first byte is the high one, and both are masked to unsigned before joining, so
        // 0x12,0x34 gives 0x1234 and 0xFF,0xFE gives (short) 0xFFFE, which is -2.
        short value = (short) (((data[position] & 0xFF) << 8) | (data[position + 1] & 0xFF));
        position += 2;
        return value;
    }
}
