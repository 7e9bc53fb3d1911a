/*
 * Helpers to reach the top-level activity and its window decor view.
 */
package app.ui.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ActivityUtil {

    /**
     * Walks up getParent() recursively until it reaches an activity that has no parent.
     */
    public static Activity getRootActivity(Activity activity) {
        if (activity.getParent() != null) {
            return getRootActivity(activity.getParent());
        }
        return activity;
    }

    public static ViewGroup getDecorView2(Activity activity) {
        // Any failure, such as a decor view that is not a FrameLayout, gives null instead of an
        // exception.
        try {
            FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
            return decorView;
        } catch (Throwable e) {
        }
        return null;
    }

}
