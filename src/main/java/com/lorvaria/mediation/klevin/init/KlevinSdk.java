/*
 * Starts the Klevin ad SDK once per process. The app key comes from the ad config, with the
 * manifest meta-data as a fallback. The flag is set only in the SDK's success callback, so
 * isKlevinInit stays false until then, and after an error a later init call tries again.
 */
package com.lorvaria.mediation.klevin.init;

import android.content.Context;
import android.text.TextUtils;

import ad.config.AdConfig;
import app.hulk.core.MetaDataUtils;

import com.tencent.klevin.KlevinConfig;
import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.listener.InitializationListener;

/**
 * Starts the Klevin SDK with the app key (cloud ad config first, then the manifest meta-data, as
 * BaiduInitHelper does); the adapters' loads wait until it has started.
 */
public class KlevinSdk {
    /**
     * volatile, so a write in the SDK callback is seen by any thread that later calls
     * isKlevinInit.
     */
    private static volatile boolean isInit;

    /** Does nothing once started or without an app key, so a later call can still start it. */
    public static void init(Context context) {
        if (isInit) {
            return;
        }
        String appKey = AdConfig.getInstance(context).getKlevinAppKey();
        if (TextUtils.isEmpty(appKey)) {
            appKey = MetaDataUtils.getMetaData(context, "com.klevin.sdk.appKey");
        }
        if (TextUtils.isEmpty(appKey)) {
            return;
        }
        // Passes the application context so the SDK holds no activity, and the app key is given as
        // the config's appId.
        KlevinManager.init(context.getApplicationContext(), new KlevinConfig.Builder().appId(appKey).build(),
                new InitializationListener() {
                    @Override
                    public void onSuccess() {
                        isInit = true;
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
    }

    public static boolean isKlevinInit() {
        return isInit;
    }
}
