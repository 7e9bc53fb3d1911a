/*
 * showDialog and dismissDialog call the dialog directly, so a null dialog throws. track closes the
 * nation code dialog through DialogUtils.dismiss, which accepts null and dialogs that are not
 * showing.
 */
package account.util;

import android.app.Dialog;

import account.ui.DialogUtils;
import app.account.flow.NationCodeDialog;

/**
 * Shows and closes the app's dialogs for their owners (the reward ad's loading dialog), and follows
 * a pick in the nation code dialog: the tapped nation is chosen, so the dialog closes and whoever
 * showed it reads getSelectedNation.
 */
public class NationCodeTracker {

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    public static void dismissDialog(Dialog dialog) {
        dialog.dismiss();
    }

    public static void track(NationCodeDialog dialog) {
        DialogUtils.dismiss(dialog);
    }
}
