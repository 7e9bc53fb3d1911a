/*
 * Reward-ad event listener that RewardLoadCallback attaches to a freshly loaded ad. A verified
 * reward clears the loader's rewardAd field, reached through the owning callback. A dismissal is
 * forwarded to the owner's dismiss callback when one was given.
 */
package app.ad.loader;

import app.ad.callback.RewardVideoAdListener;
import ads.mediation.wrapper.AdTypeInfo;

public final class RewardAdListener implements RewardVideoAdListener {
    public final RewardLoadCallback owner;

    public RewardAdListener(RewardLoadCallback owner) {
        this.owner = owner;
    }

    public final void onAdClicked() {
    }

    public final void onRewardVerified(AdTypeInfo info) {
        this.owner.loader.rewardAd = null;
    }

    public final void onAdDismissed() {
        if (this.owner.dismissCallback != null) {
            this.owner.dismissCallback.onDismissed();
        }
    }

    public final void onAdShow() {
    }


}
