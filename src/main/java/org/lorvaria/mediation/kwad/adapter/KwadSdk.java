/*
 * Initializes the Kwad ad SDK once per process for the mediation adapters. init resolves the app
 * key through getKwMobiKey, calls KsAdSDK.init, raises the shared AdFlags flag and broadcasts a
 * completion intent, while sInitialized is the shared state that isKwInit reports.
 */
package org.lorvaria.mediation.kwad.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.hulk.core.MetaDataUtils;
import ad.config.AdConfig;
import ads.mediation.wrapper.AdFlags;
import ads.mediation.wrapper.HulkSdk;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

import java.util.concurrent.atomic.AtomicBoolean;

public class KwadSdk {
    public static final String TAG = "Hulk.KwadSdk";
    public static final boolean DEBUG = false;
    /**
     * Set before initialization starts and cleared when no key is found or init throws, so it
     * reads true while a call is running or after success; getAndSet lets one caller through at a
     * time.
     */
    public static AtomicBoolean sInitialized = new AtomicBoolean(false);
    public static String kwadAppKey;

    /**
     * Reads the key only while the field is empty, preferring AdConfig and falling back to the
     * manifest meta-data entry; the value found stays cached for later calls.
     */
    public static void getKwMobiKey(Context context) {
        if (TextUtils.isEmpty(kwadAppKey)) {
            kwadAppKey = AdConfig.getInstance(context).getKwadAppKey();
            if (!TextUtils.isEmpty(kwadAppKey)) {
                return;
            }

            kwadAppKey = MetaDataUtils.getMetaData(context, "com.kwad.sdk.appKey");
        }
    }

    public static final void init(Context context) {
        if (sInitialized.getAndSet(true)) {
            return;
        }
        try {
            if (TextUtils.isEmpty(kwadAppKey)) {
                getKwMobiKey(context);
            }
            if (!TextUtils.isEmpty(kwadAppKey)) {
                KsAdSDK.init(context, new SdkConfig.Builder()
                        .appId(kwadAppKey)
                        .appName(HulkSdk.getConfig().getAppName())
                        .showNotification(true) // 是否在通知栏显示下载进度
                        .debug(DEBUG) // 是否将日志输出至控制台
                        .build());
                AdFlags.setFlag(true);
                Intent intent = new Intent("android.intent.action.KW_INIT_COMPLETE");
                context.sendBroadcast(intent);
                return;
            }
            sInitialized.set(false);
            return;
        } catch (Exception e) {
            sInitialized.set(false);
            return;
        }
    }


    public static boolean isKwInit() {
        return sInitialized.get();
    }

}
