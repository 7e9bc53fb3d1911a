/*
 * Reports a gift box index to the lucky activity, as a non-double reward, when the gift box dialog
 * that DialogShowTask opened is dismissed.
 */
package app.selvafen;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final DialogShowTask task;

    public DialogDismissListener(DialogShowTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        task.bridge.activity.receiveReward(false, task.index);
    }
}
