/*
 * Keeps the SDK key and an init flag in static fields that all GDT adapters share. Adapters call
 * checkInit before a load, and the static helpers map the SDK's errors and ads into the engine's
 * types.
 */
package org.lorvaria.mediation.gdtunion.uitls;

import android.content.Context;
import android.text.TextUtils;

import ad.config.AdConfig;
import app.ad.sdk.tracking.resolve.ResolveAdData;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import app.hulk.core.MetaDataUtils;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Starts the GDT SDK with the app key (cloud ad config first, then the manifest meta-data, as
 * BaiduInitHelper does), and turns the SDK's answers into the engine's.
 */
public class GDTHelper {
    /**
     * Cached once found. When it is set beforehand, the config and manifest lookups are skipped.
     */
    public static String appKey;
    public static AtomicBoolean isInit = new AtomicBoolean(false);

    /** Runs once; without an app key it does nothing, so a later call can still start the SDK. */
    public static void init(Context context) {
        if (isInit.get()) {
            return;
        }
        // The cloud config wins; the manifest value is read only when the config gives nothing.
        if (TextUtils.isEmpty(appKey)) {
            appKey = AdConfig.getInstance(context).getGdtAppKey();
            if (TextUtils.isEmpty(appKey)) {
                appKey = MetaDataUtils.getMetaData(context, "com.gdt.sdk.appKey");
            }
        }
        if (TextUtils.isEmpty(appKey)) {
            return;
        }
        // The flag is set before the SDK call, so a second init returns early even if that call
        // throws.
        isInit.set(true);
        // The application context is passed so that the SDK holds no activity.
        GDTAdSdk.init(context.getApplicationContext(), appKey);
    }

    /** Before a load: starts the SDK if it has not started yet. */
    public static void checkInit(Context context) {
        init(context);
    }

    /** The SDK's no-ad answer (5004) is the engine's no fill; any other keeps the SDK's code and message. */
    public static ErrorCode getErrorCode(AdError adError) {
        if (adError.getErrorCode() == 5004) {
            return new ErrorCode(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.message);
        }
        // For example, code 4001 with its message becomes ErrorCode("4001", message).
        return new ErrorCode(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
    }

    /** The SDK's ad tells nothing of its creative, so the data stays empty. */
    public static Builder parseGDTInterstitialFullInfo(UnifiedInterstitialAD ad) {
        return new Builder();
    }

    public static class Builder {
        /**
         * Created empty together with the builder; build returns this same instance every time.
         */
        final ResolveAdData data = new ResolveAdData();

        public ResolveAdData build() {
            return data;
        }
    }
}
