/*
 * Draws a ring-shaped progress arc: the sweep is the share current/max of a full turn, stroked in
 * progressColor and starting from the top. Size, color and stroke values sit in public fields.
 * setCurrent triggers a redraw, but the other setters only store their value, so their effect
 * shows on the next draw.
 */
package com.fenvilor.video.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class CircleProgress extends View {
    public int bgColor;

    public float arcWidth;

    public int current;

    public Paint paint;

    public RectF rect;

    public int max;

    public int progressColor;
    public CircleProgress(Context context, AttributeSet attrs) {this(context, attrs, 0);
      Intrinsics.checkNotNullParameter(context,"context");}
    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
      Intrinsics.checkNotNullParameter(context,"context");
        new LinkedHashMap();
        this.paint = new Paint();
        this.max = 10;
        this.current = 1;
        this.arcWidth = 10.0F;
        this.bgColor = -7829368;
        this.progressColor = -16776961;
        this.paint.setAntiAlias(true);
        this.rect = new RectF();
    }

    public final int getBgColor() {
        return this.bgColor;
    }

    public final void setBgColor(int value) {
        this.bgColor = value;
    }

    public final float getArcWidth() {
        return this.arcWidth;
    }

    public final void setArcWidth(float value) {
        this.arcWidth = value;
    }

    public final int getCurrent() {
        return this.current;
    }

    public final void setCurrent(int value) {
        this.current = value;
        invalidate();
    }

    public final int getProgressColor() {
        return this.progressColor;
    }

    public final void setProgressColor(int value) {
        this.progressColor = value;
    }

    public final int getMax() {
        return this.max;
    }

    public final void setMax(int value) {
        // Zero and negative values are ignored, so the sweep division in onDraw keeps a positive
        // divisor as long as max is changed only through this setter.
        if (value > 0)
            this.max = value;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(this.arcWidth);
            this.paint.setColor(this.progressColor);
            // The rect is inset by half the stroke on every side because the stroke is centred on
            // the arc path. Both right and bottom use the measured width, so the ring is a circle
            // sized by width. Example: width 100 and arcWidth 10 give 5,5 to 95,95.
            this.rect.set(this.arcWidth / 2.0F, this.arcWidth / 2.0F, (getMeasuredWidth() - this.arcWidth / 2.0F), (getMeasuredWidth() - this.arcWidth / 2.0F));
            // Starting at -90 degrees puts the arc's start at the top. The float multiply avoids
            // integer truncation: current 3 with max 8 sweeps 135 degrees.
            canvas.drawArc(this.rect, -90.0F, (this.current * 360.0F / this.max), false, this.paint);
        }
    }
}
