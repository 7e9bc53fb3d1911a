/*
 * Draws a button that alternates between two bitmaps over a pale, growing circle. The bitmaps are
 * decoded once in the constructor. onBoundsChange scales both into the largest centred square and
 * wraps each in a BitmapShader placed at that square. On each animator update, draw paints the
 * circle, then switches to the other shader when more than 300 ms have passed since the last
 * switch. The animator restarts from 0 every second, forever.
 */
package app.ui.animation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.lorvaria.mediation.openapi.R;

public class GifButtonDrawable extends AnimatedDrawable {
    public final Paint circlePaint;
    public final Paint bitmapPaint;
    public final Bitmap bitmap1;
    public final Bitmap bitmap2;
    public boolean showFirst;
    public BitmapShader shader1;
    public BitmapShader shader2;
    public long lastSwitchTime;
    public int centerX;
    public int centerY;
    public Rect bounds;

    public GifButtonDrawable(Context context) {
        Resources resources = context.getResources();
        bitmap1 = BitmapFactory.decodeResource(resources,R.drawable.gifbutton_blue1);
        bitmap2 = BitmapFactory.decodeResource(resources,R.drawable.gifbutton_blue2);
        // radius is static, so every instance shares the last value written here.
        radius = DisplayUtils.dpToPx(context,40f);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        circlePaint.setColor(defaultColor);

        // No repeat mode is set, so each cycle restarts at 0 instead of reversing.
        animator = ValueAnimator.ofFloat(0, 1.0f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(this);
        animator.start();
    }

    public static int radius;
    /**
     * 背景颜色
     */
    public static final int defaultColor = Color.rgb(0, 154, 255);

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (animator != null && animator.isRunning()) {
            float v = (float) animator.getAnimatedValue();

           // Alpha falls from 26 at value 0 to 13 at value 1, keeping the circle faint.
           circlePaint.setAlpha((int)(26 - 13 * v));
            // The circle's radius starts at half the height and grows by up to radius pixels.
            canvas.drawCircle(centerX, centerY, v * radius + centerY,circlePaint);
           // Restores full alpha after the circle is drawn.
           circlePaint.setAlpha(255);

            long now = System.currentTimeMillis();
            // The frame switch depends on wall-clock time, not on the animated value, so frames
            // alternate about every 300 ms whatever the animation's progress.
            if (now - lastSwitchTime > 300) {
                showFirst = !showFirst;
                lastSwitchTime = System.currentTimeMillis();
            }
            if (showFirst) {
               bitmapPaint.setShader(shader1);
            } else {
               bitmapPaint.setShader(shader2);
            }
            canvas.drawRect(bounds,bitmapPaint);
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds = bounds;

        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;

        // Halved with a shift: for bounds 200 by 120, centerX is 100 and centerY is 60.
        centerY = height >> 1;
        centerX = width >> 1;

        //以较短边为边长,在中间的正方形区域绘制位图
        int minLen = Math.min(width,height);
        // For 200 by 120, minLen is 120, so the square spans left 40 to 160 and top 0 to 120.
        int left = (width - minLen) >> 1;
        int top = (height - minLen) >> 1;

        // Replaces the field set above, so draw fills only the centred square.
        this.bounds = new Rect(left,top,left + minLen,top + minLen);
        Matrix localMatrix = new Matrix();
        // Shaders tile from the canvas origin, so the scaled bitmap is shifted to the square's
        // top-left corner to line up with the rectangle drawn in draw.
        localMatrix.postTranslate(left,top);

        // The bitmaps are rescaled on every bounds change, and CLAMP repeats edge pixels outside
        // the bitmap's own area.
        shader1 = new BitmapShader(
                Bitmap.createScaledBitmap(bitmap1,minLen,minLen,true),
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader2 = new BitmapShader(Bitmap.createScaledBitmap(bitmap2,minLen,minLen,true),
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader1.setLocalMatrix(localMatrix);
        shader2.setLocalMatrix(localMatrix);
    }
}
