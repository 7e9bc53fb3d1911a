/*
 * Helpers for screens: init lets a screen's content run under a clear status bar,
 * getStatusBarHeight gives the inset that callers pad by, and dpToPx converts sizes.
 */
package app.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

/** Screen set-up: each screen draws under a transparent status bar; sizes in dp and the bar's height. */
public final class AppInitializer {
    public static final AppInitializer instance = new AppInitializer();
    public static final AppInitializer Companion = instance;

    public static void init(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN draws content behind the bar, and LAYOUT_STABLE keeps the insets fixed
        // when bars show or hide.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static int dpToPx(Context context, float dp) {
        // The cast truncates: 10 dp at density 2.75 is 27.5 and becomes 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getStatusBarHeight(Context context) {
        // getIdentifier gives 0 when the system has no such dimension, and the method then returns
        // 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id != 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
