package account.util;

import account.ui.DialogUtils;
import app.account.flow.NationCodeDialog;

/**
 * Follows a pick in the nation code dialog: the tapped nation is chosen, so the dialog closes and
 * whoever showed it reads getSelectedNation.
 */
public class NationCodeTracker {

    public static void track(NationCodeDialog dialog) {
        DialogUtils.dismiss(dialog);
    }
}
