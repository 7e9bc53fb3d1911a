/*
 * Adds full-screen overlay layouts to the root activity's decor view and removes them by view id.
 * attachView gives the overlay a generated id, adds it and calls onShow. detachView looks it up by
 * that id on the same root activity, calls onDismiss and removes it.
 */
package app.ui.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ui.base.BaseTouchLayout;

public class ViewAttachHelper {

    /**
     * Returns null when the activity is null, the decor view is unavailable or the factory returns
     * null; otherwise it returns the attached view.
     */
    public static <T extends BaseTouchLayout> T attachView(Activity context, ViewFactory<T> factory) {
        if (context == null) {
            return null;
        }
        // The generated id stays on the returned view; callers pass view.getId() to detachView
        // later.
        int viewId = View.generateViewId();
        Activity activity = ActivityUtil.getRootActivity(context);
        // Checking the decor view first means the factory is not invoked when there is nowhere to
        // attach.
        if (ActivityUtil.getDecorView2(activity) == null) {
            return null;
        }
        T view = factory.create(activity);
        if (view == null) {
            return null;
        }
        ViewGroup decorView = ActivityUtil.getDecorView2(activity);
        // Match-parent size with centered gravity makes the overlay cover the whole window.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);
        view.setId(viewId);
        decorView.addView(view);
        // onShow runs only after the view is in the hierarchy.
        view.onShow();
        return view;
    }

    public interface ViewFactory<T extends BaseTouchLayout> {
        T create(Activity rootActivity);
    }

    public static View findView(Activity activity, int viewId) {
        return activity.findViewById(viewId);
    }

    public static boolean hasView(Activity activity, int viewId) {
        View view = findView(activity, viewId);
        return view != null;
    }

    public static void detachView(Activity activity, final int viewId) {
        if (activity == null) {
            return;
        }
        // The lookup uses the root activity because attachView added the view to the root's decor
        // view.
        Activity rootActivity = ActivityUtil.getRootActivity(activity);
        // The cast throws ClassCastException if the id belongs to a view that is not a
        // BaseTouchLayout.
        BaseTouchLayout target = (BaseTouchLayout) findView(rootActivity, viewId);
        if (target == null) {
            return;
        }
        // onDismiss runs while the view is still attached, before it is removed from its parent.
        target.onDismiss();
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            parent.removeView(target);
        }
    }
}
