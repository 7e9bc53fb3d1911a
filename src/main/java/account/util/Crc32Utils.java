/*
 * Returns the unsigned CRC-32 of the bytes, from 0 to 4294967295, or -1 when computing it throws,
 * as it does on null input.
 */
package account.util;

import java.util.zip.CRC32;

public class Crc32Utils {
    public static long crc32(byte[] data) {
        try {
            CRC32 crc = new CRC32();
            crc.update(data);
            return crc.getValue();
        } catch (Exception e) {
            return -1;
        }
    }
}
