/*
 * The preference file name is the package name plus "_device", e.g. "com.example.app_device".
 */
package app.device.core.util;

import android.content.Context;

/** Where the device module keeps its values. */
public class PrefConfig {
    public static final String deviceIdsKey = "device_ids";

    public static String getPrefName(Context context) {
        return context.getPackageName() + "_device";
    }
}
