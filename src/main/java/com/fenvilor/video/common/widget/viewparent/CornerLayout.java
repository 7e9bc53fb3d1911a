/*
 * Clips a ConstraintLayout and every child it draws to a rounded rectangle. onSizeChanged stores
 * the new bounds in rectF and calls updatePath, and both draw and dispatchDraw clip the canvas to
 * that path, so the background and the children share one rounded outline.
 */
package com.fenvilor.video.common.widget.viewparent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.LinkedHashMap;

import app.toast.AppInitializer;

public final class CornerLayout extends ConstraintLayout {

    public final Path path;

    /**
     * Changing this field alone does not reshape the clip; updatePath has to run afterwards.
     */
    public float cornerRadius;

    public RectF rectF;

    public CornerLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CornerLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        new LinkedHashMap();
        this.path = new Path();
        this.cornerRadius = AppInitializer.Companion.dp2px(context, 11.0f);
    }

    // Rebuilds the rounded clip path from the current bounds
    public final void updatePath() {
        this.path.reset();
        Path path = this.path;
        RectF rectF = this.rectF;
        float radius = this.cornerRadius;
        // The same radius on both axes gives circular corners; e.g. a 200x100 view yields the rect
        // 0,0 to 200,100 with each corner rounded by this radius.
        path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        this.path.close();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // save and restoreToCount keep the clip from applying to whatever the parent draws after
        // this view.
        int save = canvas.save();
        canvas.clipPath(this.path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(this.path);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        this.rectF = new RectF(0.0f, 0.0f, (float) i, (float) i2);
        updatePath();
    }
}
