/*
 * Load-result handler that RewardAdLoader passes to RewardAdManager.loadRewardAd. On success it
 * stores the ad in the loader, attaches a RewardAdListener and shows the ad, then removes it from
 * the pool and requests a preload. On error it shows a toast.
 */
package app.ad.loader;

import app.ad.slot.AdSlot2;
import ares.MessageHelper;
import app.ads.RewardAdManager;
import app.hulk.core.ErrorCode;
import ads.mediation.wrapper.InterstitialAdWrapper;

public final class RewardLoadCallback implements RewardAdManager.RewardCallback {
    /**
     * Supplies the slot and placement IDs for pool removal and preload, while slot supplies the
     * tag given to showAd; RewardAdLoader passes the same slot for both.
     */
    public final AdSlot2 currentSlot;
    /**
     * The only constructor sets this to true, so onLoaded always shows the ad and onError always
     * shows the toast.
     */
    public final boolean showAfterLoad;
    public final AdSlot2 slot;
    public final RewardAdService.RewardDismissCallback dismissCallback;
    public final RewardAdLoader loader;

    public RewardLoadCallback(RewardAdLoader loader, RewardAdService.RewardDismissCallback dismissCallback, AdSlot2 slot, AdSlot2 currentSlot) {
        this.loader = loader;
        this.dismissCallback = dismissCallback;
        this.showAfterLoad = true;
        this.slot = slot;
        this.currentSlot = currentSlot;
    }

    public final void onLoaded(InterstitialAdWrapper loadedAd) {
        this.loader.rewardAd = loadedAd;
        // The listener is attached before showAd, so reward and dismiss events from this show
        // reach the loader and the dismiss callback.
        loadedAd.loadAd(new RewardAdListener(this));
        if (this.showAfterLoad) {
            loadedAd.showAd(this.slot.getTag());
            RewardAdManager.removeAd(this.currentSlot.getSlotId(), loadedAd);
            RewardAdManager.preloadRewardAd(this.loader.context, this.currentSlot.getSlotId(), this.currentSlot.getPlacementId());
        }

    }

    public final void onError(ErrorCode error) {
        if (this.showAfterLoad) {
            MessageHelper.showToastAsync(this.loader.context, "");
        }

    }
}
