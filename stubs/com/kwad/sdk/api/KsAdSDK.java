/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which no registry serves: no ad network is
 * reached. Only the members the app's Kuaishou adapters call.
 */
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    static Context context;
    static SdkConfig config;
    static KsLoadManager loadManager;

    public static void init(Context context, SdkConfig config) {
        KsAdSDK.context = context.getApplicationContext();
        KsAdSDK.config = config;
        loadManager = new KsLoadManager();
    }

    /** Null until init ran. */
    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
