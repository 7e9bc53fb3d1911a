/*
 * Handles the result of the fresh reward-ad load that WithdrawVideoDialog.loadAndShowRewardVideo
 * starts when no cached ad can be used. On success it follows the same steps as the cached-ad
 * path: release the old ad, store the new one, attach the dialog's listener, show it, cache it and
 * preload the next. On error it only shows a toast, provided the dialog still has a context.
 */
package reward.dialog;

import ads.mediation.wrapper.InterstitialAdWrapper;
import app.ad.slot.AdSlot2;
import app.ads.RewardAdManager;
import app.hulk.core.ErrorCode;
import ares.MessageHelper;

public final class WithdrawVideoLoadCallback implements RewardAdManager.RewardCallback {
    /**
     * The dialog whose ad, listener and loading flag are updated when the load finishes.
     */
    public final WithdrawVideoDialog dialog;

    public WithdrawVideoLoadCallback(WithdrawVideoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(ErrorCode errorCode) {
        if (dialog.context != null) {
            MessageHelper.showToastAsync(dialog.context, "广告加载重试失败");
        }
    }

    @Override
    public void onLoaded(InterstitialAdWrapper adWrapper) {
        // Any ad the dialog still holds is released and destroyed before the new one replaces it.
        if (WithdrawVideoDialog.getRewardedAd(this.dialog) != null) {
            WithdrawVideoDialog.getRewardedAd(this.dialog).loadAd(null);
            WithdrawVideoDialog.getRewardedAd(this.dialog).releaseLoader();
            WithdrawVideoDialog.getRewardedAd(this.dialog).destroyAd();
        }
        WithdrawVideoDialog.setRewardedAd(dialog, adWrapper);
        adWrapper.loadAd(WithdrawVideoDialog.getAdListener(this.dialog));
        // Marking the dialog as loading blocks further launches until the ad's dismissal clears
        // the flag.
        WithdrawVideoDialog.setLoading(this.dialog, true);
        adWrapper.showAd(AdSlot2.VIDEO_WITHDRAW.getTag());
        RewardAdManager.cacheAd(AdSlot2.VIDEO_WITHDRAW.getSlotId(), adWrapper);
        RewardAdManager.preloadRewardAd(dialog.context, AdSlot2.VIDEO_WITHDRAW.getSlotId(), AdSlot2.VIDEO_WITHDRAW.getPlacementId());
    }
}
