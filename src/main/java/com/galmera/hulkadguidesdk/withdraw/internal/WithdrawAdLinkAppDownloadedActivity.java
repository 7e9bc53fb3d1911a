/*
 * Shows an app's icon and name with an install button, built from the Record passed as the
 * Parcelable extra "record". Companion.start puts the record in the intent and launches the
 * screen. onCreate reads the record back, fills the views and wires the close and install buttons.
 * Back, close and install each log a Tracker event with the record's ad position id, and install
 * then passes the record to BaseActivity's startInstall.
 */
package com.galmera.hulkadguidesdk.withdraw.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmera.hulkadguidesdk.R;
import com.galmera.hulkadguidesdk.withdraw.internal.LocalStorage.Record;

import sdk.guide.core.analytics.Tracker;
import sdk.guide.core.ui.base.BaseActivity;
import sdk.guide.core.util.ActivityLauncher;
import sdk.guide.core.util.ClickListener;
import sdk.guide.core.util.DensityUtil;
import sdk.guide.core.util.ImageLoader;

import org.diversion.utility.ui.AnimationEffectButton;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class WithdrawAdLinkAppDownloadedActivity extends BaseActivity {
    /**
     * Holds start, which callers use to launch this screen with a record.
     */
    public static final Companion Companion = new Companion();
    /**
     * Set in onCreate from the intent; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    public Record record;

    @Override
    public void onBackPressed() {
        String downloadedId = "download_success_pop";
        Record record = this.record;
        if(record == null) {
            Intrinsics.throwUninitializedPropertyAccessException("record");
        }

        Tracker.track("click_back", downloadedId, record.getAdPositionId());
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, "intent");
        Bundle extras = intent.getExtras();
        // With no extras at all, record stays unset and the first read below throws. With extras
        // but no "record", onCreate fails at once.
        if(extras != null) {
            Parcelable parcelable = extras.getParcelable("record");
            if(parcelable != null) {
                this.record = (Record)parcelable;
            }
            else {
                throw new IllegalArgumentException("WithdrawAdLinkAppDownloadedActivity requires args named record".toString());
            }
        }

        // The layout must contain close_view, iv_app_icon, tv_app_name and btn_install, since each
        // is cast and used below.
        this.setContentView(R.layout.adlink_activity_withdraw_adlink_app_downloaded);
        ((ImageView)this.findViewById(R.id.close_view)).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                Record record = getRecord(WithdrawAdLinkAppDownloadedActivity.this);
                Tracker.track("click_close", "download_success_pop", record.getAdPositionId());
                WithdrawAdLinkAppDownloadedActivity.this.finish();
            }
        });
        ImageView generatedToastImageView = (ImageView)this.findViewById(R.id.iv_app_icon);
        Record record = this.record;
        if(record == null) {
            Intrinsics.throwUninitializedPropertyAccessException("record");
        }

        String appIconUrl = record.getAppIconUrl();
        // A null or empty URL shows the bundled default icon directly. Otherwise ImageLoader gets
        // the URL together with that same default drawable.
        if(appIconUrl == null || appIconUrl.length() == 0) {
            generatedToastImageView.setImageResource(R.drawable.ares_icon_default_app);
        }
        else {
            // 12dp is passed through DensityUtil.dp2px and rounded to the nearest int before being
            // passed on.
            ImageLoader.load(this, appIconUrl, MathKt.roundToInt(DensityUtil.dp2px(this, 12.0f)), R.drawable.ares_icon_default_app, generatedToastImageView);
        }

        TextView generatedToastAppNameView = (TextView)this.findViewById(R.id.tv_app_name);
        record = this.record;
        if(record == null) {
            Intrinsics.throwUninitializedPropertyAccessException("record");
        }

        String generatedToastAppName = record.getAppName();
        // A null or empty name hides the view with GONE, so it takes no layout space. The text is
        // set in both cases.
        if(generatedToastAppName == null || generatedToastAppName.length() == 0) {
            Intrinsics.checkNotNullExpressionValue(generatedToastAppNameView, "appNameView");
            generatedToastAppNameView.setVisibility(View.GONE);
        }
        else {
            Intrinsics.checkNotNullExpressionValue(generatedToastAppNameView, "appNameView");
            generatedToastAppNameView.setVisibility(View.VISIBLE);
        }

        generatedToastAppNameView.setText(generatedToastAppName);
        ((AnimationEffectButton)this.findViewById(R.id.btn_install)).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                Record record = getRecord(WithdrawAdLinkAppDownloadedActivity.this);
                // Tracks the click first, then starts the install through BaseActivity with the
                // same record.
                Tracker.track("install_guidelines_click", null, record.getAdPositionId());
                WithdrawAdLinkAppDownloadedActivity.this.startInstall(getRecord(WithdrawAdLinkAppDownloadedActivity.this));
            }
        });
    }

    /**
     * Static accessor used by the anonymous listeners; throws if record was never set.
     */
    public static final Record getRecord(WithdrawAdLinkAppDownloadedActivity activity) {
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

        /**
         * Stores the record under "record", the key onCreate reads back.
         */
        public final void start(Context context, Record record) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(record, "record");
            Intent intent = new Intent(context, WithdrawAdLinkAppDownloadedActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("record", record);
            intent.putExtras(bundle);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context, such as an application context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Attaches a fixed data URI whose scheme and authority are the same string; it is
            // identical on every call.
            intent.setData(new Uri.Builder().scheme("ad_guide_withdraw_adlink_app_downloaded_activity")
                    .authority("ad_guide_withdraw_adlink_app_downloaded_activity").build());
            ActivityLauncher.startActivity(context, intent);
        }
    }
}
