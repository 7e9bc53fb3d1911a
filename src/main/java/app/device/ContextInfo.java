package app.device;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Facts about the device that the app reads from its context.
 */
public class ContextInfo {

    /** Whether a SIM card is present: any SIM state other than absent or unknown. */
    public static boolean isSimInserted(Context context) {
        if (context == null) {
            return false;
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return false;
        }
        int state = manager.getSimState();
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    /** The SIM operator's MCC+MNC ("" when unknown). */
    public static String getOperatorCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null ? manager.getSimOperator() : "";
    }

    /** The SIM provider's country code ("" when unknown). */
    public static String getSimCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null ? manager.getSimCountryIso() : "";
    }

    /** The name of the mobile network operator, "" without one. */
    public static String getCarrierName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    // Members the activation request reads.

    /** Whether a SIM card is in, as the request's last flag. */
    public static boolean getInfo(Context context) {
        return isSimInserted(context);
    }

    /** The device's Android id. */
    public static String getUdid(Context context) {
        return DeviceIdUtil.readDeviceId(context);
    }

    /** The MAC of the first network interface that has one, else "". */
    public static String getMacAddress(Context context) {
        for (DeviceInfo.NetInterface netInterface : DeviceInfo.getNetInterfaces()) {
            if (netInterface.mac != null && !netInterface.mac.isEmpty()) {
                return netInterface.mac;
            }
        }
        return "";
    }
}
