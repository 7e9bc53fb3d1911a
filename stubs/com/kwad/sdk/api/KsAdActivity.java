/*
 * Stand-in for the Kuaishou ad SDK's full-screen ad page (see KsAdSDK), declared in the manifest:
 * it shows the plain ad view of the ad that started it, with a close word, and tells the ad of its
 * show, a tap, the end of play after PLAY_MILLIS, and its close.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class KsAdActivity extends Activity {
    public static final long PLAY_MILLIS = 5000;
    static Shown starting;
    private Shown ad;
    private final Handler handler = new Handler(Looper.getMainLooper());

    interface Shown {
        long slot();

        void onShow();

        void onClick();

        void onPlayed();

        void onClose();
    }

    static void start(Activity activity, Shown ad) {
        starting = ad;
        activity.startActivity(new Intent(activity, KsAdActivity.class));
    }

    /** The plain ad: a solid shape with the word "Ad" and the slot id. */
    static TextView adView(Context context, long slot, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText("Ad\n" + slot);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF1565C0);
        view.setOnClickListener(onClick);
        return view;
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        ad = starting;
        if (ad == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.addView(adView(this, ad.slot(), v -> ad.onClick()));
        TextView close = new TextView(this);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(v -> finish());
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(root);
        ad.onShow();
        handler.postDelayed(ad::onPlayed, PLAY_MILLIS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (ad != null) {
            ad.onClose();
        }
    }
}
