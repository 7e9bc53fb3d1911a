/*
 * Records the reward through receiveReward(false, index) when the multi-reward dialog opened by
 * selvaFenMoneyMulti is dismissed.
 */
package app.selvafen;

import android.content.DialogInterface;

public final class FirstRewardDismissListener implements DialogInterface.OnDismissListener {

    public final SelvaFenBridge bridge;
    public final int index;

    public FirstRewardDismissListener(SelvaFenBridge bridge, int index) {
        this.bridge = bridge;
        this.index = index;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        bridge.activity.receiveReward(false, index);
    }
}
