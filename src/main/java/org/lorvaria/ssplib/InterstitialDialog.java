/*
 * Full-screen dialog that shows an interstitial ad image with a close button and reports clicks
 * and closes to a single IDialogEventListener. The constructor sizes the window before initDialog
 * sets the layout and wires the listeners. Tapping the image reports onAdClick without dismissing.
 * Tapping close dismisses, and the dismiss listener then reports onAdClose.
 */
package org.lorvaria.ssplib;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import kotlin.text.StringsKt;

public final class InterstitialDialog extends Dialog implements View.OnClickListener {

    public final Activity activity;
    public final int themeInt;
    public final String mainImageUrl;
    public IDialogEventListener iDialogEventListener;

    public InterstitialDialog(Activity activity,int themeInt, String mainImageUrl) {
        super(activity,themeInt);
        this.activity = activity;
        this.themeInt = themeInt;
        this.mainImageUrl = mainImageUrl;

        // The window attributes are set to fill the screen and be centred, and each step checks
        // for a null window or params.
        Window window = getWindow();
        WindowManager.LayoutParams params = null;
        if (window != null) {
            params = window.getAttributes();
        }
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (params != null) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (params != null) {
            params.gravity = Gravity.CENTER;
        }
        Window window1 = getWindow();
        if (window1 != null) {
            window1.setAttributes(params);
        }
        initDialog();
    }

    private void initDialog() {
        setContentView(R.layout.layout_interstitial_view);
        ((ImageView)findViewById(R.id.interstitial_main_image)).setOnClickListener(this);
        ((ImageView)findViewById(R.id.interstitial_close)).setOnClickListener(this);
        // Taps outside the dialog do not close it, which leaves the close button or the back key.
        setCanceledOnTouchOutside(false);
        // Every dismissal, whether from the close button, the back key or a direct dismiss call,
        // reports onAdClose here.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                InterstitialDialog.IDialogEventListener listener = InterstitialDialog.this.iDialogEventListener;
                if (listener != null) {
                    listener.onAdClose();
                }

            }
        });
        // With a blank URL the image view keeps what the layout gives it. Otherwise Glide loads
        // the image into it, with the activity as the lifecycle owner.
        if (!StringsKt.isBlank((CharSequence)mainImageUrl))
            Glide.with(activity).load(mainImageUrl).into((ImageView)this.findViewById(R.id.interstitial_main_image));
    }

    @Override
    public void onClick(View view) {
        Integer viewId;
        if (view != null) {
            viewId = view.getId();
        } else {
            viewId = null;
        }

        int targetId = R.id.interstitial_main_image;
        // Taps on any view other than the main image or the close button do nothing.
        if (viewId == null || viewId != targetId) {
            targetId = R.id.interstitial_close;
            if (viewId != null && viewId == targetId) {
                if (SspSdkKt.DEBUG)
                    Log.d("SspLibAA", ": onAdClose");
                // onAdClose is not called here, because the dismiss listener reports it.
                this.dismiss();
            }
        }else {
            if (SspSdkKt.DEBUG)
                Log.d("SspLibAA", ":onAdClick ");
            IDialogEventListener listener = this.iDialogEventListener;
            if (listener != null) {
                listener.onAdClick();
            }
        }
    }

    /**
     * Set this before showing the dialog, because events are dropped while no listener is set.
     */
    public final void setOnICloseListener(IDialogEventListener listener) {
        this.iDialogEventListener = listener;
    }

    public interface IDialogEventListener {
        void onAdClick();
 
        void onAdClose();
    }
}
