package deviceid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device-id SDK's plain telephony source: the phone's own IMEI and MEID, read from
 * the platform's TelephonyManager.
 */
public class TelephonyDeviceIds {
    private final TelephonyManager tm;

    public TelephonyDeviceIds(Context context) {
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public boolean isAvailable() {
        return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    @SuppressLint("MissingPermission")
    public List<String> getDeviceIds() {
        List<String> ids = new ArrayList<>();
        ids.add(tm.getImei());
        ids.add(tm.getMeid());
        return ids;
    }
}
