/*
 * Base view for an overlay added directly through WindowManager. showWindow asks the subclass for
 * content, adds this layout as a full-screen translucent window and plays an optional enter
 * animation. hideWindow optionally plays an exit animation and then removes the window. The shown
 * flag guards both, so a repeated show or hide does nothing. Removal releases subclass resources
 * before notifying the DismissListener.
 */
package app.helper.ui.window;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class FloatWindow extends FrameLayout {
    public View contentView;
    public WindowManager.LayoutParams layoutParams;
    public DismissListener dismissListener;
    public Animator enterAnimator;
    public Animator exitAnimator;
    public WindowManager windowManager;
    public boolean shown;

    public FloatWindow(Context context) {
        super(context);
        // Taken once from the given context; every add and remove goes through this manager.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public abstract View createContentView();

    public void showWindow() {
        if (shown) {
            return;
        }
        // Set before setup so that a nested call returns early.
        shown = true;
        try {
            contentView = createContentView();
            // A null content view still shows an empty window.
            if (contentView != null) addView(contentView);
            layoutParams = createLayoutParams();
            // This add is the step that can throw, for example a WindowManager.BadTokenException.
            // The catch then checks getParent to tell whether the add happened.
            windowManager.addView(this, layoutParams);
            enterAnimator = createEnterAnimation();
            if (enterAnimator != null) {
                enterAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Dropping the reference marks the enter animation as finished.
                        enterAnimator = null;
                    }
                });
                enterAnimator.start();
            }
        } catch (Exception ignore) {
            // Not added to the window manager: a later showWindow tries again.
            if (getParent() == null) {
                shown = false;
                // Clearing the children lets the next try add a fresh createContentView result
                // without a leftover child.
                removeAllViews();
            }
        }
    }

    public abstract void releaseResources();

    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.windowAnimations = 0;
        // TYPE_SYSTEM_ALERT draws over other apps and needs the system overlay permission.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        return params;
    }

    public void hideWindow(boolean animation) {
        if (!shown) {
            return;
        }
        // Cleared before any animation, so a second hide during the exit animation does nothing.
        shown = false;
        if (animation) {
            exitAnimator = createExitAnimation();
        }
        // When not animating, or when no exit animator is returned, removal is immediate;
        // otherwise it waits for the animation to end.
        if (exitAnimator != null && animation) {
            exitAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    exitAnimator = null;
                    removeWindow();
                }
            });
            exitAnimator.start();
        } else {
            removeWindow();
        }
    }

    private void removeWindow() {
        // Releases subclass resources, removes this view and only then notifies the listener. An
        // exception at any step is swallowed and skips the steps after it, so the listener is not
        // told.
        try {
            releaseResources();
            windowManager.removeView(FloatWindow.this);
            if (dismissListener != null) {
                dismissListener.onDismissed();
            }
        } catch (Exception ignore) {

        }
    }

    public AnimatorSet createEnterAnimation() {
        // No animation by default; showWindow and hideWindow treat null as none.
        return null;
    }

    public AnimatorSet createExitAnimation() {
        return null;
    }

    public void dismissAnimated() {
        hideWindow(true);
    }

    public void dismissImmediately() {
        hideWindow(false);
    }

    public void setOnDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    public interface DismissListener {
        void onDismissed();
    }
}
