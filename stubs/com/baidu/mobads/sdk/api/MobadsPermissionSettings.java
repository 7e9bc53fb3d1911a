/* Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api), which no registry serves: what the app lets the SDK read. */
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    static boolean readDeviceId;
    static boolean location;
    static boolean storage;
    static boolean appList;

    public static void setPermissionReadDeviceID(boolean allowed) {
        readDeviceId = allowed;
    }

    public static void setPermissionLocation(boolean allowed) {
        location = allowed;
    }

    public static void setPermissionStorage(boolean allowed) {
        storage = allowed;
    }

    public static void setPermissionAppList(boolean allowed) {
        appList = allowed;
    }
}
