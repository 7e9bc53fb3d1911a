/*
 * Single-method callback that receives an AresTask when its owner invokes it.
 */
package app.ui.dialog;

import app.model.AresTask;

public interface DialogCallback {
    void onDialogReady(AresTask task);
}
