/*
 * Reports connectivity by handing off to DeviceInfo.isNetworkConnected, adding no logic.
 */
package app.device;

import android.content.Context;

/** Whether the device has a connected network. */
public class NetworkUtil {

    public static boolean isConnected(Context context) {
        return DeviceInfo.isNetworkConnected(context);
    }
}
