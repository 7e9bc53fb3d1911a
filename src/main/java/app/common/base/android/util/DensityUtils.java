/*
 * Converts dp to whole pixels with the system display density. dp2px is the same conversion.
 */
package app.common.base.android.util;

import android.content.res.Resources;

/** dp to pixels on the screen's density. */
public final class DensityUtils {

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }
}
