/*
 * A dialog that shows a layout and closes when its cancel view is tapped or the back key is
 * pressed.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.norvolix.core.ui.R;

public final class CancelDialog extends Dialog {

    public CancelDialog(final Activity context) {
        // Uses a default layout, then stretches the window to full width and centres it.
        this(context, R.layout.ares_dialog_with_draw_info);
        Window window;
        if ((window = getWindow()) != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public CancelDialog(final Activity context, int contentViewId) {
        super(context, R.style.ares_dialog);
        setContentView(contentViewId);

        // The layout must contain ares_tv_cancel, or findViewById returns null and this line
        // throws.
        findViewById(R.id.ares_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Allows the back key to dismiss the dialog too.
        setCancelable(true);
    }
}
