/*
 * Answers whether a SIM is inserted by handing off to ContextInfo.isSimInserted.
 */
package app.device;

import android.content.Context;

/** Whether a SIM card is in. */
public class SimUtil {

    public static boolean hasSim(Context context) {
        return ContextInfo.isSimInserted(context);
    }
}
