/*
 * Shows a guide panel and a small icon as two separate overlay windows and switches between them
 * with 600 ms scale-and-fade animations. Tapping the close view shrinks the panel while the icon
 * window appears. Tapping the icon grows the panel back, shrinks the icon window to 0x0, then
 * shows the guide with the stored listener. Both switches share the animating flag, so taps are
 * ignored until the running animation ends or is cancelled. The nested listener classes reach the
 * popup's fields through static accessors, and dismiss takes both windows down.
 */
package app.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.tbu.lib.permission.ui.R;
import com.tbu.lib.permission.ui.internal.view.GuideView;

import app.permission.OsCompat;
import app.permission.model.PermissionGuide;
import app.permission.model.PermissionManager;
import app.core.AppContext;

public final class GuidePopup implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Parameters of the panel window. The animation listeners switch its size between
     * MATCH_PARENT/WRAP_CONTENT and 0x0, which hides and shows the panel without removing it from
     * the WindowManager.
     */
    public WindowManager.LayoutParams guideParams;
    /**
     * Parameters of the icon window. They are cloned from guideParams in the constructor so type,
     * flags and gravity match, and both dimensions are WRAP_CONTENT.
     */
    public WindowManager.LayoutParams iconParams;

    /**
     * Main-looper handler. A message with what 1001 and a View as obj puts that view's scale and
     * alpha back to 1.
     */
    public Handler handler;

    public GuideView guideView;
    public View iconView;
    public View panelView;
    public ValueAnimator closeAnimator;
    public ValueAnimator iconAnimator;

    /**
     * True from an animation's start until its end or cancel; while it is set, onClick drops every
     * tap.
     */
    public boolean animating;

    public WindowManager windowManager;

    /**
     * Passed to guideView.show when the icon animation ends; dismiss clears it.
     */
    public PermissionGuide listener;

    /**
     * Builds both window parameter sets and takes the WindowManager from the application context;
     * no window is added here.
     */
    public GuidePopup() {
        handler = new ResetHandler();

        guideParams = new WindowManager.LayoutParams();
        iconParams = new WindowManager.LayoutParams();

        // 类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The window type depends on the API level and, below 26, on OsCompat's vendor ROM
            // checks. API 26 and up uses 2038. API 25 and up, or 24 on a legacy vendor ROM, uses
            // TYPE_SYSTEM_ALERT. API 19 and up on a vendor ROM uses TYPE_TOAST. Anything else
            // falls back to TYPE_SYSTEM_ALERT.
            guideParams.type = 2038;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 ||
                (Build.VERSION.SDK_INT == Build.VERSION_CODES.N && OsCompat.isLegacyVendorRom())) {
            guideParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                (OsCompat.isVendorRom() || OsCompat.isLegacyVendorRom())) {
            guideParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            guideParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        guideParams.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so key input stays with the window behind. Not touch modal, so touches
        // outside pass through, while watch-outside-touch still reports them. The screen is kept
        // on while the window is shown.
        guideParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // Anchors the windows to the bottom-end corner; iconParams inherits this through copyFrom
        // below.
        guideParams.gravity = Gravity.END | Gravity.BOTTOM;

        guideParams.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE;

        guideParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        guideParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // copyFrom carries over type, flags, gravity and format, so only the two sizes need
        // setting afterwards.
        iconParams.copyFrom(guideParams);

        iconParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        iconParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        windowManager = (WindowManager) AppContext.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Takes the popup down in a fixed order: hide the guide, cancel the animators, remove the
     * attached windows, drop pending messages, unhook the panel's views, then clear references.
     * Afterwards guideParams and windowManager are null, so no further layout update can run
     * through this instance.
     */
    public final void dismiss() {
        if (guideView != null) {
            guideView.hide();
        }

        // Cancelling comes before the views are removed and the fields cleared. Cancel on a
        // running animator also delivers onAnimationEnd, and those handlers call
        // windowManager.updateViewLayout on the panel or icon view.
        if (closeAnimator != null) {
            closeAnimator.cancel();
        }

        if (iconAnimator != null) {
            iconAnimator.cancel();
        }

        // Only views that are still attached are removed, because WindowManager rejects removing a
        // view it does not hold.
        if (panelView != null && panelView.getParent() != null) {
            windowManager.removeViewImmediate(panelView);
        }

        if (iconView != null && iconView.getParent() != null) {
            windowManager.removeViewImmediate(iconView);
        }

        // A null token removes every pending callback and message, including any queued reset
        // message.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // Detaches this popup as the close view's listener and lets the guide layout release
        // itself before the panel reference is dropped.
        if (panelView != null) {
            View closeImage = panelView.findViewById(R.id.iv_close);

            closeImage.setOnClickListener(null);

            GuideView guideLayout = panelView.findViewById(R.id.gv_guide_layout);

            guideLayout.release();

            panelView = null;
        }

        if (iconView != null) {
            iconView = null;
        }

        listener = null;
        guideParams = null;
        windowManager = null;
    }

    /**
     * Starts the animation for the tapped view, creating each animator on first use and reusing it
     * on later taps. Taps during an animation are dropped, so an animation cannot be restarted
     * midway. Both animators move a value linearly from 1 to 0 over 600 ms, and the update
     * listeners map that value onto scale and alpha.
     */
    @Override
    public void onClick(final View view) {
        if (animating) {
            return;
        }

        if (view.getId() == R.id.iv_close) {
            // Close animator: panel scale and alpha follow the value, while the icon alpha follows
            // 1 − value. For example, at 150 ms the fraction is 0.25, the value is 0.75 and the
            // icon alpha is 0.25.
            if (closeAnimator == null) {
                closeAnimator = ObjectAnimator.ofFloat(1.0f, 0.0f);
                closeAnimator.setDuration(600L);
                closeAnimator.setInterpolator(new LinearInterpolator());
                closeAnimator.addUpdateListener(new CloseUpdateListener(this));
                closeAnimator.addListener(new CloseAnimatorListener(this));
            }

            closeAnimator.start();
        } else if (view.getId() == R.id.iv_guide_icon) {
            // Icon animator: panel scale and alpha follow 1 − value, rising from 0 to 1, while the
            // icon alpha follows the value, falling from 1 to 0.
            if (iconAnimator == null) {
                iconAnimator = ObjectAnimator.ofFloat(1.0f, 0.0f);
                iconAnimator.setDuration(600L);
                iconAnimator.setInterpolator(new LinearInterpolator());
                iconAnimator.addUpdateListener(new IconUpdateListener(this));
                iconAnimator.addListener(new IconAnimatorListener(this));
            }

            iconAnimator.start();
        }
    }

    /**
     * Runs after the panel's layout, once the guide layout's width and height are known. It moves
     * the pivot getCornerOffset() pixels in from the bottom-right corner, so the scale animations
     * shrink and grow the panel toward that point. It then unregisters itself, so it runs only
     * once per registration. panelView must be set when it fires.
     */
    @Override
    public void onGlobalLayout() {
        View guideLayout = panelView.findViewById(R.id.gv_guide_layout);

        guideLayout.setPivotX(guideLayout.getWidth() - getCornerOffset());
        guideLayout.setPivotY(guideLayout.getHeight() - getCornerOffset());

        ViewTreeObserver observer = panelView.getViewTreeObserver();

        if (observer != null) {
            observer.removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Bound to the main looper, so the reset changes view properties on the UI thread; every other
     * message is ignored.
     */
    public static final class ResetHandler extends Handler {
        public ResetHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1001 && msg.obj instanceof View) {
                View view = (View) msg.obj;

                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
                view.setAlpha(1.0f);
            }
        }
    }

    public static final class CloseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public final GuidePopup popup;

        public CloseUpdateListener(GuidePopup popup) {
            this.popup = popup;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (Float) animation.getAnimatedValue();

            GuidePopup.getGuideView(popup).setScaleX(value);
            GuidePopup.getGuideView(popup).setScaleY(value);
            GuidePopup.getGuideView(popup).setAlpha(value);

            // The icon fade-in is applied only once iconAnimator exists, which means after the
            // first icon tap.
            if (GuidePopup.getIconAnimator(popup) != null) {
                GuidePopup.getIconView(popup).setAlpha(1.0f - value);
            }
        }
    }

    /**
     * Switches from the panel to the icon. At the start it adds or resizes the icon window and
     * hides the guide; at the end it shrinks the panel window to 0x0.
     */
    public static final class CloseAnimatorListener extends AnimatorListenerAdapter {
        public final GuidePopup popup;

        public CloseAnimatorListener(GuidePopup popup) {
            this.popup = popup;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);

            GuidePopup.setAnimating(popup, false);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            GuidePopup.setAnimating(popup, false);

            // A 0x0 size keeps the panel attached, so IconAnimatorListener can later restore it
            // with updateViewLayout instead of adding it again.
            GuidePopup.getGuideParams(popup).width = 0;
            GuidePopup.getGuideParams(popup).height = 0;

            GuidePopup.getWindowManager(popup).updateViewLayout(GuidePopup.getPanelView(popup),
                    GuidePopup.getGuideParams(popup));
        }

        /**
         * API 26 and up call this overload directly. The one-argument overload below delegates
         * here, so the body runs the same way on every API level.
         */
        @Override
        public void onAnimationStart(Animator animation, boolean isReverse) {
            GuidePopup.setAnimating(popup, true);

            // The icon view is inflated on the first close and its image wired to this popup's
            // onClick; later closes reuse it.
            if (GuidePopup.getIconView(popup) == null) {
                GuidePopup.setIconView(popup, LayoutInflater.from(AppContext.getContext())
                        .inflate(R.layout.permission_ui_open_view_layout, null));

                ImageView iconImage = GuidePopup.getIconView(popup).findViewById(R.id.iv_guide_icon);

                iconImage.setOnClickListener(popup);
                iconImage.setImageResource(PermissionManager.getConfig().getIconRes());
            }

            GuidePopup.getIconParams(popup).width = ViewGroup.LayoutParams.WRAP_CONTENT;
            GuidePopup.getIconParams(popup).height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // An attached view is only resized, because adding a view the WindowManager already
            // holds throws.
            if (GuidePopup.getIconView(popup).getParent() != null) {
                GuidePopup.getWindowManager(popup)
                        .updateViewLayout(GuidePopup.getIconView(popup), GuidePopup.getIconParams(popup));
            } else {
                GuidePopup.getWindowManager(popup)
                        .addView(GuidePopup.getIconView(popup), GuidePopup.getIconParams(popup));
            }

            // The guide content is hidden as the animation starts, while the panel window itself
            // is only shrunk when the animation ends.
            GuidePopup.getGuideView(popup).hide();
        }

        @Override
        public void onAnimationStart(Animator animation) {
            onAnimationStart(animation, false);
        }
    }

    public static final class IconUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public final GuidePopup popup;

        public IconUpdateListener(GuidePopup popup) {
            this.popup = popup;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (Float) animation.getAnimatedValue();

            GuidePopup.getGuideView(popup).setScaleX(1.0f - value);
            GuidePopup.getGuideView(popup).setScaleY(1.0f - value);
            GuidePopup.getGuideView(popup).setAlpha(1.0f - value);

            GuidePopup.getIconView(popup).setAlpha(value);
        }
    }

    /**
     * The reverse switch. At the start it restores the panel window's full width, adding it if
     * detached. At the end it shrinks the icon window to 0x0 and shows the guide with the stored
     * listener.
     */
    public static final class IconAnimatorListener extends AnimatorListenerAdapter {
        public final GuidePopup popup;

        public IconAnimatorListener(GuidePopup popup) {
            this.popup = popup;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);

            GuidePopup.setAnimating(popup, false);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            GuidePopup.setAnimating(popup, false);

            GuidePopup.getIconParams(popup).width = 0;
            GuidePopup.getIconParams(popup).height = 0;

            // The icon view is non-null here, since this animator only starts from a tap on that
            // view's image.
            if (GuidePopup.getIconView(popup).getParent() != null) {
                GuidePopup.getWindowManager(popup)
                        .updateViewLayout(GuidePopup.getIconView(popup), GuidePopup.getIconParams(popup));
            }

            GuidePopup.getGuideView(popup).show(GuidePopup.getListener(popup));
        }

        @Override
        public void onAnimationStart(Animator animation, boolean isReverse) {
            GuidePopup.setAnimating(popup, true);

            GuidePopup.getGuideParams(popup).width = ViewGroup.LayoutParams.MATCH_PARENT;
            GuidePopup.getGuideParams(popup).height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // Adds the panel if it is not attached yet; otherwise it restores the panel's size in
            // place.
            if (GuidePopup.getPanelView(popup).getParent() != null) {
                GuidePopup.getWindowManager(popup)
                        .updateViewLayout(GuidePopup.getPanelView(popup), GuidePopup.getGuideParams(popup));
            } else {
                GuidePopup.getWindowManager(popup)
                        .addView(GuidePopup.getPanelView(popup), GuidePopup.getGuideParams(popup));
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            onAnimationStart(animation, false);
        }
    }

    /**
     * Converts 22.5 dp to pixels, rounded to the nearest pixel. Density 2.0 gives 45 + 0.5 = 45.5,
     * which becomes 45; density 3.0 gives 67.5 + 0.5 = 68.
     */
    public static int getCornerOffset() {
        return (int) (AppContext.getContext().getResources().getDisplayMetrics().density * 22.5F + 0.5F);
    }

    /**
     * Static accessors for the nested listener classes; the setters return the value they store.
     */
    public static boolean setAnimating(GuidePopup popup, boolean animating) {
        popup.animating = animating;

        return animating;
    }

    public static View setIconView(GuidePopup popup, View iconView) {
        popup.iconView = iconView;

        return iconView;
    }

    public static WindowManager.LayoutParams getGuideParams(GuidePopup popup) {
        return popup.guideParams;
    }

    public static View getPanelView(GuidePopup popup) {
        return popup.panelView;
    }

    public static GuideView getGuideView(GuidePopup popup) {
        return popup.guideView;
    }

    public static ValueAnimator getIconAnimator(GuidePopup popup) {
        return popup.iconAnimator;
    }

    public static View getIconView(GuidePopup popup) {
        return popup.iconView;
    }

    public static WindowManager getWindowManager(GuidePopup popup) {
        return popup.windowManager;
    }

    public static PermissionGuide getListener(GuidePopup popup) {
        return popup.listener;
    }

    public static WindowManager.LayoutParams getIconParams(GuidePopup popup) {
        return popup.iconParams;
    }

}
