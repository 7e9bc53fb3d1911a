/*
 * Classifies the device from Build.MANUFACTURER and the SDK level. Every check reads Build afresh,
 * so nothing keeps state.
 */
package app.permission;

import android.os.Build;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The ROM the guide runs on, by maker and release: which window type an overlay may use and
 * where the guide is shown.
 */
public final class OsCompat {
    /** Makers whose own ROMs (MIUI, EMUI, ColorOS, Funtouch, Flyme) move the permission pages. */
    static final List<String> VENDORS = Arrays.asList("xiaomi", "huawei", "honor", "oppo", "vivo", "meizu");

    static String maker() {
        // String.valueOf turns a null maker into the text "null". Lowercasing with Locale.ROOT
        // keeps the match against the list independent of the device language.
        return String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.ROOT);
    }

    public static boolean isVendorRom() {
        return VENDORS.contains(maker());
    }

    /** A vendor ROM before Android 8, which still lets apps draw toast windows. */
    public static boolean isLegacyVendorRom() {
        return isVendorRom() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }

    /** Android 10 and later list the phone state under the phone (calls) permission. */
    public static boolean isNewRom() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Flyme draws its permission pages above overlay windows, so the guide opens as a screen. */
    public static boolean isSpecialRom() {
        return "meizu".equals(maker());
    }

    /** A ROM whose pages the guide doesn't know, where it opens as a screen too. */
    public static boolean isOtherRom() {
        // The exact complement of isVendorRom, so every device is either one of the listed makers
        // or other.
        return !isVendorRom();
    }
}
