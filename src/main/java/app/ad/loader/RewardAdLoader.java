/*
 * Shows a rewarded ad for a slot, using an ad already pooled in RewardAdManager when there is one
 * and otherwise loading one through RewardLoadCallback. Both paths store the ad being shown in
 * rewardAd, show it with the slot's tag, remove it from the pool and request a replacement
 * preload. A verified reward clears rewardAd, and a dismissal calls the caller's callback.
 */
package app.ad.loader;

import android.content.Context;

import app.ad.slot.AdSlot2;
import ares.MessageHelper;
import app.ads.RewardAdManager;
import app.ad.callback.RewardVideoAdListener;
import ads.mediation.wrapper.AdTypeInfo;
import ads.mediation.wrapper.InterstitialAdWrapper;

public final class RewardAdLoader implements RewardAdService {
    public final Context context;
    /**
     * Set on each show path and cleared to null when the reward is verified, either by the
     * listener below or by RewardAdListener.
     */
    public InterstitialAdWrapper rewardAd;

    public RewardAdLoader(Context context) {
        this.context = context;
    }

    public final void show(AdSlot2 requestedSlot, RewardDismissCallback callback) {
        // A null slot falls back to VIDEO_REWARD_REWARD, so every later call on slot works on a
        // non-null value.
        AdSlot2 slot = requestedSlot != null ? requestedSlot : AdSlot2.VIDEO_REWARD_REWARD;
        MessageHelper.showToastAsync(this.context, "");
        // Use a cached ad when one is ready, otherwise load a new one.
        InterstitialAdWrapper cachedAd = RewardAdManager.getFirstAd(slot.getSlotId());
        // Readiness here means canRequest returning false. A non-null pooled ad for which
        // canRequest returns true takes the load path, the same as a missing ad.
        if (cachedAd != null && !cachedAd.canRequest()) {
            this.rewardAd = cachedAd;
            cachedAd.loadAd(new RewardVideoAdListener() {
                public final void onAdClicked() {
                }

                public final void onRewardVerified(AdTypeInfo info) {
                    RewardAdLoader.this.rewardAd = null;
                }

                public final void onAdDismissed() {
                    if (callback != null) {
                        callback.onDismissed();
                    }

                }

                public final void onAdShow() {
                }
            });
            this.rewardAd.showAd(slot.getTag());
            // Follows the same order as RewardLoadCallback.onLoaded: show the ad, remove it from
            // the pool, then request a preload for the same slot and placement.
            RewardAdManager.removeAd(slot.getSlotId(), this.rewardAd);
            RewardAdManager.preloadRewardAd(this.context, slot.getSlotId(), slot.getPlacementId());
        } else {
            // The same slot is passed as both slot and currentSlot, so the callback's tag and its
            // pool IDs come from one slot.
            RewardAdManager.loadRewardAd(this.context, slot.getSlotId(), slot.getPlacementId(), new RewardLoadCallback(this, callback, slot, slot));
        }

    }

    public final void showAgain(AdSlot2 slot, RewardDismissCallback callback) {
        // Runs the full show flow again, including the pool check, with no other difference.
        this.show(slot, callback);
    }

}
