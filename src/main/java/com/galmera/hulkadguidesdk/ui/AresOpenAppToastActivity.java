/*
 * Shows a "reward received" message at the top of the screen on a non-interactive window and
 * closes it after three seconds. start() passes a coin count and a money string as plain extras.
 * onCreate builds a three-part text of lead-in, amount and unit, choosing coins or money according
 * to cash mode, and styles the amount larger and in red.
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

import com.galmera.hulkadguidesdk.R;

import java.math.BigDecimal;

import sdk.lib.base.result.ParseResult;
import sdk.guide.core.config.FeatureFlags;
import sdk.guide.core.util.ActivityLauncher;
import sdk.guide.core.util.CoinTextSpan;
import sdk.guide.core.util.DensityUtil;
import sdk.guide.core.util.NumberParser;
import sdk.guide.core.util.TaskScheduler;

public class AresOpenAppToastActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ares_layout_get_coins_reward);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Bundle args = getIntent().getExtras();
        if (args != null) {
            // getInt returns 0 when the key is absent, which hides the number in coin mode.
            int coins = args.getInt(ARGS_COINS);
            String money = args.getString(ARGS_MONEY);
            FrameLayout root = findViewById(R.id.root);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) root.getLayoutParams();
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            root.setLayoutParams(layoutParams);
            root.setPadding(0, (int) DensityUtil.dpToPx(getApplicationContext(), 75f), 0, 0);
            String content = getString(R.string.ares_congratulations_on_getting);
            // Counts of 0 or less show no number; 30 becomes " 30 ".
            String number = (coins <= 0 ? "" : " " + coins + " ");
            String postfix = getString(R.string.ares_gold_coin_reward);
            if (FeatureFlags.isCashMode()){
                ParseResult<BigDecimal> parseResult = NumberParser.parse(money);
                // The money string is shown exactly as passed once it parses to a positive value,
                // so "1.50" stays "1.50"; a value that does not parse, or is not positive, leaves
                // the number empty.
                number = parseResult.isPresent() && NumberParser.isPositive(parseResult.get()) ? " " + money + " " : "";
                postfix = getString(R.string.ares_gold_yuan);
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(content + number + postfix);
            int start = 0;
            // end marks where the lead-in stops and the amount begins. For example, a 6-character
            // lead-in with number " 30 " gives end = 6 and mid_end = 10.
            int end = start + content.length();
            TextAppearanceSpan prefixSpan = new TextAppearanceSpan(null, Typeface.BOLD,
                    Math.round(DensityUtil.spToPx(this, 16f)), ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)),
                    null);
            builder.setSpan(prefixSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            int mid_end = end + number.length();
            TextAppearanceSpan span = new CoinTextSpan(null, Typeface.BOLD,
                    Math.round(DensityUtil.spToPx(this, 24f)), ColorStateList.valueOf(ContextCompat.getColor(this, R.color.red)),
                    null);
            // The amount span is 24 sp and red; an empty number makes its range zero-length.
            builder.setSpan(span, end, mid_end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            TextAppearanceSpan postSpan = new TextAppearanceSpan(null, Typeface.BOLD,
                    Math.round(DensityUtil.spToPx(this, 16f)), ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)),
                    null);
            // The unit span starts at mid_end and reaches the end of the text, since postfix was
            // appended last.
            builder.setSpan(postSpan, mid_end, mid_end + postfix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            TextView view = root.findViewById(R.id.text);
            view.setText(builder);
            // finish() runs 3000 ms later through the shared scheduler.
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

    /**
     * Both values are always put into the bundle, so onCreate finds extras even when money is
     * null.
     */
    public static void start(@NonNull Context context, int coins, String money) {
        Intent intent = new Intent(context.getApplicationContext(), AresOpenAppToastActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(ARGS_COINS, coins);
        bundle.putString(ARGS_MONEY, money);
        intent.putExtras(bundle);
        intent.setData(new Uri.Builder().scheme(SCHEME).authority(SCHEME).build());
        ActivityLauncher.launch(context, intent, false);
    }

    /**
     * These keys must stay the same in start() and onCreate(), or the values are lost and the
     * defaults apply.
     */
    private static final String ARGS_COINS = "coins";
    private static final String ARGS_MONEY = "money";
    private static final String SCHEME = "ares_open_app_toast_activity";
}
