/*
 * Both values come straight from the platform's Build constants; the board version is parsed from
 * the bootloader string, not read as a number.
 */
package app.device;

import android.os.Build;

/** The board the device is built on. */
public final class HardwareInfo {
    public static String getBoardName() {
        return Build.BOARD;
    }

    /** The leading number of the bootloader's version, or 0 when it has none. */
    public static int getBoardVersion() {
        // The regex keeps at most four digits after any leading non-digits, e.g. "ab12345" gives
        // "1234"; no digits give an empty string.
        String digits = String.valueOf(Build.BOOTLOADER).replaceFirst("^\\D*(\\d{0,4}).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
