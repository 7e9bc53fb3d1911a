package deviceid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device-id SDK's SIM source: the MEID of each slot of a CDMA phone with a SIM
 * in, read from the platform's TelephonyManager.
 */
public class SimDeviceIds {
    private final TelephonyManager tm;

    public SimDeviceIds(Context context) {
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public boolean isAvailable() {
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY
                && tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA;
    }

    @SuppressLint("MissingPermission")
    public List<String> getDeviceIds() {
        List<String> ids = new ArrayList<>();
        for (int slot = 0; slot < tm.getPhoneCount(); slot++) {
            ids.add(tm.getMeid(slot));
        }
        return ids;
    }
}
