/*
 * A modal, transparent dialog whose loading icon spins for as long as the dialog is shown.
 */
package app.ui.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;

import com.norvolix.core.ui.R;

public final class LoadingDialog extends Dialog {
    public ObjectAnimator animator;

    public LoadingDialog(final Context context) {
        super(context, R.style.are_transparentDialog);
        setContentView(R.layout.ares_dialog_video_ad_load);
        // One full turn every 1000 ms, repeated forever at constant speed.
        animator = ObjectAnimator.ofFloat(findViewById(R.id.iv_loading), "rotation", 0, 359);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        // Neither the back key nor an outside tap closes it, so only dismiss() does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Sized to its content and centred, on a transparent background.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (animator != null) {
            // Stops the endless animator once the dialog is hidden.
            animator.cancel();
        }
    }

    @Override
    public void show() {
        super.show();
        // Restarts the spin when the dialog is shown again after dismiss has cancelled it.
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }
}
