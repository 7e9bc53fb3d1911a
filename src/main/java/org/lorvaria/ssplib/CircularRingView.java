/*
 * Draws a circular countdown ring: a full blue circle, a grey arc that grows clockwise from the
 * top, and, when set, a centred white number. Every constructor calls initView to build the
 * paints, onMeasure stores the size, and onDraw reads the shared fields slideAngel and
 * countDownTime. Callers call setMaxProgress first and then onProgressUpdate repeatedly, while the
 * private setProgressStatus instead animates the arc up from zero over two seconds.
 */
package org.lorvaria.ssplib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import org.lorvaria.ssplib.util.Util;

public class CircularRingView extends View {
    public final static String TAG = "CircularRingView";
    public final static boolean DEBUG = BuildConfig.DEBUG;

    /**
     * Static, so all instances share it, and each constructor overwrites it with what Util.dip2px
     * returns for 2 in that view's context.
     */
    public static float PAINT_STROKE_WIDTH;

    public Paint mFloorPaint;
    public Paint mUpperPaint;
    public Paint mCountDownTextPaint;

    public final static int UPPER_COLOR_GREY = Color.parseColor("#EDEDED");
    public final static int BOTTOM_COLOR_BLUE = Color.parseColor("#43E4F9");
    public final static int TEXT_COLOR_WHITE = Color.parseColor("#FFFFFF");

    /**
     * Sweep of the grey arc in degrees, written by onProgressUpdate or the animator and read by
     * onDraw.
     */
    public float slideAngel;
    public RectF rectF;
    /**
     * -1 means no maximum has been set yet, and onProgressUpdate ignores calls until
     * setMaxProgress replaces it.
     */
    public float maxProgress = -1;
    public int distance;

    public int measureWidth;
    public int measureHeight;

    public int radius;

    /**
     * -1 hides the number in onDraw, and only onProgressUpdate with isFlush true changes it.
     */
    public int countDownTime = -1;

    public final static long ANIMATION_DURATION = 2000;

    public CircularRingView(Context context) {
        super(context);
        initView();
    }

    public CircularRingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CircularRingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        PAINT_STROKE_WIDTH = Util.dip2px(getContext(),2);
        mFloorPaint = new Paint();
        mFloorPaint.setColor(BOTTOM_COLOR_BLUE);
        mFloorPaint.setAntiAlias(true);
        mFloorPaint.setStyle(Paint.Style.STROKE);
        mFloorPaint.setStrokeWidth(PAINT_STROKE_WIDTH);
        mFloorPaint.setStrokeCap(Paint.Cap.ROUND);
        mFloorPaint.setDither(true);

        mUpperPaint = new Paint();
        mUpperPaint.setStyle(Paint.Style.STROKE);
        mUpperPaint.setStrokeWidth(PAINT_STROKE_WIDTH);
        mUpperPaint.setColor(UPPER_COLOR_GREY);
        mUpperPaint.setStrokeCap(Paint.Cap.ROUND);
        mUpperPaint.setAntiAlias(true);
        mUpperPaint.setDither(true);

        mCountDownTextPaint = new Paint();
        mCountDownTextPaint.setColor(TEXT_COLOR_WHITE);
        mCountDownTextPaint.setTextSize(Util.dip2px(getContext(), 16));
        mCountDownTextPaint.setStyle(Paint.Style.FILL);
        mCountDownTextPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = mCountDownTextPaint.getFontMetrics();
        // Baseline offset that centres the text vertically: half the glyph height (bottom minus
        // top) minus the part below the baseline, added to the centre y in onDraw.
        distance = (int) ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
        mCountDownTextPaint.setAntiAlias(true);
        mCountDownTextPaint.setDither(true);

    }

    private void setProgressStatus(float progressTatal) {
        // The percentage becomes degrees, so 50 animates 0 to 180 and 100 animates a full 360.
        ValueAnimator animator = ValueAnimator.ofFloat(0, progressTatal / 100 * 360);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                slideAngel = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is reduced by one stroke width so the ring stays inside the view bounds.
        canvas.drawCircle(measureWidth / 2, measureHeight / 2, radius - PAINT_STROKE_WIDTH, mFloorPaint);
        // The arc bounds are built once from the size measured before the first draw and reused on
        // every later draw.
        if (rectF == null) {
            rectF = new RectF(PAINT_STROKE_WIDTH, PAINT_STROKE_WIDTH, measureHeight -
                    PAINT_STROKE_WIDTH, measureWidth - PAINT_STROKE_WIDTH);
        }

        // A start angle of -90 is the top of the circle, a positive sweep runs clockwise, and
        // useCenter false draws only the stroke.
        canvas.drawArc(rectF, -90, slideAngel, false, mUpperPaint);
        if (countDownTime != -1) {
            canvas.drawText(String.valueOf(countDownTime), measureWidth / 2, measureHeight / 2 + distance,
                    mCountDownTextPaint);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureWidth = getMeasuredWidth();
        measureHeight = getMeasuredHeight();

        // The radius comes from the width alone, so the drawing assumes a square view.
        radius = measureWidth / 2;
    }

    public void onProgressUpdate(int progress, boolean isFlush) {
        if (maxProgress == -1) {
            return;
        }
        // Example: max 5000 and progress 1200 give 1200 / 5000 * 360 = 86.4 degrees, and the float
        // cast avoids integer division.
        slideAngel = (float) progress / maxProgress * 360;
        // Remaining amount divided by 1000 and truncated: (5000 - 1200) / 1000 = 3.8 shows 3.
        if (isFlush)
            countDownTime = (int) ((maxProgress - progress) / 1000);
        invalidate();
    }

    public void setMaxProgress(int progress) {
        this.maxProgress = progress;
    }
}
