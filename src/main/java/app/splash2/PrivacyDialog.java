/*
 * Shows a bottom-anchored, full-width consent dialog whose body text carries two tappable links
 * and whose two buttons report the user's choice. The constructor inflates the layout, wires the
 * buttons and builds the linked text through setupPrivacyText before sizing the window, so the
 * views exist by the time the text is set. Touching outside and the back key do not close it,
 * which leaves the buttons as the user's way out. After onAgree or onExit reaches the listener,
 * the dialog dismisses itself, and choices, link taps and shows are all sent to Analytics.
 */
package app.splash2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvilor.video.R;
import com.fenvilor.video.base.WebViewActivity;

import kotlin.jvm.internal.Intrinsics;

import app.toast.Analytics;

public final class PrivacyDialog extends Dialog implements View.OnClickListener {
    public final Context context;
    /**
     * Stays null until setListener is called; with no listener, button taps still log and dismiss,
     * but nobody is told the choice.
     */
    public PrivacyDialogListener listener;
    public interface PrivacyDialogListener {
        void onAgree();
        void onExit();
    }

    /**
     * Used as the key listener: returning true for the back key marks the event handled, so back
     * never cancels the dialog, while every other key returns false and gets default handling.
     */
    public static final boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    public PrivacyDialog(Context mContext) {
        super(mContext, 2131821344);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
        setContentView(2131493334);

        setCanceledOnTouchOutside(false);
        setOnKeyListener(PrivacyDialog::isBackKey);

        findViewById(R.id.bt_exit).setOnClickListener(this);
        findViewById(R.id.bt_agree).setOnClickListener(this);

        setupPrivacyText();

        Window window = getWindow();
        if (window != null) {
            setCanceledOnTouchOutside(false);
            window.setGravity(80);

            WindowManager.LayoutParams params = window.getAttributes();
            Display display = window.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Width comes from the default display's full width in pixels, so the dialog spans the
            // screen edge to edge.
            params.width = size.x;
            window.setAttributes(params);
        }
    }

    public final Context getOwnerContext() {
        return context;
    }

    public final void setupPrivacyText() {
        SpannableString spannableString = new SpannableString(context.getResources().getText(2131755680));

        ClickableSpan privacyClickSpan = new ClickableSpan() {
            public void onClick(View widget) {
                Intrinsics.checkNotNullParameter(widget, "widget");
                WebViewActivity.start(PrivacyDialog.this.getOwnerContext(), 
                        PrivacyDialog.this.getContext().getString(2131755676));
                Analytics.trackClick("Privacy", null, "PrivicayAlertConfirm");
            }

            public void updateDrawState(TextPaint ds) {
                Intrinsics.checkNotNullParameter(ds, "ds");
                ds.setColor(Color.parseColor("#4C84FF"));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan agreementClickSpan = new ClickableSpan() {
            public void onClick(View widget) {
                Intrinsics.checkNotNullParameter(widget, "widget");
                WebViewActivity.start(PrivacyDialog.this.getOwnerContext(), 
                        PrivacyDialog.this.getContext().getString(2131755046));
                Analytics.trackClick("UserAgreement", null, "PrivicayAlertConfirm");
            }

            public void updateDrawState(TextPaint ds) {
                Intrinsics.checkNotNullParameter(ds, "ds");
                ds.setColor(Color.parseColor("#4C84FF"));
                ds.setUnderlineText(false);
            }
        };

        // Link ranges are fixed character offsets, 24 to 30 and 31 to 37, so the string resource
        // must have at least 37 characters or setSpan throws; editing that text means moving these
        // offsets with it.
        spannableString.setSpan(privacyClickSpan, 24, 30, 18);
        spannableString.setSpan(agreementClickSpan, 31, 37, 18);

        TextView contentTv = findViewById(R.id.tv_content);
        contentTv.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans, so
        // the links would render but do nothing.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Any Throwable from the base dismiss is dropped, so onClick and other callers never see a
     * failure here.
     */
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable e) {
        }
    }

    public void onClick(View v) {
        // A null view gives a null id, which matches neither button; every path, an unknown id
        // included, still ends in dismiss.
        Integer id = v != null ? v.getId() : null;
        if (id == null || id != R.id.bt_exit) {
            if (id != null && id == R.id.bt_agree) {
                if (listener != null) {
                    // The listener runs before dismiss, while the dialog is still showing.
                    listener.onAgree();
                }
                Analytics.trackClick("PrivacyAlertConfirmAgree", null, "Privacy");
            }
        } else {
            if (listener != null) {
                listener.onExit();
            }
            Analytics.trackClick("PrivacyAlertConfirmExit", null, "Privacy");
        }
        dismiss();
    }

    public void show() {
        super.show();
        // The show event is logged only after the base show returns, so a show that throws logs
        // nothing.
        Analytics.INSTANCE.trackShow("PrivacyAlertConfirm", "", "", "");
    }

    public final void setListener(PrivacyDialogListener listener) {
        this.listener = listener;
    }
}
