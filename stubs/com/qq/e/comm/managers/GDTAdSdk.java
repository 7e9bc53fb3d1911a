/*
 * Stand-in for the GDT (Tencent Youlianghui) ad SDK (com.qq.e), which no registry serves: no ad network
 * is reached. Only the members the app's GDT adapter and its helper call.
 */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    static String appId;

    /**
     * The context is dropped, and only the id is kept.
     */
    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }

    /** The app id the SDK was started with, null before init. */
    public static String getAppId() {
        return appId;
    }
}
