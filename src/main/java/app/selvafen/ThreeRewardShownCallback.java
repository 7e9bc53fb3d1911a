/*
 * Runs when the three-reward ad closes and records the reward through receiveReward(false, index),
 * reaching the bridge and index through the dialog callback's task.
 */
package app.selvafen;

import app.ad.loader.RewardAdService;

public final class ThreeRewardShownCallback implements RewardAdService.RewardDismissCallback {

    public final ThreeRewardDialogCallback dialogCallback;

    public ThreeRewardShownCallback(ThreeRewardDialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void onDismissed() {
        dialogCallback.task.bridge.activity.receiveReward(false, dialogCallback.task.index);
    }
}
