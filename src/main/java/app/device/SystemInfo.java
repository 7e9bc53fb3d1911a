/*
 * LinkedHashMap keeps insertion order, so iteration yields release, sdk, id, incremental; the API
 * level is stored as its decimal string, e.g. "33".
 */
package app.device;

import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

/** The running system: its release, API level, build id and incremental version. */
public final class SystemInfo {
    public static Map<String, String> get() {
        Map<String, String> info = new LinkedHashMap<>();
        info.put("release", Build.VERSION.RELEASE);
        info.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        info.put("id", Build.ID);
        info.put("incremental", Build.VERSION.INCREMENTAL);
        return info;
    }
}
