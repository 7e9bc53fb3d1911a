/*
 * Builds ad objects from slot and placement IDs: native ads through NativeAdFactory, and
 * full-screen interstitials through an AdMetadata built here. Either kind comes back as null when
 * the slot ID or the placement ID is null or empty. The enum's single INSTANCE holds no state, so
 * callers use the static methods directly; InterstitialLauncher is one such caller.
 */
package app.ad.loader;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.slot.AdSlot2;
import app.ad.model.AdSize2;
import ads.mediation.wrapper.AdMetadata;
import ads.mediation.wrapper.AdSession;
import ads.mediation.wrapper.InterstitialAd2;

public enum AdLoader2 {
    INSTANCE;

    private AdLoader2() {
        new NativeAdFactory();
    }

    @Nullable
    public static AdSession createNativeAd(@NonNull Context context, String slotId, String placementId) {
        return NativeAdFactory.createNativeAd(context, slotId, placementId);
    }

    @Nullable
    public static InterstitialAd2 createInterstitialAd(@NonNull Context context, @NonNull AdSlot2 slot) {
        String slotId = slot.getSlotId();
        String placementId = slot.getPlacementId();
        // TextUtils.isEmpty treats null and "" alike, so a missing slot ID or a missing placement
        // ID gives null instead of an ad, and callers must check for null.
        if (!TextUtils.isEmpty(slotId) && !TextUtils.isEmpty(placementId)) {
            AdMetadata.Builder builder = new AdMetadata.Builder(AdSize2.TYPE_FULL_SCREEN);
            builder.setDeepLinkEnabled(true);
            AdMetadata metadata = builder.build();
            // The application context is passed instead of the caller's, so the ad does not hold
            // an Activity that was given as context.
            return new InterstitialAd2(context.getApplicationContext(), slotId, placementId, metadata);
        } else {
            return null;
        }
    }

    @Nullable
    public static AdSession createNativeAdForSlot(@NonNull Context context, @NonNull AdSlot2 slot) {
        // Follows the same null rule as createNativeAd, applied to the slot's own IDs.
        return NativeAdFactory.createNativeAd(context, slot.getSlotId(), slot.getPlacementId());
    }
}
