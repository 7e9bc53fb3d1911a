/*
 * Guards dialog calls for screens whose activity may be closing. show skips a null dialog, one
 * already showing, or one whose context leads to a finishing activity. dismiss skips a null dialog
 * or one not showing. Both swallow any exception the dialog throws. isFinishing peels
 * ContextWrapper layers until it reaches an activity or a context that is not a wrapper.
 */
package account.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Shows and dismisses the account screens' dialogs without failing when the activity behind
 * them is finishing or gone.
 */
public class DialogUtils {

    public static void show(Dialog dialog) {
        if (dialog == null || dialog.isShowing() || isFinishing(dialog.getContext())) {
            return;
        }
        try {
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    public static void dismiss(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    public static boolean isFinishing(Context context) {
        // Each pass unwraps one layer; a context with no activity underneath ends on a non-wrapper
        // and yields false.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
