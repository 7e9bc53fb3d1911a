/*
 * Heads-up style overlay that shows a notification's RemoteViews at the top of the screen on a
 * rounded card. Tapping the card fires the notification's content intent and dismisses it. The
 * window wraps its height, takes no focus and watches outside touches, so a touch outside
 * dismisses it with animation. A ViewDragHelper lets the card be dragged on one axis per capture.
 * DragCallback fades the card as it moves, springs it back or flings it on release, and dismisses
 * it once it rests off the origin. As a dialog dismiss listener, the window also closes at once.
 */
package app.helper.ui.window;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import androidx.customview.widget.ViewDragHelper;

import app.helper.ui.graphics.DensityUtil;

@SuppressLint("ViewConstructor")
public class HeadsUpFloatWindow extends FloatWindow implements DialogInterface.OnDismissListener {
    public final RemoteViews remoteViews;
    public final ViewDragHelper dragHelper;
    public StateDraggingListener draggingListener;
    public Context context;
    public Notification notification;

    public HeadsUpFloatWindow(Context context, RemoteViews remoteViews, Notification notification) {
        super(context);
        this.context = context;
        this.remoteViews = remoteViews;
        this.notification = notification;
        // A sensitivity of 0.5 makes the touch slop twice the default before a drag starts.
        this.dragHelper = ViewDragHelper.create(this, 0.5f, new DragCallback(context));
    }

    @Override
    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = super.createLayoutParams();
        // Wraps the card's height instead of the full-screen height set in the base class; the
        // width stays full.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // FLAG_WATCH_OUTSIDE_TOUCH delivers the ACTION_OUTSIDE events handled in
        // dispatchTouchEvent. FLAG_NOT_TOUCH_MODAL lets other touches reach the windows below.
        params.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.systemUiVisibility = SYSTEM_UI_FLAG_LOW_PROFILE;
        return params;
    }

    @Override
    public View createContentView() {
        View remoteView = inflateRemoteView();
        // Without RemoteViews there is no content, and the base class shows an empty window.
        if (remoteView == null) {
            return null;
        }
        FrameLayout root = new RoundedBackgroundLayout(context);
        root.addView(remoteView);
        // With no content intent, the card gets no click handler.
        final PendingIntent pendingIntent = notification.contentIntent;
        if (pendingIntent != null) {
            root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A failed send, such as a cancelled intent, is ignored, and the card
                        // still dismisses.
                        pendingIntent.send();
                    } catch (Exception ignore) {
                    }
                    dismissAnimated();
                }
            });
        }
        return root;
    }

    public void setStateDraggingListener(StateDraggingListener listener) {
        this.draggingListener = listener;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Keeps redrawing while ViewDragHelper settles the card after release.
        // postInvalidateOnAnimation needs API 16, so on older versions nothing here requests the
        // next frame.
        if (dragHelper.continueSettling(true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Outside touches arrive because of FLAG_WATCH_OUTSIDE_TOUCH; they are consumed and
        // dismiss the card.
        if (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
            dismissAnimated();
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Up or cancel ends any gesture in progress and passes the event on to the children, so a
        // plain tap reaches the card's click listener.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }
        // Otherwise the helper decides whether the motion has passed the touch slop and should be
        // taken over as a drag.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here once it has been intercepted.
        return true;
    }

    public void clearDraggingListener() {
        if (draggingListener != null) {
            draggingListener = null;
        }
    }

    @Override
    public void releaseResources() {
        // Stops any settling before the window is removed.
        dragHelper.abort();
    }

    public final View inflateRemoteView() {
        if (remoteViews != null) {
            // apply inflates a new view on each call, using this window as the parent for layout
            // parameters.
            return remoteViews.apply(context, this);
        } else {
            return null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Log.e("HeadsUpFloatWindow", "onDetachedFromWindow() called");
    }

    @Override
    public AnimatorSet createEnterAnimation() {
        // Starts 40 px up, 40 px left and transparent, then moves into place over 400 ms;
        // OvershootInterpolator carries it slightly past the end before it settles.
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, -40, 0);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X, -40, 0);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(contentView, View.ALPHA, 0.0f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.play(animatorAlpha).with(animatorY).with(animatorX);

        set.setDuration(400);
        set.setInterpolator(new OvershootInterpolator());
        return set;
    }

    @Override
    public AnimatorSet createExitAnimation() {
        // Fades out while sliding 500 px to the right over 300 ms.
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(contentView, View.ALPHA, 1.0f, 0.0f);
        ObjectAnimator animatorAX = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X, 0.0f, 500);
        AnimatorSet as = new AnimatorSet();
        as.play(animatorA).with(animatorAX);
        as.setInterpolator(new AccelerateInterpolator());
        as.setDuration(300);
        return as;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dismissImmediately();
    }

    public interface StateDraggingListener {
        void onDragging();
    }

    public class DragCallback extends ViewDragHelper.Callback {
        /**
         * 200 dp in pixels; onViewReleased compares it with the summed release velocity.
         */
        public final int dismissDistance;
        /**
         * Set by onViewPositionChanged once the card has moved more than a quarter of the window's
         * width or height.
         */
        public boolean dismissReady;
        /**
         * A factor of 2 makes the fade fast at first and slower toward the edge.
         */
        public Interpolator interpolator = new DecelerateInterpolator(2);
        // TRUE once a horizontal drag started, FALSE once a vertical one did
        public Boolean lastDirection;

        public DragCallback(Context context) {
            dismissDistance = DensityUtil.dpToPx(context, 200);
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // Each new capture clears the direction lock.
            lastDirection = null;
            super.onViewCaptured(capturedChild, activePointerId);
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Any child may be captured; the window holds only the card.
            return true;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Whichever clamp method runs first after a capture sets the lock. From then on, the
            // other axis stays at 0 until the next capture.
            if (lastDirection != null && !lastDirection) {
                return 0;
            }
            lastDirection = true;
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (lastDirection != null && lastDirection) {
                return 0;
            }
            lastDirection = false;
            return top;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Non-zero ranges let the helper capture drags on both axes.
            return getMeasuredWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getMeasuredHeight();
        }

        @Override
        public void onViewReleased(View releasedChild, float xVel, float yVel) {
            super.onViewReleased(releasedChild, xVel, yVel);
            // Example: with dismissDistance 400 px (200 dp at density 2), a release at 150 + 100
            // px/s before the quarter mark springs back to the origin. Otherwise the last call
            // sends the card a full width to the right when xVel > 0, or to the left if not.
            if (!dismissReady && Math.abs(xVel) + Math.abs(yVel) < dismissDistance) {
                dragHelper.settleCapturedViewAt(0, 0);
            } else {

                if (yVel < 0) {
                    dragHelper.settleCapturedViewAt(releasedChild.getLeft(), -getMeasuredHeight());
                }
                if (xVel > 0) {
                    dragHelper.settleCapturedViewAt(getMeasuredWidth(), 0);
                } else {
                    dragHelper.settleCapturedViewAt(-getMeasuredWidth(), 0);
                }
            }
            // Starts the redraw cycle that computeScroll continues.
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            View activityView = getChildAt(0);
            if (activityView == null) return;
            int top = activityView.getTop();
            int left = activityView.getLeft();
            // The listener also fires on any state change while the card sits at the origin.
            if (state == ViewDragHelper.STATE_DRAGGING || (top == 0 && left == 0)) {
                //正在被拖拽
                if (draggingListener != null) {
                    draggingListener.onDragging();
                }
            }
            if (state == ViewDragHelper.STATE_IDLE) {
                // Once settling ends, a card left off origin vertically, or more than 200 px
                // sideways, closes without the exit animation. A spring-back to 0,0 leaves it
                // shown.
                if (top != 0 || Math.abs(left) > 200) {
                    dismissImmediately();
                }
            }
            super.onViewDragStateChanged(state);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            View view = getChildAt(0);
            if (view == null) return;
            // Alpha follows the horizontal offset. At a quarter of the width, the curve gives 1 -
            // 0.75^4 ≈ 0.68, so alpha is about 0.32.
            float delta = interpolator.getInterpolation((float) left / getMeasuredWidth());
            view.setAlpha(1 - delta);
            // Uses integer division: in a 1080 px wide window the threshold is 270 px.
            dismissReady = Math.abs(left) > getMeasuredWidth() / 4 || Math.abs(top) > getMeasuredHeight() / 4;
            // 用invalidate()还是requestLayout()?前者只重绘，而后者会新布局、测量和重绘
            invalidate();
        }
    }
}
