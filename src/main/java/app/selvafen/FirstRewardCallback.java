/*
 * Receive action on the first-reward dialog: it records the plain reward through
 * receiveReward(false, index) and clears the animation mask that selvaFenMoneyMulti turned on.
 */
package app.selvafen;

import app.reward.dialog.CoinDialog;

public final class FirstRewardCallback implements CoinDialog.OnReceiveListener {

    public final SelvaFenBridge bridge;
    public final int index;

    public FirstRewardCallback(SelvaFenBridge bridge, int index) {
        this.bridge = bridge;
        this.index = index;
    }

    @Override
    public void onReceive() {
        bridge.activity.receiveReward(false, index);
        bridge.activity.toggleAnimationMask(false);
    }
}
