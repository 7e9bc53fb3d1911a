/*
 * Shows a dialog-style screen after an app has been installed, with the app's icon and name, two
 * status rows, an optional coin or yuan reward message and a button that opens the app. launch
 * packs its arguments into an Intent, and onCreate reads them back into the public fields before
 * building the views. When a package name is present, onCreate also prepares a ReportTask. The
 * button click submits that task once and then either closes the dialog or schedules a reward
 * claim five seconds later. A task that was never submitted is saved in onDestroy, and onResume
 * reports the install session event once per instance.
 */
package com.galmera.hulkadguidesdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.norvolix.view.LongCTAButtonParent;
import com.galmera.hulkadguidesdk.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import app.core.AppContext;
import sdk.lib.base.result.ParseResult;
import sdk.guide.core.util.StringUtil;
import sdk.guide.core.model.CoinsReward;
import sdk.guide.core.open.AppOpener;
import sdk.guide.core.config.FeatureFlags;
import sdk.guide.core.report.ClientInfo;
import sdk.guide.core.report.ReportSender;
import sdk.guide.core.report.ReportTask;
import sdk.guide.core.record.InstallRecords;
import sdk.guide.core.analytics.EventReporter;
import sdk.guide.core.analytics.EventType;
import sdk.guide.core.util.ActivityLauncher;
import sdk.guide.core.util.AnimationHelper;
import sdk.guide.core.util.ClickListener;
import sdk.guide.core.util.CoinTextSpan;
import sdk.guide.core.util.DensityUtil;
import sdk.guide.core.util.IconSpan;
import sdk.guide.core.util.ImageLoader;
import sdk.guide.core.util.InstallButtonBinder;
import sdk.guide.core.util.NumberParser;
import sdk.guide.core.util.TaskScheduler;

import org.diversion.utility.ui.AnimationEffectButton;

/**
 * 弹窗页
 */
public class InstalledDialogActivity extends AppCompatActivity {
    /**
     * Bundle keys shared by launch and onCreate, so each value must be written and read under the
     * same constant. Reward keys are written only for non-null rewards, which is why onCreate
     * checks containsKey before reading them.
     */
    private static final String ARG_APP_PACKAGE_NAME = "ARG_APP_PACKAGE_NAME";
    private static final String ARG_APP_NAME = "ARG_APP_NAME";
    private static final String ARG_APP_ICON_URL = "ARG_APP_ICON_URL";
    private static final String ARG_DOWNLOAD_COINS_REWARD = "ARG_DOWNLOAD_COINS_REWARD";
    private static final String ARG_INSTALL_COINS_REWARD = "ARG_INSTALL_COINS_REWARD";
    private static final String ARG_OPEN_APP_COINS_REWARD = "ARG_OPEN_APP_COINS_REWARD";
    private static final String ARG_AD_POSITION_ID = "ARG_AD_POSITION_ID";
    private static final String ARG_SOURCE_TAG = "ARG_SOURCE_TAG";
    private static final String ARG_SOURCE_PARSE_TAG = "ARG_SOURCE_PARSE_TAG";
    private static final String ARG_SESSION_ID = "ARG_SESSION_ID";

    @Nullable
    public String appPackageName;
    @Nullable
    public String appName;
    @Nullable
    public String appIconUrl;
    @Nullable
    public CoinsReward downloadCoinsReward;
    @Nullable
    public CoinsReward installCoinsReward;
    @Nullable
    public CoinsReward openAppCoinsReward;
    @Nullable
    public String adPositionId;
    /**
     * Built in onCreate only when the package name is not blank. The button click submits it and
     * sets it to null, so it is sent at most once; if it is still set when the activity is
     * destroyed, onDestroy saves it instead.
     */
    @Nullable
    public ReportTask reportTask;
    @Nullable
    public String sourceTag;
    @Nullable
    public String sourceParseTag;
    @Nullable
    public String sessionId;
    /**
     * Set on the first onResume so that later returns to the foreground do not report the INSTALL
     * session event again.
     */
    public boolean installLogged = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ares_activity_installed);
        Intent intent = getIntent();
        // Every extra is optional. If the intent or its extras are missing, all fields stay null
        // and the reward views below fall back to their hidden, no-reward layout.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                appPackageName = extras.getString(ARG_APP_PACKAGE_NAME);
                appName = extras.getString(ARG_APP_NAME);
                appIconUrl = extras.getString(ARG_APP_ICON_URL);
                if (extras.containsKey(ARG_DOWNLOAD_COINS_REWARD)) {
                    downloadCoinsReward = extras.getParcelable(ARG_DOWNLOAD_COINS_REWARD);
                }
                if (extras.containsKey(ARG_INSTALL_COINS_REWARD)) {
                    installCoinsReward = extras.getParcelable(ARG_INSTALL_COINS_REWARD);
                }
                if (extras.containsKey(ARG_OPEN_APP_COINS_REWARD)) {
                    openAppCoinsReward = extras.getParcelable(ARG_OPEN_APP_COINS_REWARD);
                }
                adPositionId = extras.getString(ARG_AD_POSITION_ID);
                sourceTag = extras.getString(ARG_SOURCE_TAG);
                sourceParseTag = extras.getString(ARG_SOURCE_PARSE_TAG);
                sessionId = extras.getString(ARG_SESSION_ID);
            }
        }
        // 关闭弹窗按钮
        findViewById(R.id.fl_close).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                closeDialog();
            }
        });

        // The top coin image, the install-complete title and the reward text share one test: the
        // install reward must exist and carry a non-null coin value. The icon and list margin
        // helpers below use the same test.
        ImageView ivTopCoins = (ImageView) findViewById(R.id.iv_top_coins);
        if (installCoinsReward != null && installCoinsReward.getCoins() != null) {
            ivTopCoins.setVisibility(View.VISIBLE);
        } else {
            ivTopCoins.setVisibility(View.GONE);
        }

        TextView tvInstallComplete = (TextView) findViewById(R.id.tv_install_complete);
        if (installCoinsReward != null && installCoinsReward.getCoins() != null) {
            tvInstallComplete.setVisibility(View.VISIBLE);
        } else {
            tvInstallComplete.setVisibility(View.GONE);
        }

        TextView tvCoinReward = (TextView) findViewById(R.id.tv_coin_reward);
        if (installCoinsReward != null && installCoinsReward.getCoins() != null) {
            tvCoinReward.setVisibility(View.VISIBLE);
            // The download reward is added into the message, but it only appears when an install
            // reward with coins exists, because this branch is the only caller.
            tvCoinReward.setText(buildRewardMessage(installCoinsReward, downloadCoinsReward));
        } else {
            tvCoinReward.setVisibility(View.GONE);
        }

        // App的名称和图标
        ImageView ivAppIcon = (ImageView) findViewById(R.id.iv_app_icon);
        // The icon's top margin is 16dp when the reward views are shown and 53dp when they are
        // hidden; the status list below follows the same pattern with 17dp and 41dp.
        AnimationHelper.modifyLayoutParams(ivAppIcon, (params) -> {
            setIconTopMargin(params);
        });
        ImageLoader.load(this, appIconUrl, Math.round(DensityUtil.dpToPx(this, 12)), R.drawable.ares_icon_default_app, ivAppIcon);
        TextView tvAppName = (TextView) findViewById(R.id.tv_app_name);
        tvAppName.setText(appName);

        LinearLayout llExtraList = (LinearLayout) findViewById(R.id.ll_extra_list); // 状态提示列表
        AnimationHelper.modifyLayoutParams(llExtraList, (params) -> {
            setExtraListTopMargin(params);
        });

        // Two rows are built, each with the check icon prefix from createStatusText.
        ArrayList<TextView> items = new ArrayList<>();
        items.add(createStatusText(getString(R.string.ares_install_complete)));
        items.add(createStatusText(getString(R.string.ares_app_safe)));

        for (int i = 0; i < items.size(); i++) {
            TextView textView = items.get(i);
            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each row is indented by 40dp from the left of the list.
            textViewParams.leftMargin = Math.round(DensityUtil.dpToPx(this, 40));
            llExtraList.addView(textView, textViewParams);
            // A 12dp empty spacer goes only between rows, never after the last one, so two rows
            // give exactly one spacer.
            if (i < items.size() - 1) {
                llExtraList.addView(new View(this), ViewGroup.LayoutParams.MATCH_PARENT, Math.round(DensityUtil.dpToPx(this, 12)));
            }
        }

        // 立即启动按钮
        AnimationEffectButton btnInstall = (AnimationEffectButton) findViewById(R.id.btn_install);
        FrameLayout btnInstallParent = (LongCTAButtonParent) findViewById(R.id.btn_install_parent);
        // The button shows the open-app reward when it has coins; otherwise it uses the default
        // binding.
        if (openAppCoinsReward != null && openAppCoinsReward.getCoins() != null) {
            new InstallButtonBinder(this, btnInstall).bindReward(openAppCoinsReward);
        } else {
            new InstallButtonBinder(this, btnInstall).bindDefault();
        }
        btnInstall.setUnitId(adPositionId);
        btnInstall.setOnClickListener(new ClickListener() {

            @Override
            public void onViewClicked(View v) {
                // The app is launched first. Reporting and the reward decision follow in the same
                // click.
                ActivityLauncher.launchApp(InstalledDialogActivity.this, appPackageName);
                if (reportTask != null) { // 发送上报
                    // Clearing the field after submit keeps a second click from sending it again
                    // and keeps onDestroy from saving an already sent task.
                    new ReportSender(getApplicationContext()).submit(reportTask);
                    reportTask = null;
                }
                // 上报"打开"
                EventReporter.reportClick("open_button",
                        installCoinsReward,
                        openAppCoinsReward,
                        appPackageName,
                        adPositionId);
                // Only an open-app reward with a coin value takes the delayed claim path; every
                // other case reports the open event and closes at once.
                if (openAppCoinsReward != null && openAppCoinsReward.getCoins() != null) {
                    // 打开App可领取奖励，5秒后领取
                    if (adPositionId == null) {
                        finish();
                        return;
                    }
                    // The delay is 5 * 1000 = 5000 ms. The activity is not finished here;
                    // openOrFinish or its callback closes it when the timer fires.
                    TaskScheduler.getInstance().schedule(() -> openOrFinish(), 5 * 1000);
                } else {
                    // The open-app event carries the package, parse tag, source tag and ad
                    // position id under fixed bundle keys, and the dialog closes after it is
                    // reported.
                    Bundle bundle = new Bundle();
                    bundle.putString("name_s", "ad_openApp");
                    bundle.putString("from_source_s", appPackageName);
                    bundle.putString("style_s", sourceParseTag);
                    bundle.putString("type_s", sourceTag);
                    bundle.putString("flag_s", adPositionId);
                    EventReporter.reportEvent(67240565,bundle,true);
                    finish();
                }
            }

            // A claim is attempted when the package name is null or the package is not yet in the
            // locally recorded set of opened packages. An already opened package closes the dialog
            // without claiming again.
            private void openOrFinish() {
                if (appPackageName == null || !InstallRecords.getOpenedPackages(InstalledDialogActivity.this).contains(appPackageName)) {
                    AppOpener.open(InstalledDialogActivity.this, adPositionId, AppOpener.parseTag(sourceParseTag), new AppOpener.Callback() {
                        @Override
                        public void onSuccess(CoinsReward reward, int successCode, int type) {
                            // The toast is started from the application context, with the coin
                            // count defaulting to 0 and the text to an empty string when parsing
                            // fails.
                            AresOpenAppToastActivity.start(AppContext.getApplication(), reward.getCoinsParsed().valueOr(0),
                                    reward.getToastParsed().valueOr(""));
                            if (appPackageName != null) {
                                // Recording the package as opened makes a later dialog for the
                                // same package take the finish-only branch in openOrFinish.
                                InstallRecords.markOpened(InstalledDialogActivity.this, appPackageName);
                            }
                            // The reward event reports the parsed coin count as text, with 0 when
                            // parsing fails.
                            Bundle bundle = new Bundle();
                            bundle.putString("name_s", "open_inspire");
                            bundle.putString("style_s", "toast");
                            bundle.putString("container_s", "download");
                            bundle.putString("text_s", reward.getCoinsParsed().valueOr(0).toString());
                            bundle.putString("from_source_s", appPackageName);
                            bundle.putString("flag_s", adPositionId);
                            EventReporter.reportEvent(67240565,bundle,true);
                            finish();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // 异常时关闭弹窗
                            finish();
                        }
                    });
                } else { // 已经开过的。跳出
                    finish();
                }
            }
        });
        // For a blank package name the button is hidden, the list gets a 53dp bottom margin, and
        // no ReportTask is created, so onDestroy saves nothing.
        if (StringUtil.isBlank(appPackageName)) {
            btnInstallParent.setVisibility(View.GONE);
            AnimationHelper.modifyLayoutParams(llExtraList, (params) -> {
               setExtraListBottomMargin(params);
            });
        } else {
            // Missing reward values fall back to 0 coins and empty toast text, and a null ad
            // position id becomes an empty string. The source tags are passed through as they are,
            // possibly null.
            reportTask = new ReportTask(
                    appPackageName,
                    appName,
                    appIconUrl,
                    openAppCoinsReward != null ? openAppCoinsReward.getCoinsParsed().valueOr(0) : 0,
                    openAppCoinsReward != null ? openAppCoinsReward.getToastParsed().valueOr("") : "",
                    adPositionId != null ? adPositionId : "",
                    sourceParseTag,
                    sourceTag,
                    ClientInfo.getInstallId(),
                    0);
            btnInstallParent.setVisibility(View.VISIBLE);
            AnimationHelper.modifyLayoutParams(llExtraList, (params) -> {
                // With the button visible, the list needs no bottom margin.
                params.bottomMargin = 0;
            });
        }
        // install 记录本地化
        if (!TextUtils.isEmpty(appPackageName)) {
            InstallRecords.markInstalled(getApplicationContext(), appPackageName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only an unsent task reaches this point. It is given the current install id and status 0
        // before being stored for a later send.
        if (reportTask != null) { // 把需要上报的存起来
            reportTask.setInstallId(ClientInfo.getInstallId());
            reportTask.setStatus(0);
            new ReportSender(getApplicationContext()).save(reportTask);
        }
    }

    @Override
    public void onBackPressed() {
        // The click is reported after the superclass handles back; the fields it reads are still
        // set at that point.
        super.onBackPressed();
        // 上报back按钮按下
        EventReporter.reportClick("back_press",
                installCoinsReward,
                openAppCoinsReward,
                appPackageName,
                adPositionId);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before reporting, so the event fires at most once even if onResume runs
        // again.
        if (!installLogged) {
            installLogged = true;
            EventReporter.reportSessionEvent(EventType.INSTALL, sessionId);
        }
    }

    /**
     * The reward test is repeated here because this runs inside the layout-params callback. The
     * margin is 16dp when the reward views are shown and 53dp when they are not.
     */
    private void setIconTopMargin(RelativeLayout.LayoutParams params) {
        if (installCoinsReward != null && installCoinsReward.getCoins() != null) {
            params.topMargin = Math.round(DensityUtil.dpToPx(this, 16));
        } else {
            params.topMargin = Math.round(DensityUtil.dpToPx(this, 53));
        }
    }

    /**
     * The margin is 17dp with the reward views and 41dp without them.
     */
    private void setExtraListTopMargin(RelativeLayout.LayoutParams params) {
        if (installCoinsReward != null && installCoinsReward.getCoins() != null) {
            params.topMargin = Math.round(DensityUtil.dpToPx(this, 17));
        } else {
            params.topMargin = Math.round(DensityUtil.dpToPx(this, 41));
        }
    }

    /**
     * Used only when the install button is hidden.
     */
    private void setExtraListBottomMargin(RelativeLayout.LayoutParams params) {
        params.bottomMargin = Math.round(DensityUtil.dpToPx(this, 53));
    }

    /**
     * Reports the close click with the current reward and app fields, then finishes the activity.
     */
    public void closeDialog() {
        // 上报关闭按钮按下
        EventReporter.reportClick("close_button",
                installCoinsReward,
                openAppCoinsReward,
                appPackageName,
                adPositionId);
        finish();
    }

    /**
     * The five-character "[img]" placeholder is covered by an 18dp-square icon span over indices 0
     * to 5. Two spaces separate the icon from the text. For example, "Done" becomes "[img]  Done"
     * (11 chars), and the 14sp grey span covers 5 to 6 + 5 = 11. If the drawable cannot be loaded,
     * the literal "[img]" text stays visible.
     */
    public final TextView createStatusText(@NonNull String text) {
        TextView textView = new TextView(this);
        text = "  " + text;
        SpannableStringBuilder spannableString = new SpannableStringBuilder("[img]" + text);
        Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.ares_icon_clear_selected18);
        if (drawable != null) {
            int strokeInDp = Math.round(DensityUtil.dpToPx(this, 18));
            drawable.setBounds(0, 0, strokeInDp, strokeInDp);
            final IconSpan span = new IconSpan(drawable);
            spannableString.setSpan(span, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        spannableString.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, Math.round(DensityUtil.spToPx(this, 14)),
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.ares_color_6C6C6C)), null), 5, text.length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        return textView;
    }

    /**
     * The amount is the parsed install coins (0 on failure) plus the download coins. For example,
     * 30 + 20 gives " 50 ". A total of 0 or less leaves only the greeting and the unit. In yuan
     * mode the amount is replaced by the sum of both yuan amounts, each treated as zero when
     * missing or unparsable; for example, "0.3" + "0.2" gives " 0.5 ". It is shown only when
     * isValidAmount accepts the total and is otherwise empty.
     */
    public final CharSequence buildRewardMessage(CoinsReward installReward, CoinsReward downloadReward) {
        String rewardText = getString(R.string.ares_congratulations_on_getting);
        String coinsText;
        String coinsUnitText;
        int coins = installReward.getCoinsParsed().valueOr(0) + (downloadReward != null && downloadReward.getCoins() != null ? downloadReward.getCoins() : 0);
        coinsText =  coins <= 0 ? "" : (" " + coins + " ");
        coinsUnitText = getString(R.string.ares_gold_coin_reward);
        if (FeatureFlags.isYuanMode()) {
            String yuanText = "";
            String downloadYuan = (downloadReward == null || downloadReward.getYuanAmount() == null) ? "0" : downloadReward.getYuanAmount();
            String installYuan = installReward.getYuanAmount();
            BigDecimal total = NumberParser.parseDecimal(installYuan).valueOr(BigDecimal.ZERO).add(NumberParser.parseDecimal(downloadYuan).valueOr(BigDecimal.ZERO));
            ParseResult<BigDecimal> yuanParsed = NumberParser.parseDecimal(total.toPlainString());
            if (yuanParsed.isValid() && NumberParser.isValidAmount(yuanParsed.getValue())) {
                yuanText = " " + total.toPlainString() + " ";
            }
            coinsText = yuanText;
            coinsUnitText = getString(R.string.ares_gold_yuan);
        }

        SpannableStringBuilder spannableString = new SpannableStringBuilder(rewardText + coinsText + coinsUnitText);
        // Three consecutive spans: the greeting is 18sp black, the amount is 24sp bold red, and
        // the unit is 18sp black. Their offsets come from the three string lengths, so an empty
        // amount gives a zero-length middle span.
        spannableString.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                Math.round(DensityUtil.spToPx(this, 18)),
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)), null), 0, rewardText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new CoinTextSpan(null, Typeface.BOLD,
                Math.round(DensityUtil.spToPx(this, 24)),
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.red)), null), rewardText.length(), rewardText.length() + coinsText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                Math.round(DensityUtil.spToPx(this, 18)),
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)), null), rewardText.length() + coinsText.length(), rewardText.length() + coinsText.length() + coinsUnitText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * A null context returns without starting anything. The Intent targets the application
     * context, and rewards are added only when non-null, matching the containsKey checks in
     * onCreate.
     */
    public static void launch(
            @Nullable Context context,
            @Nullable String appPackageName,
            @Nullable String appName,
            @Nullable String appIconUrl,
            @Nullable CoinsReward downloadCoinsReward,
            @Nullable CoinsReward installCoinsReward,
            @Nullable CoinsReward openAppCoinsReward,
            @Nullable String adPositionId,
            @Nullable String sourceParseTag,
            @Nullable String sourceTag,
            @NonNull String sessionId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context.getApplicationContext(), InstalledDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(ARG_APP_PACKAGE_NAME, appPackageName);
        bundle.putString(ARG_APP_NAME, appName);
        bundle.putString(ARG_APP_ICON_URL, appIconUrl);
        if (downloadCoinsReward != null) {
            bundle.putParcelable(ARG_DOWNLOAD_COINS_REWARD, downloadCoinsReward);
        }
        if (installCoinsReward != null) {
            bundle.putParcelable(ARG_INSTALL_COINS_REWARD, installCoinsReward);
        }
        if (openAppCoinsReward != null) {
            bundle.putParcelable(ARG_OPEN_APP_COINS_REWARD, openAppCoinsReward);
        }
        bundle.putString(ARG_AD_POSITION_ID, adPositionId);
        bundle.putString(ARG_SOURCE_PARSE_TAG, sourceParseTag);
        bundle.putString(ARG_SOURCE_TAG, sourceTag);
        bundle.putString(ARG_SESSION_ID, sessionId);
        intent.putExtras(bundle);
        // Every launch carries the same fixed data URI, built from one scheme and authority value.
        intent.setData(new Uri.Builder().scheme("installed_dialog_activity").authority("installed_dialog_activity").build());
        ActivityLauncher.startIntent(context, intent);
    }
}
