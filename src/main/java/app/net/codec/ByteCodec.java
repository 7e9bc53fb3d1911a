/*
 * Converts between an int and its 4 big-endian bytes: toBytes(0x01020304) gives {1, 2, 3, 4}, and
 * toInt reverses it.
 */
package app.net.codec;

/**
 * Ints as 4 big-endian bytes (the order DataInputStream reads), for the payload headers.
 */
public class ByteCodec {

    public static byte[] toBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static int toInt(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
    }
}
