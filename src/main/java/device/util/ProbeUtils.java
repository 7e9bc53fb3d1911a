/*
 * Static helpers the probes use. The FlatBuffers writers use offset 0 for null strings and return
 * a null array for an empty list. The checks read CPU features, telephony, package features, su
 * files and permissions.
 */
package device.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.flatbuffers.FlatBufferBuilder;

import java.io.File;
import java.util.List;

import app.core.AppContext;

/** What the probes read of the device, and their FlatBuffers string helpers. */
public final class ProbeUtils {
    public static final boolean hasStringType = Build.VERSION.SDK_INT >= 20;
    /**
     * Camera2 arrived with Lollipop, API 21.
     */
    public static final boolean useCamera2Api = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    /** The string's offset, or 0 (the field left out) for null. */
    public static int writeString(FlatBufferBuilder fbb, String value) {
        return value == null ? 0 : fbb.createString(value);
    }

    /**
     * An empty list gives null rather than an empty array, so callers must handle null; a null
     * entry gets offset 0.
     */
    public static int[] writeStrings(FlatBufferBuilder fbb, List<String> values) {
        if (values.isEmpty()) {
            return null;
        }
        int[] offsets = new int[values.size()];
        for (int i = 0; i < offsets.length; i++) {
            offsets[i] = writeString(fbb, values.get(i));
        }
        return offsets;
    }

    public static byte toByte(boolean value) {
        return (byte) (value ? 1 : 0);
    }

    /** The CPU has a floating point unit ("fpu" on x86, "fp"/"vfp" on Arm). */
    public static boolean hasFpu(Context context) {
        String features = CpuInfo.features();
        // Looks for whole words in the padded string, e.g. " fp asimd " matches " fp " but "fphp"
        // alone would not.
        return features.contains(" fpu ") || features.contains(" fp ") || features.contains(" vfp ");
    }

    /** How many phone radios (SIM slots) the device has. */
    public static int getCount() {
        // Uses AppContext's context, since the method takes no Context.
        TelephonyManager telephony = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // 0 when the telephony service isn't available.
        return telephony == null ? 0 : telephony.getPhoneCount();
    }

    public static boolean isNfcSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
    }

    public static boolean hasBarometer(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_BAROMETER);
    }

    /** Root access: an su binary in one of the usual places. */
    public static boolean hasRac(Context context) {
        // Returns true at the first directory that holds a file named su.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/data/local/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getHardwareName() {
        return Build.HARDWARE;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Compares checkSelfPermission's result with PERMISSION_GRANTED.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
