/*
 * Draws a circular progress ring: a translucent filled disc with an arc stroked clockwise from the
 * top, its sweep set by progress out of maxProgress. setProgress stores the value and requests a
 * redraw. onDraw relies on size, which is set in onMeasure.
 */
package cn.jaldeto.gold.base.lib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MyCircleProgressView extends View {
    public Paint paint;
    public int progress = 0;
    public int size;
    // 最大进度
    public int maxProgress = 100;
    public int strokeWidth = 3;

    public MyCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = 3 * 3;
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.parseColor("#4dffdd9e"));
        paint.setAntiAlias(true);
        canvas.drawCircle(size / 2f, size / 2f, size / 2 - strokeWidth / 2, paint);

        // The oval is inset by half the stroke, using integer halving, so the stroke stays inside
        // the view; size 100 with strokeWidth 9 gives bounds 4 to 96.
        RectF oval = new RectF(strokeWidth / 2, strokeWidth / 2, size - strokeWidth / 2, size - strokeWidth / 2);
        // 绘制圆弧的颜色
        paint.setColor(Color.parseColor("#ffd115"));
        paint.setStyle(Paint.Style.STROKE);
        // Starting at 270 degrees puts the arc's start at the top. The sweep uses integer math, so
        // progress 25 of 100 gives 90 degrees.
        canvas.drawArc(oval, 270, progress * 360 / maxProgress, false, paint);

        paint.setStrokeWidth(0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the width is used, so a view taller than it is wide draws in its top square.
        size = getMeasuredWidth();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate lets this be called from threads other than the UI thread.
        postInvalidate();
    }
}
