/*
 * Finds the Activity behind a view by walking up its parent chain, and reports that activity's
 * class name.
 */
package app.hulk.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class ActivityUtils {

    /**
     * Tests each view's own context, then moves to the parent while the parent is a View; a
     * non-View parent ends the walk with null. A context that only wraps an activity does not
     * match. Any exception, including one from a null view, also gives null.
     */
    public static Activity getActivity(View view) {
        try {
            while (true) {
                Context context = view.getContext();
                if (context instanceof Activity) {
                    return (Activity) context;
                }

                if (view.getParent() != null &&
                        view.getParent() instanceof View) {
                    view = (View) view.getParent();
                } else {
                    break;
                }

            }
        } catch (Exception e) {

        }
        return null;
    }

    public static String getActivityName(Activity activity) {

        return activity.getClass().getName();
    }

    /**
     * Returns null when no activity is found.
     */
    public static String getActivityName(View view) {
        Activity activity = getActivity(view);
        if (activity == null) return null;
        return getActivityName(activity);
    }

}
