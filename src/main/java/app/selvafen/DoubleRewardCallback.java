/*
 * Runs when the user asks to double a first reward. It shows a rewarded ad in the double-reward
 * slot, and DoubleRewardDismissListener takes over when the ad closes.
 */
package app.selvafen;

import app.ad.slot.AdSlot2;
import app.reward.dialog.CoinDialog;

public final class DoubleRewardCallback implements CoinDialog.OnWatchAdListener {
    public final SelvaFenBridge bridge;
    public final int index;

    public DoubleRewardCallback(SelvaFenBridge bridge, int index) {
        this.bridge = bridge;
        this.index = index;
    }

    @Override
    public void onWatchAd() {
        bridge.rewardDialogs.show(AdSlot2.LUCKY_REWARD_DOUBLE_REWARD,
                new DoubleRewardDismissListener(bridge, index));
        // The animation mask is turned off as soon as the ad is requested, without waiting for the
        // ad to close.
        bridge.activity.toggleAnimationMask(false);
    }
}
