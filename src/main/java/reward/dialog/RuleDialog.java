/*
 * Builds its whole layout in code from a Builder: a vertical list of TextViews for the title, the
 * content and the buttons. The main button always closes the dialog and then runs the optional
 * confirm listener. A second button appears only when confirmText is set, and it only closes the
 * dialog. Builder's mutable fields must be set before build(), because the constructor reads them
 * once.
 */
package reward.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A title, a text and a button that closes it (and runs confirmListener); confirmText adds a second one. */
public class RuleDialog extends Dialog {

    public RuleDialog(Builder builder) {
        super(builder.context);
        LinearLayout content = new LinearLayout(builder.context);
        content.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes pixels, so the spacing does not scale with screen density.
        content.setPadding(48, 48, 48, 48);
        addText(content, builder.title);
        addText(content, builder.content);
        addText(content, builder.buttonText).setOnClickListener(v -> {
            // Dismisses first, so the listener runs after the dialog has started closing and may
            // open another dialog.
            dismiss();
            if (builder.confirmListener != null) {
                builder.confirmListener.onConfirm();
            }
        });
        if (builder.confirmText != null) {
            // This button closes the dialog without calling confirmListener.
            addText(content, builder.confirmText).setOnClickListener(v -> dismiss());
        }
        setContentView(content);
    }

    /**
     * Appends a padded TextView to the parent and returns it, so callers can attach click
     * handlers.
     */
    private static TextView addText(LinearLayout parent, String text) {
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setPadding(16, 16, 16, 16);
        parent.addView(view);
        return view;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public static class Builder {
        public final Context context;
        public final String title;
        public final String content;
        public final String buttonText;
        /**
         * Optional. These fields are read once, when build() runs the constructor.
         */
        public String confirmText;
        public OnConfirmListener confirmListener;

        public Builder(Context context, String title, String content, String buttonText) {
            this.context = context;
            this.title = title;
            this.content = content;
            this.buttonText = buttonText;
        }

        public RuleDialog build() {
            return new RuleDialog(this);
        }
    }
}
