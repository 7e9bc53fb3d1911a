/*
 * Shows a brief, non-interactive prompt near the bottom of the screen whose text depends on a
 * WithdrawGuideType, together with an animated button and a looping finger animation, then closes
 * itself after three seconds. Callers use start(), which stores the type as a Serializable extra
 * and launches the activity. onCreate reads the type back under the same key, styles the chosen
 * string bold and white, and schedules finish(). If the intent has no extras, the activity
 * finishes at once without setting up any views.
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

import sdk.anim.loader.LottieAssetLoader;
import sdk.anim.loader.LottieConfig;
import sdk.guide.core.model.WithdrawGuideType;
import sdk.guide.core.util.ActivityLauncher;
import sdk.guide.core.util.AnimationHelper;
import sdk.guide.core.util.DensityUtil;
import sdk.guide.core.util.TaskScheduler;

import org.diversion.utility.ui.AnimationEffectButton;

public class AdGuideWithdrawResultToastActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ares_layout_download_app_to_get_coins_reward_v2);
        // FLAG_NOT_TOUCHABLE makes the window ignore touch events, so taps pass through to the
        // window behind it; the button and finger animation are visual only.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Bundle args = getIntent().getExtras();
        if (args != null) {
            // The key must match the one written in start(); an intent launched some other way
            // with extras but without this key yields a null type here.
            WithdrawGuideType guideType = (WithdrawGuideType) args.getSerializable(ARGS_WITHDRAW_GUIDE_CONTENT_TYPE);
            FrameLayout root = findViewById(R.id.ares_download_app_root);
            // The cast works only because the root's parent is a FrameLayout, which gives it
            // FrameLayout.LayoutParams; the gravity then pins the content to the bottom centre.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) root.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            root.setLayoutParams(layoutParams);
            // The 160 dp bottom padding, converted to pixels for the device density, lifts the
            // content above the bottom edge of the screen.
            root.setPadding(0, 0, 0, DpConverter.dpToPx(getApplicationContext(), 160f));
            AnimationEffectButton button = findViewById(R.id.text);
            Context appContext = getApplicationContext();
            String content = "";
            // Text is chosen by the guide type's position; unknown positions show no text
            switch (guideType.ordinal()) {
                case 1: {
                    content = appContext.getString(R.string.ad_guide_download_withdraw1);
                    break;
                }
                case 2: {
                    content = appContext.getString(R.string.ad_guide_download_withdraw2);
                    break;
                }
                case 3: {
                    content = appContext.getString(R.string.ad_guide_download_withdraw3);
                    break;
                }
                // Case 0 is the last branch, so its missing break cannot fall into another case.
                case 0: {
                    content = appContext.getString(R.string.ad_guide_click_withdraw);
                }
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            TextAppearanceSpan prefixSpan = new TextAppearanceSpan(null, Typeface.BOLD,
                    Math.round(DensityUtil.spToPx(appContext, 16f)), ColorStateList.valueOf(ContextCompat.getColor(appContext, R.color.white)),
                    null);
            // The span runs from 0 to content.length(), so it covers the whole text; with empty
            // content the range is 0..0 and nothing is styled.
            builder.setSpan(prefixSpan, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            button.setText(builder);
            AnimationHelper.animateButton(button);
            LottieAnimationView fingerView = ((LottieAnimationView) findViewById(R.id.finger_down));
            fingerView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The animation JSON is loaded from assets, and the supplier builds the config with
            // the same asset folder, speed 2 and the repeat settings.
            AnimationHelper.playLottie(fingerView, LottieAssetLoader.load(appContext, "lotties/finger_down/data.json"), () -> {
                LottieConfig config = new LottieConfig();
                config.setAssetFolder("lotties/finger_down");
                config.setSpeed(2f);
                config.setRepeatCount(-1);
                config.setRepeatMode(1);
                return config;
            });
            // finish() is posted through the shared scheduler with a 3000 ms delay, which ends the
            // prompt without any user input.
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
     * The intent targets the application context, so the activity's class can be resolved even
     * from a short-lived caller context; launching itself is left to ActivityLauncher.
     */
    public static void start(@NonNull Context context, @NonNull WithdrawGuideType guideType) {
        Intent intent = new Intent(context.getApplicationContext(), AdGuideWithdrawResultToastActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGS_WITHDRAW_GUIDE_CONTENT_TYPE, guideType);
        intent.putExtras(bundle);
        // The data URI uses SCHEME as both scheme and authority, so this intent's data differs
        // from the other toast activities' intents when compared with Intent.filterEquals.
        intent.setData(new Uri.Builder().scheme(SCHEME).authority(SCHEME).build());
        ActivityLauncher.launch(context, intent, false);
    }

    /**
     * Shared by start() and onCreate(); renaming it on one side only breaks reading the guide
     * type.
     */
    private static final String ARGS_WITHDRAW_GUIDE_CONTENT_TYPE = "withdraw_guide_content_type";
    private static final String SCHEME = "ad_guide_withdraw_result_toast_activity";
}
