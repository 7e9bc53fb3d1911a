/*
 * Shows a fixed withdraw-result message at the top of the screen on a non-interactive window and
 * closes it after three seconds. start() passes no real arguments, only an empty bundle, and
 * onCreate checks only that extras exist before building the bold black text.
 */
package com.galmera.hulkadguidesdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import common.ui.util.dimen.DpConverter;

import com.galmera.hulkadguidesdk.R;

import sdk.guide.core.util.ActivityLauncher;
import sdk.guide.core.util.TaskScheduler;
import sdk.guide.core.util.DensityUtil;

public class AdGuideWithdrawToastActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ares_layout_get_coins_reward);
        // The window ignores touches, so the user can keep using whatever lies beneath while the
        // message shows.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Bundle args = getIntent().getExtras();
        if (args != null) {
            String content = getString(R.string.ad_guide_download_withdraw_result);
            FrameLayout root = findViewById(R.id.root);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) root.getLayoutParams();
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            root.setLayoutParams(layoutParams);
            // The 75 dp top padding, converted to pixels, keeps the message below the top edge of
            // the screen.
            root.setPadding(0, (int) DensityUtil.dpToPx(getApplicationContext(), 75f), 0, 0);

            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            int start = 0;
            int end = start + content.length();
            TextAppearanceSpan prefixSpan = new TextAppearanceSpan(null, Typeface.BOLD,
                    Math.round(DensityUtil.spToPx(this, 16f)), ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)),
                    null);
            // The span covers the whole message, from 0 to its length; inclusive-exclusive means
            // text inserted at index 0 would take the style and text appended at the end would
            // not.
            builder.setSpan(prefixSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            TextView view = root.findViewById(R.id.text);
            // The text view gets 10 dp padding on the left, top and right, with no bottom padding.
            view.setPadding(DpConverter.dpToPx(this, 10f), DpConverter.dpToPx(this, 10f),
                    DpConverter.dpToPx(this, 10f), 0);
            view.setText(builder);
            // The 3000 ms delayed finish() is what closes the message.
            TaskScheduler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 3000L);
        } else {
            finish();
        }
    }

    public static void start(@NonNull Context context) {
        Intent intent = new Intent(context.getApplicationContext(), AdGuideWithdrawToastActivity.class);
        Bundle bundle = new Bundle();
        // The bundle is empty, but putExtras still creates the intent's extras, so getExtras() in
        // onCreate is non-null and the message is shown rather than finishing at once.
        intent.putExtras(bundle);
        // The data URI, with SCHEME as both scheme and authority, makes this intent's data
        // distinct from the other toast activities' intents.
        intent.setData(new Uri.Builder().scheme(SCHEME).authority(SCHEME).build());
        ActivityLauncher.launch(context, intent, false);
    }

    private static final String SCHEME = "ad_guide_withdraw_toast_activity";
}
