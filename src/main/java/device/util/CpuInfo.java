/*
 * readCpuInfo gives {cores, max kHz}, e.g. {8, 2000000}. features gives the CPU feature words that
 * ProbeUtils.hasFpu searches.
 */
package device.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** The CPU's core count and its highest clock in kHz (0 when the kernel doesn't tell it). */
public final class CpuInfo {
    public static int[] readCpuInfo(Context context) {
        int maxFreq = 0;
        // Reads the maximum clock of cpu0 only.
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            // An empty file gives a null line, and the trim then throws. That, like a non-numeric
            // value, is caught as a RuntimeException and leaves 0.
            maxFreq = Integer.parseInt(reader.readLine().trim());
        } catch (IOException | RuntimeException e) {
            // no cpufreq on this device
        }
        return new int[]{Runtime.getRuntime().availableProcessors(), maxFreq};
    }

    /** The "flags" or "Features" line of /proc/cpuinfo, or "". */
    static String features() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("flags") || line.startsWith("Features")) {
                    // Pads the text after the colon with spaces so whole words can be matched at
                    // both ends, e.g. "Features : fp asimd" gives "  fp asimd ", which contains "
                    // fp ". Only the first matching line is used.
                    return " " + line.substring(line.indexOf(':') + 1) + " ";
                }
            }
        } catch (IOException e) {
            ErrorLog.log(e);
        }
        // Reached when no line matches or reading fails.
        return "";
    }
}
