/*
 * Lets the user drag a floating box around inside its parent and bounces it back to a fixed left
 * margin when the drag ends. The view takes every touch for itself, so its children never receive
 * events. onTouchEvent records the parent's size on press, moves the view by each finger delta
 * while the finger stays inside the parent, and animates on release. A press without real movement
 * still reaches the FrameLayout's own handling, so taps still work as clicks.
 */
package com.fenvilor.video.modules.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import cn.jzvd.JZUtils;

public class RewardView extends FrameLayout {

    public boolean moved = false;
    public int parentWidth = 0;
    public int parentHeight = 0;
    public int parentTopInWindow = 0;

    public float lastRawX;
    public float lastRawY;

    /**
     * Returning true every time keeps the rest of a gesture coming here, even when nothing in the
     * hierarchy handled the down event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * Intercepting everything sends all touches to onTouchEvent below instead of to child views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float rawX = ev.getRawX();
        float rawY = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                lastRawX = rawX;
                lastRawY = rawY;
                // The parent's size and window top are captured once per gesture; both the bounds
                // check on move and the clamping in move() use them.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    int[] xy = new int[2];
                    parent.getLocationInWindow(xy);
                    parentHeight = parent.getMeasuredHeight();
                    parentWidth = parent.getMeasuredWidth();
                    parentTopInWindow = xy[1];
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Drag only while the touch stays within the parent's bounds
                if (rawX < 0 || rawX > parentWidth || rawY < parentTopInWindow || rawY > (parentTopInWindow + parentHeight)) {
                    // Events outside the parent are dropped without moving the view.
                    break;
                }
                float offsetX = rawX - lastRawX;
                float offsetY = rawY - lastRawY;
                if (!moved) {
                    double distance = Math.sqrt(offsetX * offsetX + offsetY * offsetY);
                    // A drag begins once the finger has moved at least 2 pixels from the last
                    // recorded point; smaller jitter leaves moved false, so a tap can still count
                    // as a click.
                    moved = !(distance < 2);
                }
                move(offsetX, offsetY);
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    // Only x is animated, to 12 dp, so the view keeps the vertical position where
                    // it was dropped.
                    animate().setInterpolator(new BounceInterpolator())
                            .setDuration(500)
                            .x(JZUtils.dip2px(getContext(), 12))
                            .start();
                }
                break;
        }
        // After a drag the super call is skipped, so the release does not also perform a click;
        // otherwise the clickable FrameLayout handles the event.
        return moved || super.onTouchEvent(ev);
    }

    /**
     * Clamps the new position to the parent; with parent width 1080 and view width 200, x stays
     * within 0 to 880.
     */
    private void move(float offsetX, float offsetY) {
        float currentX = getX();
        float currentY = getY();

        float distX = currentX + offsetX;
        float distY = currentY + offsetY;

        float rightMaxX = parentWidth - getWidth();
        float bottomMaxY = parentHeight - getHeight();

        setX(distX < 0 ? 0 : Math.min(distX, rightMaxX));
        setY(distY < 0 ? 0 : Math.min(distY, bottomMaxY));
    }

    public RewardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Being clickable makes the FrameLayout's touch handling consume events, which is what
        // lets taps that are not drags register.
        setClickable(true);
    }
}
