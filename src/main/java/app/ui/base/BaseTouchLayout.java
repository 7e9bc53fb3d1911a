/*
 * FrameLayout base for overlays, with abstract show and dismiss hooks, that by default consumes
 * every touch it receives.
 */
package app.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public abstract class BaseTouchLayout extends FrameLayout {
    public abstract void onDismiss();

    public abstract void onShow();

    public BaseTouchLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // While consumesTouch returns true, touches stop here and never reach FrameLayout's own
        // handling.
        if (consumesTouch()) {
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Subclasses override this to return false, which lets touches fall through to the standard
     * FrameLayout behavior.
     */
    public boolean consumesTouch() {
        return true;
    }
}
