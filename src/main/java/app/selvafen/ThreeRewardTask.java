/*
 * Runnable queued by selvaFenThree on the UI thread. It opens the three-reward dialog and keeps
 * the bridge and index so that the later ad callbacks can record the reward.
 */
package app.selvafen;

import app.reward.dialog.CoinDialog;
import reward.dialog.RewardDialog;

public final class ThreeRewardTask implements Runnable {
    public final SelvaFenBridge bridge;
    public final int index;

    public ThreeRewardTask(SelvaFenBridge bridge, int index) {
        this.bridge = bridge;
        this.index = index;
    }

    @Override
    public void run() {
        CoinDialog dialog1 = RewardDialog.showThreeRewardDialog(bridge.activity);
        // Only the watch-ad action is set, so the reward is recorded only after the ad closes.
        dialog1.onWatchAdListener = new ThreeRewardDialogCallback(this);
    }
}
