/*
 * Shows a full-screen quiz-progress message for a withdrawal task and, when its confirm button is
 * tapped, notifies an optional ConfirmListener and closes. The fragment lifecycle sets it up in
 * order: onAttach stores the context that onCreateDialog needs, onCreateView inflates the layout,
 * and onViewCreated binds the message and button views. onResume then stretches the window and
 * fills in the message. The message is picked from the answer type of the public taskCenterInfo
 * field and is rebuilt on every resume.
 */
package reward.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.model.TaskCenterInfo;

import com.norvolix.core.ui.R;

public final class WithdrawQuizDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onAttach; onCreateDialog builds the Dialog from it, so it must already be set when
     * the dialog is created.
     */
    public Context context;
    public View contentView;
    /**
     * Subtracted from the level in the level-style messages, for example level 10 with offset 3
     * gives 7 as the second value; with the default 0 the level appears twice.
     */
    public int levelOffset;
    public TextView messageText;
    public TextView confirmButton;
    public ConfirmListener confirmListener;
    public TaskCenterInfo taskCenterInfo;
    /**
     * Assigned in onCreateDialog and again from getDialog() in onCreateView; onResume reads its
     * window without a null check.
     */
    public Dialog dialog;

    /**
     * Needed so the framework can recreate the fragment; with this constructor confirmListener
     * stays null and the button only dismisses.
     */
    public WithdrawQuizDialog() {
    }

    public WithdrawQuizDialog(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = new Dialog(context, R.style.DialogFragmentTheme);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dialog = getDialog();
        if (dialog != null) {
            // Only outside taps are blocked; the dialog's general cancelable setting is left
            // unchanged.
            dialog.setCanceledOnTouchOutside(false);
        }
        super.onCreateView(inflater, container, savedInstanceState);
        int layoutResId = R.layout.ares_with_draw_quiz_dialog;
        // When the fragment has no context, no view is returned, so onViewCreated does not run and
        // the message and button are never bound.
        if (getContext() == null) {
            return null;
        }
        contentView = inflater.inflate(layoutResId, container, false);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // Both dimensions are forced to MATCH_PARENT on every resume, so the layout itself decides
        // what area is visible.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // With no task info the message keeps whatever text the layout gives it.
        if (taskCenterInfo != null) {
            // Types 1 to 4 each map to one template (history count, continuous days, correct days,
            // total done days). Types 5 and 6 use the day count only when it is positive, and
            // otherwise use the level template. Any other value leaves the text unchanged.
            switch (taskCenterInfo.getAnswerType()) {
                case 4:
                    // The formatted resource string is parsed as HTML, so markup inside the
                    // template is rendered instead of being shown literally.
                    messageText.setText(Html.fromHtml(getString(R.string.string_my_withdraw_quiz_total, taskCenterInfo.getDoneDays(), taskCenterInfo.getDailyCorrect())));
                    break;
                case 2:
                    messageText.setText(Html.fromHtml(getString(R.string.string_my_withdraw_quiz_continuous, taskCenterInfo.getConnectDays(), taskCenterInfo.getDailyCorrect())));
                    break;
                case 1:
                    messageText.setText(Html.fromHtml(getString(R.string.string_my_withdraw_quiz_simple, taskCenterInfo.getHistoryDone())));
                    break;
                case 3:
                    messageText.setText(Html.fromHtml(getString(R.string.string_my_withdraw_quiz_total_correct, taskCenterInfo.getCorrectDays(), taskCenterInfo.getDailyCorrect())));
                    break;
                case 5:
                    // For example, connectDays 0 falls through to the level message instead of
                    // showing a zero-day streak.
                    if (taskCenterInfo.getConnectDays() > 0) {
                        messageText.setText(Html.fromHtml(getString(R.string.string_my_withdraw_quiz_continuous, taskCenterInfo.getConnectDays(), taskCenterInfo.getDailyCorrect())));
                    } else {
                        messageText.setText(Html.fromHtml(getString(R.string.string_my_withdraw_quiz_level, taskCenterInfo.getLevel(), taskCenterInfo.getLevel() - levelOffset)));
                    }
                    break;
                case 6:
                    if (taskCenterInfo.getDoneDays() > 0) {
                        messageText.setText(Html.fromHtml(getString(R.string.string_my_withdraw_quiz_total, taskCenterInfo.getDoneDays(), taskCenterInfo.getDailyCorrect())));
                    } else {
                        messageText.setText(Html.fromHtml(getString(R.string.string_my_withdraw_quiz_level, taskCenterInfo.getLevel(), taskCenterInfo.getLevel() - levelOffset)));
                    }
                    break;
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageText = view.findViewById(R.id.tv_msg);
        confirmButton = view.findViewById(R.id.tv_btn);
        // The fragment itself is the listener; onClick filters by view id.
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_btn) {
            // The listener runs before the dismiss. dismissAllowingStateLoss lets the tap close
            // the dialog even after the host has saved its state.
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            dismissAllowingStateLoss();
        }
    }

    public interface ConfirmListener {

        void onConfirm();

    }
}
