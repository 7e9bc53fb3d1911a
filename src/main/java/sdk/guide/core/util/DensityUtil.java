/*
 * Converts by the context's display metrics, and sp also follows the user's font scale. Results
 * are unrounded floats: 16 dp at density 2.0 gives 32.0 px.
 */
package sdk.guide.core.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp and sp to pixels for the guide screens, by the display metrics of the given context.
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * dp2px and sp2px give the same results as dpToPx and spToPx.
     */
    public static float dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float sp2px(Context context, float sp) {
        return spToPx(context, sp);
    }
}
