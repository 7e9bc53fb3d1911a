/*
 * Draws a filled rounded rectangle that pulses beyond the drawable's bounds, plus a fading outer
 * ring. A ValueAnimator moves from 0 to 1 and back forever, and each update triggers a redraw.
 * onBoundsChange turns the scale factors into ripple sizes in pixels. draw scales those sizes by
 * the animated value and centres the growth around the bounds.
 */
package app.ui.animation;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.NonNull;

public class PulseRectDrawable extends AnimatedDrawable {
    public float width;
    public float height;
    public final Paint paint;
    /**
     * Stored as the extra fraction beyond 1: a scale of 1.5 is kept as 0.5.
     */
    public final float widthScale;
    public final float heightScale;
    public float rippleWidth;
    public float rippleHeight;
    public final int cornerRadius;
    /**
     * Animated value from the previous draw, used to tell whether the animation is growing or
     * shrinking.
     */
    public float lastValue;

    public PulseRectDrawable(float widthScale, float heightScale,
                             int color, int cornerRadius, int duration) {
        // A scale below 1 would shrink the shape, so it is replaced by a default of 1.1 for width
        // or 1.2 for height.
        if (widthScale < 1) {
            widthScale = 1.1f;
        }
        if (heightScale < 1) {
            heightScale = 1.2f;
        }
        this.widthScale = widthScale - 1;
        this.heightScale = heightScale - 1;

        this.cornerRadius = cornerRadius;
        this.paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(color);

        animator = ValueAnimator.ofFloat(0, 1.0f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE makes each cycle run 0 to 1 and then back to 1 to 0, which gives the pulse.
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (animator != null && animator.isRunning()) {
            final float value = (float) animator.getAnimatedValue();

            //外环宽高
            final float ripWidth = rippleWidth * value;
            final float ripHeight = rippleHeight * value;

            //第一个矩形的坐标
            float rx1 = -ripWidth / 2;
            float ry1 = -ripHeight / 2;
            float rx2 = rx1 + ripWidth + width;
            float ry2 = ry1 + ripHeight + height;

            //实心矩形部分
            paint.setAlpha(255);
            canvas.drawRoundRect(rx1, ry1, rx2, ry2, cornerRadius, cornerRadius, paint);

            //第二个矩形,只在动画值增大时绘制,并逐渐变透明
            if (value > lastValue) {
                paint.setAlpha((int) (255 - (255 * value)));
                rx1 = -(ripWidth * 4) / 2;
                ry1 = -(ripHeight * 4) / 2;
                rx2 = rx1 + (ripWidth * 4) + width;
                ry2 = ry1 + (ripHeight * 4) + height;
                canvas.drawRoundRect(rx1, ry1, rx2, ry2, cornerRadius, cornerRadius, paint);
            }
            lastValue = value;
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Ripple sizes depend on the bounds, so draw gives a zero-size pulse until the bounds are
        // set.
        width = bounds.right - bounds.left;
        height = bounds.bottom - bounds.top;
        rippleWidth = width * widthScale;
        rippleHeight = height * heightScale;
    }
}
