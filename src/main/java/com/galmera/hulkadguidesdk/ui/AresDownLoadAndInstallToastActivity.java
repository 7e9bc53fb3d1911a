/*
 * Shows the download-and-install reward prompt near the bottom of the screen: a three-part text of
 * lead-in, amount and unit, an animated button, a looping finger animation and a three-second
 * self-close. start() passes a CoinsReward as a Parcelable. onCreate formats either the coin count
 * or, in cash mode, the money amount, then styles each part with its own span. The window ignores
 * touches, and without extras the activity finishes immediately.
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
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import common.ui.util.dimen.DpConverter;

import com.airbnb.lottie.LottieAnimationView;
import com.galmera.hulkadguidesdk.R;

import java.math.BigDecimal;

import sdk.anim.loader.LottieAssetLoader;
import sdk.anim.loader.LottieConfig;
import sdk.guide.core.model.CoinsReward;
import sdk.guide.core.config.FeatureFlags;
import sdk.guide.core.util.ActivityLauncher;
import sdk.guide.core.util.AnimationHelper;
import sdk.guide.core.util.CoinTextSpan;
import sdk.guide.core.util.DensityUtil;
import sdk.guide.core.util.NumberParser;
import sdk.guide.core.util.TaskScheduler;

import org.diversion.utility.ui.AnimationEffectButton;

/**
 * 展示下载安装应用得金币的提示。
 */
public class AresDownLoadAndInstallToastActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ares_layout_download_app_to_get_coins_reward_v2);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Bundle args = getIntent().getExtras();
        if (args != null) {
            // Read under the same key that start() writes.
            CoinsReward reward = args.getParcelable(ARGS_COINS_REWARD);
            FrameLayout root = findViewById(R.id.ares_download_app_root);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) root.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            root.setLayoutParams(layoutParams);
            root.setPadding(0, 0, 0, DpConverter.dpToPx(getApplicationContext(), 160f));
            AnimationEffectButton button = findViewById(R.id.text);
            Context appContext = getApplicationContext();
            String content = appContext.getString(R.string.ares_download_app_and_install_on_getting);
            // An absent or unparsed coin value falls back to 0; a count of 0 or less leaves the
            // number empty, so the text reads lead-in plus unit, while 50 becomes " 50 " with
            // spaces on both sides.
            int coins = (Integer) reward.getCoinsParsed().orElse(0);
            String number = coins <= 0 ? "" : (" " + coins + " ");
            String postfix = appContext.getString(R.string.ares_gold_coin_reward);

            // Cash mode replaces all three parts: the lead-in text, the number, which is derived
            // from money instead of coins, and the unit.
            if (FeatureFlags.isCashMode()){
                content = appContext.getString(R.string.ares_click_to_get_v7);
                // A missing money value, or one NumberParser cannot parse, becomes
                // BigDecimal.ZERO, which the next line turns into an empty number.
                BigDecimal money = reward.getMoney().map(value -> NumberParser.parse(value).orElse(BigDecimal.ZERO)).orElse(BigDecimal.ZERO);
                // stripTrailingZeros drops needless decimals ("1.50" becomes "1.5"); toPlainString
                // then stops a value like "10.00", which strips to 1E+1, from showing in exponent
                // form and prints "10" instead.
                number = NumberParser.isPositive(money) ? " " + money.stripTrailingZeros().toPlainString() + " " : "";
                postfix = appContext.getString(R.string.ares_gold_yuan);
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(content + number + postfix);
            int start = 0;
            // The span boundaries follow the concatenation order. For example, an 8-character
            // lead-in with number " 50 " gives end = 8, and mid_end = 12 two lines below.
            int end = start + content.length();
            TextAppearanceSpan prefixSpan = new TextAppearanceSpan(null, Typeface.BOLD,
                    Math.round(DensityUtil.spToPx(appContext, 16f)), ColorStateList.valueOf(ContextCompat.getColor(appContext, R.color.white)),
                    null);
            builder.setSpan(prefixSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            int mid_end = end + number.length();
            TextAppearanceSpan span = new CoinTextSpan(null, Typeface.BOLD,
                    Math.round(DensityUtil.spToPx(appContext, 24f)), ColorStateList.valueOf(ContextCompat.getColor(appContext, R.color.color_FFFB00)),
                    null);
            // The amount is drawn at 24 sp in the highlight colour; when the number is empty, end
            // equals mid_end and this span covers nothing.
            builder.setSpan(span, end, mid_end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            TextAppearanceSpan postSpan = new CoinTextSpan(null, Typeface.BOLD,
                    Math.round(DensityUtil.spToPx(appContext, 16f)), ColorStateList.valueOf(ContextCompat.getColor(appContext, R.color.white)),
                    null);
            // The unit span runs from mid_end to the end of the built text, since postfix is the
            // last part.
            builder.setSpan(postSpan, mid_end, mid_end + postfix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            button.setText(builder);
            AnimationHelper.animateButton(button);
            LottieAnimationView fingerView = ((LottieAnimationView) findViewById(R.id.finger_down));
            fingerView.setScaleType(ImageView.ScaleType.FIT_XY);
            AnimationHelper.playLottie(fingerView, LottieAssetLoader.load(appContext, "lotties/finger_down/data.json"), () -> {
                LottieConfig config = new LottieConfig();
                config.setAssetFolder("lotties/finger_down");
                config.setSpeed(2f);
                config.setRepeatCount(-1);
                config.setRepeatMode(1);
                return config;
            });
            // The delayed finish() after 3000 ms is what closes this prompt.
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
     * The reward is sent as a Parcelable extra, and the data URI built from SCHEME keeps this
     * intent's data distinct from the other toast activities' intents.
     */
    public static void start(@NonNull Context context, @NonNull CoinsReward reward) {
        Intent intent = new Intent(context.getApplicationContext(), AresDownLoadAndInstallToastActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARGS_COINS_REWARD, reward);
        intent.putExtras(bundle);
        intent.setData(new Uri.Builder().scheme(SCHEME).authority(SCHEME).build());
        ActivityLauncher.launch(context, intent, false);
    }

    /**
     * The extra key used by both start() and onCreate().
     */
    private static final String ARGS_COINS_REWARD = "ARGS_COINS_REWARD";
    private static final String SCHEME = "ares_download_and_install_toast_activity";
}
