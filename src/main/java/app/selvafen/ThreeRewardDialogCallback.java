/*
 * Watch-ad action on the three-reward dialog. It shows a rewarded ad in the three-reward slot and
 * hands the ad's close event to ThreeRewardShownCallback.
 */
package app.selvafen;

import app.ad.slot.AdSlot2;
import app.reward.dialog.CoinDialog;

public final class ThreeRewardDialogCallback implements CoinDialog.OnWatchAdListener {

    public final ThreeRewardTask task;

    public ThreeRewardDialogCallback(ThreeRewardTask task) {
        this.task = task;
    }

    @Override
    public void onWatchAd() {
        task.bridge.rewardDialogs.show(AdSlot2.LUCKY_REWARD_THREE_REWARD,
                new ThreeRewardShownCallback(this));
    }
}
