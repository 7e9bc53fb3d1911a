/*
 * Runs independent device probes and returns raw ints instead of booleans, so each hit can be
 * logged or combined. Every probe absorbs its own failure: a missing file, package, field or
 * permission reads as no hit (0) instead of throwing. installed and fileContains are the shared
 * helpers for the package and file checks.
 */
package guard.core.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Map;

/**
 * Device probes; each flag is 1 when its probe hits, else 0.
 */
public class CpuInfo {
    /** Exception stack, installer, process map. */
    public static int[] getXposedFlags(Context context) {
        int[] flags = new int[3];
        // Walks the current thread's own stack, so a hit means a frame with that class prefix is
        // on the call path at this moment.
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            if (e.getClassName().startsWith("de.robv.android.xposed")) {
                flags[0] = 1;
            }
        }
        flags[1] = installed(context, "de.robv.android.xposed.installer") ? 1 : 0;
        flags[2] = fileContains("/proc/self/maps", "XposedBridge") ? 1 : 0;
        return flags;
    }

    /** Binders in the ServiceManager's cache that were replaced by a java.lang.reflect.Proxy. */
    public static int countHookedBinders(Context context) {
        int count = 0;
        try {
            // Reads the hidden sCache map by reflection; any failure, including a missing field,
            // leaves the count at 0.
            Field cache = Class.forName("android.os.ServiceManager").getDeclaredField("sCache");
            cache.setAccessible(true);
            for (Object binder : ((Map<?, ?>) cache.get(null)).values()) {
                // A proxy class here means the cached binder was swapped for a dynamic proxy.
                if (binder != null && Proxy.isProxyClass(binder.getClass())) {
                    count++;
                }
            }
        } catch (Throwable ignored) {
        }
        return count;
    }

    /** Pipe, genymotion, build, system, IMSI, net_operator, Eth0. */
    public static int[] getVmFlags(Context context) {
        int[] flags = new int[7];
        // Each flag is set on its own; e.g. a device with the pipe file and a generic fingerprint
        // gives 1 at index 0 and 1 at index 2.
        flags[0] = new File("/dev/qemu_pipe").exists() || new File("/dev/socket/qemud").exists() ? 1 : 0;
        flags[1] = String.valueOf(Build.MANUFACTURER).contains("Genymotion") ? 1 : 0;
        flags[2] = String.valueOf(Build.FINGERPRINT).startsWith("generic")
                || String.valueOf(Build.MODEL).contains("Android SDK built for") ? 1 : 0;
        flags[3] = new File("/system/lib/libc_malloc_debug_qemu.so").exists() ? 1 : 0;
        // phone is null when there is no telephony service, which leaves flags 4 and 5 at 0.
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Reading the subscriber id needs a permission; when it is refused, flag 4 stays 0.
        try {
            flags[4] = phone != null && "310260000000000".equals(phone.getSubscriberId()) ? 1 : 0;
        } catch (SecurityException ignored) {
        }
        flags[5] = phone != null && "Android".equals(phone.getNetworkOperatorName()) ? 1 : 0;
        // Hits only when eth0 appears in the routing table and no wlan0 interface exists.
        flags[6] = fileContains("/proc/net/route", "eth0") && !new File("/sys/class/net/wlan0").exists() ? 1 : 0;
        return flags;
    }

    static boolean installed(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static boolean fileContains(String path, String text) {
        try {
            // Reads the whole file into memory with the platform charset; any I/O error counts as
            // not found.
            return new String(Files.readAllBytes(new File(path).toPath())).contains(text);
        } catch (Exception e) {
            return false;
        }
    }
}
