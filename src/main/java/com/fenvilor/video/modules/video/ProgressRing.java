/*
 * Draws an arc ring whose length follows a progress value, shaded from a start color to an end
 * color along the drawn part. The constructor reads colors, stroke width, angles and the animation
 * flag from XML attributes. onMeasure fits the arc inside the padding, and onDraw paints it; when
 * animated, onDraw steps the shown progress one unit per frame toward the target set by
 * setProgress. degreesPerProgress converts progress units to degrees and must be recomputed
 * whenever maxProgress changes.
 */
package com.fenvilor.video.modules.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.fenvilor.video.R;

public class ProgressRing extends View {

    public RectF arcBounds;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    public int drawnProgress = 0;
    public int maxProgress = 100;

    public int startColor;
    public int endColor;
    public int progress;
    public float strokeWidth;
    public int startAngle;
    public int sweepAngle;
    public int measuredWidth;
    public int measuredHeight;

    /**
     * Degrees of arc per progress unit; with the default sweep of 240 and maximum of 100 it is
     * 2.4.
     */
    public float degreesPerProgress;
    public boolean animated;

    public ProgressRing(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ProgressRing);
        startColor = ta.getColor(2, Color.YELLOW);
        // The end color falls back to the start color, so a ring given only a start color is drawn
        // in one solid color.
        endColor = ta.getColor(1, startColor);
        progress = ta.getInt(0, 0);
        strokeWidth = ta.getDimension(3, 8);
        startAngle = ta.getInt(5, 150);
        sweepAngle = ta.getInt(6, 240);
        animated = ta.getBoolean(4, true);
        ta.recycle();

        degreesPerProgress = ((float) sweepAngle) / maxProgress;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * Paints the arc as a row of one-degree segments, each colored by its position along the drawn
     * length. Example: drawnProgress 50 at 2.4 degrees per unit gives 120, so 121 segments are
     * drawn at 150, 151 and so on, from startColor to endColor. arcBounds is created in onMeasure,
     * so a measure pass must come before drawing.
     */
    public final void drawProgress(Canvas canvas) {
        int bla = (int) (degreesPerProgress * drawnProgress);
        for (int i = 0; i <= bla; i++) {
            float ratio = ((float) i) / bla;
            paint.setColor(interpolateColor(ratio, startColor, endColor));
            canvas.drawArc(arcBounds, startAngle + i, 1, false, paint);
        }
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without animation, the full progress is drawn in one frame. Otherwise drawnProgress
        // moves by one per frame until it reaches progress.
        if (!animated)
            drawnProgress = progress;
        drawProgress(canvas);
        if (drawnProgress < progress) {
            drawnProgress++;
            postInvalidate();
        } else if (drawnProgress > progress) {
            drawnProgress--;
            postInvalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        // Bounds are recomputed on every measure, so they follow the latest size.
        if (arcBounds == null) {
            arcBounds = new RectF();
        }
        float v = strokeWidth / 2;
        arcBounds.set(
                getPaddingLeft() + v, getPaddingTop() + v,
                measuredWidth - v - getPaddingRight(),
                measuredHeight - v - getPaddingBottom());
    }

    /**
     * Setting the field directly would leave the arc scaled to the old maximum; recomputing
     * degreesPerProgress here keeps the two in step.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        degreesPerProgress = ((float) sweepAngle) / maxProgress;
    }

    /**
     * Only the target changes here; onDraw then moves drawnProgress toward it, so when animated
     * the arc grows or shrinks one unit per frame.
     */
    public void setProgress(@IntRange(from = 0, to = 100) int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Blends each ARGB channel linearly and truncates toward zero: at t 0.5, a red channel going
     * from 0 to 255 yields 127. Values of t above 1 are clamped, so the result never passes
     * endValue.
     */
    public int interpolateColor(float t, int startValue, int endValue) {
        if (t>1.0f)
            t = 1.0f;

        int startInt = Color.alpha(startValue);
        int startRed = Color.red(startValue);
        int startBlue = Color.blue(startValue);
        int startGreen = Color.green(startValue);
        int endInt   = Color.alpha(endValue);
        int endRed = Color.red(endValue);
        int endBlue = Color.blue(endValue);
        int endGreen = Color.green(endValue);

        return Color.argb((int)( startInt + (endInt - startInt) * t),
                (int)(startRed + (endRed - startRed) * t),
                (int)(startGreen + (endGreen - startGreen) * t),
                (int)(startBlue + (endBlue - startBlue) * t));
    }
}
