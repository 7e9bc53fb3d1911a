package deviceid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device-id SDK's per-SIM-slot source: the IMEI of each slot, read from the
 * platform's TelephonyManager (API 26+).
 */
public class SlotDeviceIds {
    private final TelephonyManager tm;

    public SlotDeviceIds(Context context) {
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public boolean isAvailable() {
        return tm != null && Build.VERSION.SDK_INT >= 26 && tm.getPhoneCount() > 0;
    }

    @SuppressLint("MissingPermission")
    public List<String> getDeviceIds() {
        List<String> ids = new ArrayList<>();
        for (int slot = 0; slot < tm.getPhoneCount(); slot++) {
            ids.add(tm.getImei(slot));
        }
        return ids;
    }
}
