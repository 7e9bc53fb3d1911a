/*
 * Stand-in for the GroMore SDK's full-screen ad page (see GMMediationAdSdk), declared in the
 * manifest, and the stand-in's answers: a load answers on the main thread, with no fill for a slot
 * id that starts with "nofill"; an ad shows as a plain view (a solid shape with the word "Ad" and
 * the slot id). The page tells the ad of its show, a tap, the end of play after PLAY_MILLIS and its
 * close (the close word or back).
 */
package com.bytedance.msdk.api.v2;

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

import com.bytedance.msdk.api.AdError;

import java.util.function.Consumer;

public class GMAdScreen extends Activity {
    public static final long PLAY_MILLIS = 5000;
    static Shown starting;
    private Shown ad;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface Shown {
        String slot();

        void onShow();

        void onClick();

        void onPlayed();

        void onClose();
    }

    public static void answer(String slot, Consumer<AdError> fail, Runnable fill) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (slot == null || slot.startsWith("nofill")) {
                fail.accept(new AdError(AdError.ERROR_CODE_NO_AD, "no ad for slot " + slot));
            } else {
                fill.run();
            }
        });
    }

    public static TextView adView(Context context, String slot, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText("Ad\n" + slot);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF2E7D32);
        view.setOnClickListener(onClick);
        return view;
    }

    public static void start(Activity activity, Shown ad) {
        starting = ad;
        activity.startActivity(new Intent(activity, GMAdScreen.class));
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
