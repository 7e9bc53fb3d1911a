/*
 * Runs after the double-reward ad closes. It opens a coin dialog for twice the original amount, so
 * a count of 50 shows 100, and hands that dialog's finish event to the bridge. When the dialog is
 * dismissed, it reports receiveReward(true, doubled amount) to the activity and logs a
 * "double_reward" coin event.
 */
package app.selvafen;

import android.content.DialogInterface;

import app.ad.loader.RewardAdService;
import app.ads.EventTracker;
import app.reward.dialog.CoinDialog;
import reward.dialog.RewardDialog;

public final class DoubleRewardDismissListener implements RewardAdService.RewardDismissCallback {
    public final SelvaFenBridge bridge;
    public final int index;
    public DoubleRewardDismissListener(SelvaFenBridge bridge, int index) {
        this.bridge = bridge;
        this.index = index;
    }

    @Override
    public void onDismissed() {
        // Because the bridge is the finish listener, finishing this dialog leads to continueSpin
        // after the bridge's 300 ms delay.
        CoinDialog dialog2 = RewardDialog.showRewardDialog(bridge.activity, index * 2);
        dialog2.onFinishListener = bridge;
        dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The true flag marks this as the doubled payout, unlike the false passed by every
                // other path in this package.
                bridge.activity.receiveReward(true, index * 2);
                EventTracker.reportGetCoins("lucky_turntable_task",
                        String.valueOf(bridge.activity.getTaskId()),
                        bridge.activity.getFromSource(), "double_reward", String.valueOf(index * 2));
            }
        });
    }
}
