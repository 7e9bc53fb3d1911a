package account.util;

import android.app.Dialog;

/**
 * Shows and closes the app's dialogs for their owners (the reward ad's loading dialog).
 */
public class NationCodeTracker {

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    public static void dismissDialog(Dialog dialog) {
        dialog.dismiss();
    }
}
