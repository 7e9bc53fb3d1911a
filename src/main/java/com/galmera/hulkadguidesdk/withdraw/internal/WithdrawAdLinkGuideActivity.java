/*
 * Shows a screen with a confirm button and a decline text. Confirm tracks a click, calls onConfirm
 * on the static withdrawCallback when one is set, and closes the screen. Decline only tracks and
 * closes. Each resume logs a page view that carries the "fromSource" extra.
 */
package com.galmera.hulkadguidesdk.withdraw.internal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galmera.hulkadguidesdk.R;

import sdk.guide.core.analytics.Tracker;
import sdk.guide.core.ui.base.BaseActivity;
import sdk.guide.core.ui.base.WithdrawCallback;
import sdk.guide.core.util.ClickListener;

import org.diversion.utility.ui.AnimationEffectButton;

import kotlin.jvm.internal.Intrinsics;

public final class WithdrawAdLinkGuideActivity extends BaseActivity {

    /**
     * Static, so every instance shares it; it is set from outside. When it is null, confirm just
     * closes the screen.
     */
    public static WithdrawCallback withdrawCallback;
    public String fromSource;


    static {
        new Companion();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, "intent");
        Bundle extras = intent.getExtras();
        String source;
        if (extras != null) {
            source = extras.getString("fromSource");
        } else {
            source = null;
        }

        // Missing extras or a missing "fromSource" become "", so fromSource is non-null after
        // onCreate.
        this.fromSource = source != null ? source : "";
        this.setContentView(R.layout.adlink_activity_withdraw_adlink_guide);
        ((AnimationEffectButton)this.findViewById(R.id.btn_withdraw)).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(@Nullable View v) {
                Tracker.track("button_click", (String)null, "download_guidelines");
                WithdrawCallback callback = WithdrawAdLinkGuideActivity.withdrawCallback;
                if (callback != null) {
                    // Called before finish is requested.
                    callback.onConfirm();
                }

                WithdrawAdLinkGuideActivity.this.finish();
            }
        });
        ((TextView)this.findViewById(R.id.tv_not_withdraw)).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(@Nullable View v) {
                Tracker.track("later_withdrawals", (String)null, "download_guidelines");
                WithdrawAdLinkGuideActivity.this.finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        String source = this.fromSource;
        if (source == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fromSource");
        }

        Tracker.trackPage("withdrawal_guidance_pop", (String)null, source, "download_guidelines");
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
