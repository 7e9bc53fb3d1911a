/*
 * Decides whether the app asks for the phone permission on its own and, if it does, starts that
 * request one second later on the UI thread. The switch starts true. A boolean in the
 * application's manifest meta-data can override it once, and setAutoRequestPermission can change
 * it directly. scheduleAutoPermissionRequest checks the switch together with a main-process check
 * before it posts the delayed request.
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.core.AppContext;
import app.device.ProcessUtils;
import device.identity.DeviceIds;

import bolts.Continuation;
import bolts.Task;

/**
 * 自动权限请求配置类（AutoPermissionConfig）
 * 功能：管理是否自动请求权限的开关逻辑。
 * 开关值可通过应用Meta配置 "Adjust.AutoRequestPermission" 覆盖。
 */
public class AutoPermissionConfig {
    public static boolean autoRequestPermission = true; // 自动请求权限开关（默认开启）
    public static boolean metaDataLoaded = false; // 配置加载标识（避免重复读取）

    /*** 从应用Meta配置中加载自动权限请求开关状态（优先使用配置，其次为默认值）*/
    public final static boolean loadAutoRequestPermission() {
        // metaDataLoaded is set only after a lookup that doesn't throw, so after a
        // NameNotFoundException the next call reads the meta-data again.
        if (!metaDataLoaded) {
            try {
                Context context = AppContext.getContext();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (packageInfo != null) {
                    Bundle bundle = packageInfo.applicationInfo.metaData;
                    if (bundle != null) { // 关键：判空避免NPE
                        // The current switch value is the fallback, so when the key is absent the
                        // switch keeps whatever it already holds (initially true).
                        boolean enabled = bundle.getBoolean( "Adjust.AutoRequestPermission", autoRequestPermission);
                        if (enabled != autoRequestPermission) {
                            autoRequestPermission = enabled;
                        }
                    }
                }
                metaDataLoaded = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return autoRequestPermission;
    }

    /**
     * If this runs before the first load, a key in the meta-data still overrides it later. Only a
     * missing key leaves this value in place.
     */
    public static void setAutoRequestPermission(boolean enabled) {
        AutoPermissionConfig.autoRequestPermission = enabled;
    }

    /**
     * Proceeds only when the current process name equals the package name, ignoring case, and the
     * switch is on. The permission request then runs after a 1000 ms bolts Task delay on
     * Task.UI_THREAD_EXECUTOR.
     */
    public static void scheduleAutoPermissionRequest(String channel) { // 参数未使用
        // 前置校验：确保在主进程执行，且自动请求权限开关开启
        if (ProcessUtils.getProcessName().equalsIgnoreCase(AppContext.getContext().getPackageName()) &&
                loadAutoRequestPermission()) {

            // 延迟1秒执行
            Task.delay(1000L).continueWith(new Continuation<Void, Object>() {
                @Override
                public Object then(Task<Void> task) throws Exception {
                    DeviceIds.requestPhonePermission(true);
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }
    
    /**
     * Whatever the three arguments are, this forwards to scheduleAutoPermissionRequest with a null
     * channel.
     */
    public static void requestPermissionWithDefaults(boolean useDefault, boolean enableFeature, String key) {
        scheduleAutoPermissionRequest(null);
    }
}
