/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), which no registry serves: no ad
 * network is reached. Only the members the app's GroMore adapters call. Started with an app id, it
 * has its config at once (on the main thread) and tells the registered callbacks.
 */
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GMMediationAdSdk {
    static final List<GMSettingConfigCallback> callbacks = new CopyOnWriteArrayList<>();
    static volatile boolean configLoaded;

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        callbacks.add(callback);
    }

    public static void initialize(Context context, GMAdConfig config) {
        if (TextUtils.isEmpty(config.appId)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            configLoaded = true;
            for (GMSettingConfigCallback callback : callbacks) {
                callback.configLoad();
            }
        });
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }
}
