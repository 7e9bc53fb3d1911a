/*
 * Static helpers that convert dp to pixels, read the screen width from the display metrics, and
 * detach a view from its parent so it can be added elsewhere.
 */
package adsdk.mediation.core.ad.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen sizes and view helpers for the ad views.
 */
public class DisplayUtil {

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
     * + 0.5 = 28.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Takes the view out of its parent, if it has one, so that it can be added elsewhere. */
    public static void removeFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
