/*
 * Base for drawables driven by a ValueAnimator that subclasses create. Every animation update
 * invalidates the drawable, so draw runs again with the new animated value. Alpha and colour
 * filters are ignored, and opacity is reported as transparent.
 */
package app.ui.animation;

import android.animation.ValueAnimator;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public abstract class AnimatedDrawable extends Drawable implements ValueAnimator.AnimatorUpdateListener {
    public ValueAnimator animator = null;

    /**
     * Detaches all listeners and clears the field, so subclass draw methods, which check animator
     * for null, stop drawing.
     */
    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public boolean isProjected() {
        return true;
    }
}
