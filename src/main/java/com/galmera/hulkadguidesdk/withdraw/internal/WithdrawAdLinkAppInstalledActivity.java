/*
 * Shows an app's icon and name from a Parcelable Record extra, with an open button. An optional
 * boolean extra "fromAppStore" picks the label tracked when that button is clicked. Back, close
 * and open each log a Tracker event with the record's ad position id, and open then calls
 * BaseActivity's startOpen. The onAppOpenFinished override logs the finish and starts
 * AdGuideWithdrawToastActivity.
 */
package com.galmera.hulkadguidesdk.withdraw.internal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galmera.hulkadguidesdk.R;
import com.galmera.hulkadguidesdk.ui.AdGuideWithdrawToastActivity;
import com.galmera.hulkadguidesdk.withdraw.internal.LocalStorage.Record;

import sdk.guide.core.analytics.Tracker;
import sdk.guide.core.ui.base.BaseActivity;
import sdk.guide.core.util.ClickListener;
import sdk.guide.core.util.DensityUtil;
import sdk.guide.core.util.ImageLoader;

import org.diversion.utility.ui.AnimationEffectButton;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class WithdrawAdLinkAppInstalledActivity extends BaseActivity {

    /**
     * Set from the "record" extra in onCreate; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    public Record record;
    /**
     * Stays false when the "fromAppStore" extra is absent.
     */
    public boolean fromAppStore;

    static {
        new Companion();
    }

    @Override
    public void onBackPressed() {
        Record record = this.record;
        if (record == null) {
            Intrinsics.throwUninitializedPropertyAccessException("record");
        }

        Tracker.track("click_back", "install_success_pop", record.getAdPositionId());
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, "intent");
        Bundle extras = intent.getExtras();
        // With no extras, record stays unset and the first read below throws. With extras but no
        // "record", an IllegalArgumentException is thrown at once.
        if (extras != null) {
            Parcelable parcelable = extras.getParcelable("record");
            if (parcelable != null) {
                this.record = (Record)parcelable;
                this.fromAppStore = extras.getBoolean("fromAppStore", false);
            } else {
                throw new IllegalArgumentException("WithdrawAdLinkAppInstalledActivity requires args named record".toString());
            }
        }

        this.setContentView(R.layout.adlink_activity_withdraw_adlink_app_installed);
        ((ImageView)this.findViewById(R.id.close_view)).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(@Nullable View v) {
                Tracker.track("click_close", "install_success_pop", WithdrawAdLinkAppInstalledActivity.getRecord(WithdrawAdLinkAppInstalledActivity.this).getAdPositionId());
                WithdrawAdLinkAppInstalledActivity.this.finish();
            }
        });
        ImageView iconView = (ImageView)this.findViewById(R.id.iv_app_icon);
        Record record = this.record;
        if (record == null) {
            Intrinsics.throwUninitializedPropertyAccessException("record");
        }

        String appIconUrl = record.getAppIconUrl();
        // A null or empty URL shows the default icon; otherwise ImageLoader gets the URL with the
        // same default drawable.
        if (appIconUrl == null || appIconUrl.length() == 0) {
            iconView.setImageResource(R.drawable.ares_icon_default_app);
        } else {
            ImageLoader.load(this, appIconUrl, MathKt.roundToInt(DensityUtil.dp2px(this, 12.0F)), R.drawable.ares_icon_default_app, iconView);
        }

        TextView appNameView = (TextView)this.findViewById(R.id.tv_app_name);
        record = this.record;
        if (record == null) {
            Intrinsics.throwUninitializedPropertyAccessException("record");
        }

        String appName = record.getAppName();
        Intrinsics.checkNotNullExpressionValue(appNameView, "appNameView");
        // INVISIBLE, unlike GONE, keeps the name's space in the layout, so the views around it do
        // not move.
        if (appName == null || appName.length() == 0) {
            appNameView.setVisibility(View.INVISIBLE);
        } else {
            appNameView.setVisibility(View.VISIBLE);
        }

        appNameView.setText(appName);
        ((AnimationEffectButton)this.findViewById(R.id.btn_open)).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(@Nullable View v) {
                // Tracks "app_store" when the screen was started with fromAppStore true, otherwise
                // "offline".
                Tracker.track("open_software_click", WithdrawAdLinkAppInstalledActivity.isFromAppStore(WithdrawAdLinkAppInstalledActivity.this) ? "app_store" : "offline", WithdrawAdLinkAppInstalledActivity.getRecord(WithdrawAdLinkAppInstalledActivity.this).getAdPositionId());
                WithdrawAdLinkAppInstalledActivity.this.startOpen(WithdrawAdLinkAppInstalledActivity.getRecord(WithdrawAdLinkAppInstalledActivity.this));
            }
        });
    }

    @Override
    public void onAppOpenFinished() {
        Record record = this.record;
        if (record == null) {
            Intrinsics.throwUninitializedPropertyAccessException("record");
        }

        Tracker.trackEvent("open_software_finish", (String)null, record.getAdPositionId());
        AdGuideWithdrawToastActivity.start(this);
        super.onAppOpenFinished();
    }

    public static final boolean isFromAppStore(WithdrawAdLinkAppInstalledActivity activity) {
        return activity.fromAppStore;
    }

    /**
     * Static accessor for the listeners; throws if record was never set.
     */
    public static final Record getRecord(WithdrawAdLinkAppInstalledActivity activity) {
        Record record = activity.record;
        if (record == null) {
            Intrinsics.throwUninitializedPropertyAccessException("record");
            throw null;
        }
        return record;
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
