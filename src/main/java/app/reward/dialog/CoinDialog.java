/*
 * Builds a reward dialog in code as a vertical column of centred text views, one acting as the
 * receive button and, when asked for, one as the watch-ad button. The dialog keeps its own dismiss
 * listener, which ends the round unless a choice was made and then calls any listener set from
 * outside, so a queue such as DialogQueue chains after it instead of replacing it.
 */
package app.reward.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Coins just earned: a title, the amount, a receive button and, for the rewards that can be
 * raised, a watch-a-video button. Closing it otherwise ends the round (onFinishListener).
 */
public class CoinDialog extends Dialog {

    public OnFinishListener onFinishListener;
    public OnReceiveListener onReceiveListener;
    public OnWatchAdListener onWatchAdListener;

    public CoinDialog(Context context, String title, int coins, boolean withWatchAd) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(48, 48, 48, 48);
        addText(content, title);
        // Zero or negative coins show no amount line, only the title and the buttons.
        if (coins > 0) {
            addText(content, "+" + coins + " 金币");
        }
        addText(content, "领取").setOnClickListener(v -> {
            // With no receive listener, chosen stays false, so this dismiss still ends the round
            // through onFinishListener.
            if (onReceiveListener != null) {
                chosen = true;
                onReceiveListener.onReceive();
            }
            dismiss();
        });
        if (withWatchAd) {
            addText(content, "看视频领更多").setOnClickListener(v -> {
                // Set before dismiss so the dismiss listener sees the choice and skips
                // onFinishListener; onWatchAd runs only after the dismiss has been requested.
                chosen = true;
                dismiss();
                if (onWatchAdListener != null) {
                    onWatchAdListener.onWatchAd();
                }
            });
        }
        setContentView(content);
        super.setOnDismissListener(dialog -> {
            if (onFinishListener != null && !chosen) {
                onFinishListener.onSpinFinished();
            }
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
        });
    }

    private OnDismissListener dismissListener;
    /** A receive with its own listener, or a watch-ad, ends the dialog instead of onFinishListener. */
    private boolean chosen;

    /**
     * Stores the listener instead of replacing the one set in the constructor, which calls it
     * after its own finish logic.
     */
    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    private static TextView addText(LinearLayout parent, String text) {
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 16, 16, 16);
        parent.addView(view);
        return view;
    }

    public interface OnFinishListener {
        void onSpinFinished();
    }

    public interface OnReceiveListener {
        void onReceive();
    }

    public interface OnWatchAdListener {
        void onWatchAd();
    }
}
