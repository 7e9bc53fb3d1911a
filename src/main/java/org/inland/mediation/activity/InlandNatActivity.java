/*
 * The caller parks a prepared container in the static staticListener before it starts this screen.
 * onCreate takes the ad, uses that container or builds a fallback layout, lays a close button over
 * it and hands the holder to the native ad's prepare. onDestroy clears the static slot and
 * destroys the ad, also when onCreate closed early.
 */
package org.inland.mediation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import ads.mediation.wrapper.AdViewContainer;
import ads.nativead.holder.BaseNativeAd;
import ads.nativead.holder.NativeViewHolder;
import ads.wrapper.AdRegistry;
import ads.wrapper.AdWrapper;

/**
 * Shows a native ad as an interstitial: takes the ad registered under the intent's "placementId"
 * and binds it into the caller's container when one was handed over, else into a plain layout of
 * title, text and call to action; a close button ends the screen.
 */
public class InlandNatActivity extends Activity {

    /**
     * Shared by every instance. onCreate reads it and onDestroy clears it, so a parked container
     * lasts for one screen.
     */
    public static AdViewContainer staticListener;

    public AdWrapper adWrapper;

    public static void setStaticListener(AdViewContainer container) {
        staticListener = container;
    }

    public static void clearStaticListener() {
        staticListener = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adWrapper = AdRegistry.take(getIntent().getStringExtra("placementId"));
        BaseNativeAd nativeAd = adWrapper != null ? adWrapper.nativeAd : null;
        // A wrapper without a native ad also closes the screen, and onDestroy still destroys that
        // wrapper.
        if (nativeAd == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        // 0 means no colour was given. A resource id is never 0, so in that case the background
        // stays unset.
        int colorId = getIntent().getIntExtra("colorId", 0);
        if (colorId != 0) {
            root.setBackgroundColor(getResources().getColor(colorId, getTheme()));
        }
        setContentView(root);

        NativeViewHolder holder = new NativeViewHolder();
        ImageButton close = new ImageButton(this);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(v -> finish());
        // A view can have only one parent, and addView throws for a view that is already attached,
        // so the caller's container is used only while it is detached.
        if (staticListener != null && staticListener.container != null && staticListener.container.getParent() == null) {
            holder.container = staticListener.container;
            root.addView(holder.container);
        } else {
            // Fallback layout: title, text and call to action stacked vertically, filled from the
            // ad's own texts.
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            holder.titleView = new TextView(this);
            holder.textView = new TextView(this);
            holder.callToActionView = new Button(this);
            layout.addView(holder.titleView);
            layout.addView(holder.textView);
            layout.addView(holder.callToActionView);
            holder.container = layout;
            root.addView(layout);
            holder.titleView.setText(nativeAd.getTitle());
            holder.textView.setText(nativeAd.getText());
            holder.callToActionView.setText(nativeAd.getCallToAction());
        }
        // Added last so that the close button draws over the content, in the top end corner.
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
        holder.closeView = close;
        // The call-to-action button, when the holder has one, is passed as the list of clickable
        // views; otherwise null is passed.
        nativeAd.prepare(holder, holder.callToActionView != null ? Arrays.asList(holder.callToActionView) : null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here so that the next screen cannot pick up this screen's container.
        clearStaticListener();
        if (adWrapper != null) {
            adWrapper.destroy();
        }
    }
}
