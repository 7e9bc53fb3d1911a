/*
 * Shows a withdrawn amount with a tip line, filling the screen width and the screen height minus a
 * top margin, with a transparent, undimmed background. The window is configured in onCreate before
 * super.onCreate and setContentView, because window features cannot be requested once content has
 * been added. Back, an outside tap, or the acknowledge button all close it.
 */
package reward.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.norvolix.core.ui.R;

public final class WithdrawSuccessDialog extends Dialog implements View.OnClickListener {
    public final String withdrawValue;
    /**
     * A null or empty value makes onCreate show the default success tip resource instead.
     */
    public final String tipText;

    public WithdrawSuccessDialog(@NonNull Context context,
                                 @Nullable String tipText,
                                 @NonNull String withdrawValue) {
        super(context, R.style.AresFullScreenDialogStyle);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.withdrawValue = withdrawValue;
        this.tipText = tipText;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_known) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        if (null != window) {

            // 取消标题
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Example: on a 2340 px tall screen with the 48dp margin at 144 px, the height becomes
            // 2196 px. MATCH_PARENT is used only when the result is exactly zero.
            int dialogHeight = 0;

            // 屏幕高度减去顶部留白
            if (null != getWindow()) {
                DisplayMetrics metrics = new DisplayMetrics();
                // Reads the real pixel height of the default display so that the margin can be
                // subtracted from it.
                getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                dialogHeight = metrics.heightPixels;
            }
            dialogHeight -= getContext().getResources().getDimensionPixelSize(R.dimen.ares_dimen_48dp);

            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = dialogHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : dialogHeight;
            window.setLayout(width, height);
            // A dim amount of zero leaves the content behind the dialog undimmed.
            layoutParams.dimAmount = 0f;
            window.setAttributes(layoutParams);
        }
        super.onCreate(savedInstanceState);
        // The views looked up below come from this layout, so it has to be set before they are
        // read.
        setContentView(R.layout.ares_withdraw_success_dialog);
        TextView tvWithdrawValue = findViewById(R.id.tv_withdraw_value);
        TextView tvWithdrawSuccessTips = findViewById(R.id.tv_withdraw_success_tip);

        tvWithdrawSuccessTips.setText(TextUtils.isEmpty(tipText) ? getContext().getString(R.string.ares_withdraw_success_tip) : tipText);
        tvWithdrawValue.setText(withdrawValue);
        // Only the acknowledge button gets a click handler; onClick dismisses only for that id.
        findViewById(R.id.tv_known).setOnClickListener(this);
    }

}
