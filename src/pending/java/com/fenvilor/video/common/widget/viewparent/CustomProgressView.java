/*
 * Horizontal progress bar drawn as two rounded rectangles, a background track and a filled part,
 * with an optional thumb bitmap centred at the end of the fill. The constructor reads the colors,
 * the thumb drawable and the show flag from XML and builds the three paints. onSizeChanged records
 * the size and stroke thickness that onDraw uses, and onMeasure keeps the height at least the
 * thumb's height. setPercent clamps its value and triggers a redraw.
 */
package com.fenvilor.video.common.widget.viewparent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.fenvilor.video.R;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class CustomProgressView extends View {
    public int bgColor;

    public int progressColor;

    public int viewWidth;

    public int viewHeight;

    public float percent;

    public Paint bgPaint;

    public Paint progressPaint;

    public Paint thumbPaint;

    public boolean showThumb;

    public Bitmap thumbBitmap;

    public float strokeWidth;

    public final Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(5.0F);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    public final void setPercent(float value) {
        // Clamps to the range 0 to 1: 1.4 becomes 1 and -0.2 becomes 0.
        value = (value < 0.0F ? 0.0F : value);
      this.percent = (value > 1.0F ? 1.0F : value);
        this.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track is inset by half the thumb width on each side, so a thumb centred on either
        // end stays inside the view. Without a thumb the inset is 0.
        int centerY = thumbBitmap != null ? thumbBitmap.getWidth():0;
        float f1 = (centerY / 2);
        float f2 = this.viewWidth - centerY / 2;
        centerY = this.viewHeight / 2;
        // f3 is the track top: the track is strokeWidth thick and centred vertically, and from the
        // next line on f2 holds the track length.
        float f3 = centerY - this.strokeWidth / 2.0F;
        f2 = (f2 - f1);
        int thumdWidth = thumbBitmap != null? thumbBitmap.getWidth():0;
        if (canvas != null) {
            canvas.drawRoundRect(f1, f3, f2 + f1, centerY + this.strokeWidth / 2.0F, 10.0F, 10.0F, bgPaint);
        }
        if (canvas != null) {
            canvas.drawRoundRect(f1, f3, this.percent * f2 + f1, centerY + this.strokeWidth / 2, 10.0F, 10.0F, progressPaint);
        }
        if (this.thumbBitmap != null) {
            if (this.showThumb && canvas != null) {
                // The thumb's left edge is the fill end minus half the thumb width, and the thumb
                // is drawn from the top. Example: width 300, a thumb 40 wide and percent 0.5 give
                // f1 20 and length 260, so the fill ends at 150 and the thumb spans 130 to 170.
                canvas.drawBitmap(this.thumbBitmap, f2 * this.percent - (thumdWidth / 2) + f1, 0.0F, this.thumbPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec sizes whatever the measure mode is.
        widthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);
        heightMeasureSpec = MeasureSpec.getSize(heightMeasureSpec);
        int thumbHeight = thumbBitmap != null? thumbBitmap.getHeight():0;
        // The view is never shorter than the thumb bitmap.
        if (heightMeasureSpec < thumbHeight) {
            thumbHeight = thumbBitmap != null? thumbBitmap.getHeight():heightMeasureSpec;
            heightMeasureSpec = thumbHeight;
        }

        this.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    public CustomProgressView(Context context, AttributeSet attrs)  {this(context, attrs, 0);
      Intrinsics.checkNotNullParameter(context,"context");}

    public CustomProgressView(Context context, AttributeSet attrs, int defStypeAttr) {
        super(context, attrs, defStypeAttr);
      Intrinsics.checkNotNullParameter(context,"context");
        new LinkedHashMap();

        this.bgColor = -7829368;
        this.progressColor = -65536;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomProgressView);
      Intrinsics.checkNotNullExpressionValue(ta,"context.obtainStyledAttr\u2026eable.CustomProgressView)");
        this.bgColor = ta.getColor(2, -7829368);
        this.progressColor = ta.getColor(3, -65536);
        this.showThumb = ta.getBoolean(1, true);
        // Without a drawable attribute, thumbBitmap stays null and no thumb is drawn or measured.
        Drawable thumbDrawable = ta.getDrawable(0);
        if (thumbDrawable != null) {
            this.thumbBitmap = this.drawableToBitmap(thumbDrawable);
        }

        ta.recycle();
        // The paints copy the colors now, so changing bgColor or progressColor later doesn't
        // change the drawing.
        this.bgPaint = createPaint(this.bgColor);
        this.progressPaint = createPaint(this.progressColor);
        this.thumbPaint = createPaint(this.progressColor);
    }

    public final Bitmap drawableToBitmap(Drawable drawable) {
        // Renders the drawable into a bitmap of its intrinsic size; a drawable reporting -1 for
        // that size makes createBitmap throw IllegalArgumentException. When getOpacity returns -1
        // the bitmap uses RGB_565, which has no alpha, and otherwise ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
      Intrinsics.checkNotNullExpressionValue(bitmap,"createBitmap(\n          \u2026.Config.RGB_565\n        )");
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // The thickness comes from a dimension resource and is read again on every size change.
        this.strokeWidth = this.getResources().getDimension(2131165504);
    }
}
