/*
 * Runnable that SelvaFenBridge posts to the UI thread to open a GiftBoxDialog for the given index.
 */
package app.selvafen;

import android.app.Dialog;

import app.reward.dialog.GiftBoxDialog;

public final class DialogShowTask implements Runnable {
    public final SelvaFenBridge bridge;
    public final int index;

    public DialogShowTask(SelvaFenBridge bridge, int index) {
        this.bridge = bridge;
        this.index = index;
    }

    @Override
    public void run() {
        Dialog dialog = new GiftBoxDialog(bridge.activity, index);
        dialog.show();
        // The dismiss listener is attached after show(), and it later calls receiveReward(false,
        // index) through DialogDismissListener.
        dialog.setOnDismissListener(new DialogDismissListener(this));
    }
}
