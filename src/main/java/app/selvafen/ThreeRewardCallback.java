/*
 * Finish action on the first-reward dialog. It records the plain reward, asks the bridge to resume
 * the wheel after its delay, and clears the animation mask.
 */
package app.selvafen;

import app.reward.dialog.CoinDialog;

public final class ThreeRewardCallback implements CoinDialog.OnFinishListener {
    public final SelvaFenBridge bridge;
    public final int index;

    public ThreeRewardCallback(SelvaFenBridge bridge, int index) {
        this.bridge = bridge;
        this.index = index;
    }

    @Override
    public void onSpinFinished() {
        bridge.activity.receiveReward(false, index);
        bridge.onSpinFinished();
        bridge.activity.toggleAnimationMask(false);
    }
}
