/*
 * Supplies device identifiers, using "-1" to mark a value that could not be read, and builds a
 * fresh unique id on each call. getCachedDeviceId and getOaid swallow lookup exceptions.
 * generateUniqueId hashes a random UUID, the nano clock and the device id, and reads the system
 * ANDROID_ID entry when the device id is "-1".
 */
package app.hulk.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import app.core.AppContext;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.bun.mittmdid.help.MiitHelper;

public class DeviceIds {

    static {
        Collections.synchronizedSet(new HashSet<String>());
    }

    /**
     * Uses the first id in the returned list; a null list, an empty list, an empty first entry or
     * an exception all give "-1".
     */
    public static String getCachedDeviceId() {
        List<String> deviceIds = null;
        try {
            deviceIds = device.identity.DeviceIds.getDeviceIds(AppContext.getContext());
        } catch (Exception e) {

        }
        String deviceId = null;

        if (deviceIds != null && deviceIds.size() > 0) {
            deviceId = deviceIds.get(0);

        }
        if (TextUtils.isEmpty(deviceId)){
            return "-1";
        }
        return deviceId;
    }

    public static String getOaid() {
        String oaid = null;
        try {
          oaid = MiitHelper.getOAID();
        }catch (Exception e){

        }
         // "N/A" is treated the same as a missing value.
         if (oaid ==null || oaid.length() <=0 || oaid.equals("N/A")){
             return "-1";
         }
         return oaid;

    }


    /**
     * Because of the random UUID and nanoTime, two calls give different hashes even on the same
     * device.
     */
    public static String generateUniqueId() {
        Context context = AppContext.getContext();
        String uuid = UUID.randomUUID().toString();
        String time = String.valueOf(System.nanoTime());
        String deviceId = getCachedDeviceId();
        if (TextUtils.isEmpty(deviceId) || deviceId.equals("-1")){
            deviceId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return app.device.FileHashUtils.md5(uuid + time + deviceId);
    }
}
