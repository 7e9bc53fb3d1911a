/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: no ad
 * network is reached. Only the members the app's Pangle adapters and their helper call. Started with
 * an app id, it hands out the ad manager whose loaders answer on the main thread (see TTAdNative).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    /** The app id the SDK was started with, null before init. */
    static volatile String appId;

    public static void init(Context context, TTAdConfig config) {
        // The context goes unused here, unlike in the real init.
        appId = config.appId;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
