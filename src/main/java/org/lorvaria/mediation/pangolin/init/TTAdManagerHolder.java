/*
 * All state here is static and shared by every Pangle adapter: the cached key, an init flag, and
 * the last computed screen and express ad sizes. The most recent computeExpressAdWidth call
 * therefore decides the size that every adapter reads.
 */
package org.lorvaria.mediation.pangolin.init;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import ad.config.AdConfig;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import app.hulk.core.MetaDataUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTImage;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Starts the Pangle SDK once for the Pangle adapters with the app key (cloud ad config first, then
 * the manifest meta-data, as the other networks' helpers do), keeps the screen and express ad sizes
 * the adapters ask for, and turns the SDK's answers into the engine's.
 */
public class TTAdManagerHolder {
    /** The SDK's error code of a request that no ad fills. */
    public static final int NO_AD = 20001;
    public static String appKey;
    /**
     * Set only after TTAdSdk.init returns, and never reset.
     */
    public static final AtomicBoolean initSuccess = new AtomicBoolean(false);
    public static int widthPixels, heightPixels;
    public static int expressAdWidthDp, expressAdHeightDp;

    public static boolean getInitSuccess() {
        return initSuccess.get();
    }

    /** Without an app key it does nothing, so a later call can still start the SDK. */
    public static void init(Context context) {
        // getAppKey both looks up the key and caches it, and the SDK call then reads the cached
        // field.
        if (initSuccess.get() || TextUtils.isEmpty(getAppKey(context))) {
            return;
        }
        TTAdSdk.init(context.getApplicationContext(), new TTAdConfig.Builder().appId(appKey).build());
        initSuccess.set(true);
    }

    /**
     * A non-empty cached key skips both lookups. An empty result leaves the field empty, so the
     * lookup runs again on the next call.
     */
    public static String getAppKey(Context context) {
        if (TextUtils.isEmpty(appKey)) {
            appKey = AdConfig.getInstance(context).getPangolinAppKey();
            if (TextUtils.isEmpty(appKey)) {
                appKey = MetaDataUtils.getMetaData(context, "com.pangolin.sdk.appKey");
            }
        }
        return appKey;
    }

    /**
     * Stores the screen size in pixels in the static fields instead of returning it.
     */
    public static void getDisplayMetrics(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
    }

    public static int px2dip(Context context, float px) {
        // Adding 0.5 before truncation rounds the value. At density 3.0, 1080 px gives 360.5,
        // which truncates to 360. At 2.75, 1080 px gives 392.7, which becomes 393.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The express ad's size in dp: the width asked for (the screen's when none) less the margin, and
     * the height asked for (0: as the ad needs).
     */
    public static void computeExpressAdWidth(Context context, int margin, int width, int height) {
        // Example: width 0 and margin 20 on a 1080 px screen at density 3.0 give 360 - 20 = 340
        // dp.
        if (width == 0) {
            getDisplayMetrics(context);
            width = px2dip(context, widthPixels);
        }
        expressAdWidthDp = width - margin;
        expressAdHeightDp = height;
    }

    /** The SDK's no-ad answer is the engine's no fill; any other is unspecified, with the SDK's code and message. */
    public static ErrorCode getErrorCode(int code, String message) {
        AdErrorCode errorCode = code == NO_AD ? AdErrorCode.NETWORK_NO_FILL : AdErrorCode.UNSPECIFIED;
        // The detail joins the SDK's code and message, so 20001 and "no ad" give "20001,no ad".
        return new ErrorCode(errorCode.code, errorCode.message, code + "," + message, null);
    }

    public static String getImageUrlOrEmpty(TTImage image) {
        // Never returns null: a missing image or URL gives an empty string.
        return image == null || image.getImageUrl() == null ? "" : image.getImageUrl();
    }

    public static <T> T getOrNull(List<T> list, int index) {
        // A null list, a negative index or an index past the end all give null instead of
        // throwing.
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }
}
