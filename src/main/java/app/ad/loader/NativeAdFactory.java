/*
 * Creates a preloading native AdSession for a slot and placement pair, set up for one ad of size
 * NATIVE_TYPE_156_100 with a close delay of 300. It returns null when either ID is null or empty;
 * both native methods of AdLoader2 delegate here.
 */
package app.ad.loader;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.model.AdSize2;
import ads.mediation.wrapper.AdSession;
import ads.mediation.wrapper.BannerSettings;

public final class NativeAdFactory {

    @Nullable
    public static AdSession createNativeAd(@NonNull Context context, String slotId, String placementId) {
        if (!TextUtils.isEmpty(slotId) && !TextUtils.isEmpty(placementId)) {
            BannerSettings.BannerSettingsBuilder builder = new BannerSettings.BannerSettingsBuilder(AdSize2.NATIVE_TYPE_156_100);
            builder.setPreload(true);
            builder.setAdCount(1);
            builder.setCloseDelay(300);
            BannerSettings settings = builder.build();
            return new AdSession(context, slotId, placementId, settings);
        } else {
            return null;
        }
    }
}
