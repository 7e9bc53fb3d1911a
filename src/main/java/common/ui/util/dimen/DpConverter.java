/*
 * Converts dp to whole pixels by rounding DensityUtil's float result, e.g. 2.5px gives 3.
 */
package common.ui.util.dimen;

import android.content.Context;

import sdk.guide.core.util.DensityUtil;

/**
 * dp to whole pixels, rounded.
 */
public final class DpConverter {
    private DpConverter() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(DensityUtil.dpToPx(context, dp));
    }
}
