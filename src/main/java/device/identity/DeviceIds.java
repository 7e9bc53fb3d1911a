/*
 * Collects phone-level device identifiers and caches them in two layers: a static in-memory list
 * and a JSON array string in shared preferences. getDeviceIds checks memory, then preferences, and
 * only then reads the device through readDeviceIds. readDeviceIds needs READ_PHONE_STATE and tries
 * several id sources in a fixed order. filterDeviceIds falls back to the telephony manager's
 * single id when a source gives nothing usable. requestPhonePermission decides whether to open the
 * permission prompt activity, throttled by lastPromptTime, which callers maintain through
 * setLastPromptTime.
 */
package device.identity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.device.PermissionChecker;
import app.device.core.util.PrefConfig;
import app.device.ServiceLocator;
import app.device.ThreadUtils;

import app.prefs.SharedPrefs;
import app.core.AppContext;

import deviceid.SimDeviceIds;
import deviceid.SlotDeviceIds;
import deviceid.TelephonyDeviceIds;
import deviceid.OaidDeviceIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.interlaken.device.PhonePermissionActivity;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 读取设备级信息工具
 */
public class DeviceIds {

    /**
     * Shared across threads; every access here holds the DeviceIds class lock, and this class only
     * adds to it and never clears it.
     */
    public static final List<String> deviceIdCache = new ArrayList<>();
    public static long lastPromptTime = 0L; // 上次提示获取权限的时间
    /**
     * 获取设备ID列表，优先使用内存缓存和本地存储的结果
     */
    public static List<String> getDeviceIds(Context context) {

        // A memory hit returns a copy, so callers cannot change the cache.
        synchronized (DeviceIds.class) {
            if (!deviceIdCache.isEmpty()) {
                return new ArrayList<>(deviceIdCache);
            }
        }

        // A preferences hit also fills memory, so later calls skip the JSON parse.
        List<String> ids = loadCachedIds();
        if (!ids.isEmpty()) {
            synchronized(DeviceIds.class) {
                for (String i : ids) {
                    deviceIdCache.add(i);
                }
            }
            return ids;
        }


        // Only a non-empty read is cached and persisted. An empty result, such as when permission
        // is missing, is returned without being stored, so a later call reads the device again.
        ids = readDeviceIds(context);
        if (!ids.isEmpty()) {
            synchronized (DeviceIds.class) {
                for (String i : ids) {
                    deviceIdCache.add(i);
                }
            }

            saveCachedIds(ids);
        } else {
            ids = new ArrayList<>();
        }
        return ids;
    }

    /**
     * Parses the stored JSON array of strings. A missing or empty value gives an empty list, and a
     * JSONException is swallowed.
     */
    public static List<String> loadCachedIds() {
        List<String> ids = new ArrayList<>(3);
        String value = SharedPrefs.getString(AppContext.getContext(), PrefConfig.getPrefName(AppContext.getContext()), PrefConfig.deviceIdsKey, "");
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONArray array = new JSONArray(value);
                int s = array.length();
                for (int i=0; i<s; ++i) {
                    ids.add(array.getString(i));
                }
            } catch (JSONException ignored) {
            }
        }
        return ids;
    }

    public static void saveCachedIds(List<String> ids) {
        // Skipping empty input means an empty array is never written; loadCachedIds would read
        // that back as nothing cached anyway.
        if (ids == null || ids.isEmpty()) {
            return;
        }

        final JSONArray array = new JSONArray();
        for (String id : ids) {
            array.put(id);
        }

        SharedPrefs.putString(AppContext.getContext(), PrefConfig.getPrefName(AppContext.getContext()), PrefConfig.deviceIdsKey, array.toString());
    }

    public static List<String> readDeviceIds(Context context) {
        // Without READ_PHONE_STATE, no telephony call is made and an empty list is returned.
        if ((PermissionChecker.checkPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED)) {
            return new ArrayList<>();
        }
        List<String> result = new ArrayList<>(2);
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            List<String> deviceIds;

            // From API 22 the slot-based source is tried first. Both branches then try the OAID,
            // SIM and telephony sources in that order, and if none is available they use the
            // telephony manager's single id. The list from whichever source is available goes
            // through filterDeviceIds.
            if (Build.VERSION.SDK_INT >= 22) {
                SlotDeviceIds slotDeviceIds = new SlotDeviceIds(context);
                if (slotDeviceIds.isAvailable()) {
                    deviceIds = slotDeviceIds.getDeviceIds();
                    deviceIds = filterDeviceIds(telephonyManager, deviceIds);
                } else {
                    OaidDeviceIds oaidDeviceIds = new OaidDeviceIds();
                    if (oaidDeviceIds.isAvailable()) {
                        deviceIds = oaidDeviceIds.getDeviceIds();
                        deviceIds = filterDeviceIds(telephonyManager, deviceIds);
                    } else {
                        SimDeviceIds simDeviceIds = new SimDeviceIds(context);
                        if (simDeviceIds.isAvailable()) {
                            deviceIds = simDeviceIds.getDeviceIds();
                            deviceIds = filterDeviceIds(telephonyManager, deviceIds);
                        } else {
                            TelephonyDeviceIds telephonyDeviceIds = new TelephonyDeviceIds(context);
                            if (telephonyDeviceIds.isAvailable()) {
                                deviceIds = telephonyDeviceIds.getDeviceIds();
                                deviceIds = filterDeviceIds(telephonyManager, deviceIds);
                            } else {
                                deviceIds = Arrays.asList(telephonyManager.getDeviceId());
                            }
                        }
                    }
                }
            } else {
                OaidDeviceIds oaidDeviceIds = new OaidDeviceIds();
                if (oaidDeviceIds.isAvailable()) {
                    deviceIds = oaidDeviceIds.getDeviceIds();
                    deviceIds = filterDeviceIds(telephonyManager, deviceIds);
                } else {
                    SimDeviceIds simDeviceIds = new SimDeviceIds(context);
                    if (simDeviceIds.isAvailable()) {
                        deviceIds = simDeviceIds.getDeviceIds();
                        deviceIds = filterDeviceIds(telephonyManager, deviceIds);
                    } else {
                        TelephonyDeviceIds telephonyDeviceIds = new TelephonyDeviceIds(context);
                        if (telephonyDeviceIds.isAvailable()) {
                            deviceIds = telephonyDeviceIds.getDeviceIds();
                            deviceIds = filterDeviceIds(telephonyManager, deviceIds);
                        } else {
                            deviceIds = Arrays.asList(telephonyManager.getDeviceId());
                        }
                    }
                }
            }
            // Merging through a HashSet drops duplicates but loses source order. Empty ids and the
            // default telephony id are skipped here, and the default id is then put first.
            // Example: the sources give [A, B, A] and the default id is A; the set is {A, B}, the
            // loop adds only B, and the result is [A, B].
            Set<String> conversionSet = new HashSet<>(deviceIds);
            deviceIds = new ArrayList<>(deviceIds.size());
            String defaultDeviceId = telephonyManager.getDeviceId();
            for (String d : conversionSet) {
                if (!TextUtils.isEmpty(d) && !d.equals(defaultDeviceId)) {
                    result.add(d);
                }
            }

            if (!TextUtils.isEmpty(defaultDeviceId)) {
                result.add(0, defaultDeviceId);
            }
        } catch (Exception e) {
            // Any exception during the read discards partial results and yields an empty list.
            result = new ArrayList<>();
            e.printStackTrace();
        }

        return result;
    }

    @SuppressLint("MissingPermission")
    public static List<String> filterDeviceIds(TelephonyManager tm, List<String> deviceIdList) {
        // Returns the given list unchanged if at least one entry is non-empty, even when others
        // are empty. A null or all-empty list becomes a one-element list holding tm.getDeviceId();
        // that id may itself be null or empty and is then filtered out in readDeviceIds.
        if (deviceIdList != null) {
            for (String deviceId : deviceIdList) {
                if (!TextUtils.isEmpty(deviceId)) {
                    return deviceIdList;
                }
            }
        }
        return Arrays.asList(new String[]{tm.getDeviceId()});
    }
    /**
     * 弹出PhonePermissionActivity提示用户同意授权
     */
    public static void requestPhonePermission(boolean isSplashActivity) {
        // Returns without prompting in any of these cases: the app context is not ready, the
        // permission is already granted, the caller is not the splash screen, prompts are blocked,
        // a prompt is already pending or showing, or the last prompt was too recent.
        if(!AppContext.isReady()){
            return;
        }
        // 判断是否已经有权限
        int permissionState = PermissionChecker.checkPermission(AppContext.getContext(), Manifest.permission.READ_PHONE_STATE);
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (!isSplashActivity) {
            return;
        }
        if(ThreadUtils.isPromptBlocked()){
            return;
        }
        if(ThreadUtils.isPromptPending() || ThreadUtils.isPromptShowing()){
            return;
        }
        // 距上次提示不足15分钟时不再提示；时间差不大于0时照常提示
        if(System.currentTimeMillis()-lastPromptTime < 1000*60*15 && System.currentTimeMillis()-lastPromptTime > 0){
            return;
        }
        Intent intent = new Intent(AppContext.getContext(), PhonePermissionActivity.class);
        ServiceLocator.startActivity(AppContext.getContext(), intent,true);
    }

    public static long getLastPromptTime() {
        return lastPromptTime;
    }

    public static void setLastPromptTime(long lastPromptTime) {
        DeviceIds.lastPromptTime = lastPromptTime;
    }
}
