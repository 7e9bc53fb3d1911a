/*
 * Gates a withdrawal behind watching a number of rewarded videos. The watched count is kept in
 * CoinPrefs and is raised by adListener each time a reward is verified. Every onResume, including
 * the one after a video closes, recomputes how many videos remain. When the count reaches
 * requiredCount, it calls unlockListener, resets the count and dismisses. Otherwise it preloads an
 * ad and starts a countdown of about 4.5 seconds that launches the next video automatically.
 * loadAndShowRewardVideo uses a cached ad, or falls back to a fresh load through
 * WithdrawVideoLoadCallback. The loading flag and the static lastClickTime throttle repeated
 * launches.
 */
package reward.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import ads.mediation.wrapper.AdTypeInfo;
import ads.mediation.wrapper.InterstitialAdWrapper;
import app.ad.callback.RewardVideoAdListener;
import app.ad.slot.AdSlot2;
import app.ads.EventTracker;
import app.ads.RewardAdManager;
import ares.CoinPrefs;
import ares.MessageHelper;
import remote.config.RemoteConfig;

import com.norvolix.core.ui.R;

import java.util.Locale;

public final class WithdrawVideoDialog extends DialogFragment {

    public Context context;
    public View view;
    /**
     * Used only when fixedSize is false: a positive value is a fraction of the screen width, -2
     * means MATCH_PARENT, and anything else means WRAP_CONTENT. onCreateView sets fixedSize to
     * true, so once the view exists onResume uses dialogWidth instead.
     */
    public double widthRatio;
    public double heightRatio;
    public int gravity;
    /**
     * -1 means leave the window's own dim amount untouched.
     */
    public float dimAmount = -1;
    public int windowAnimations;
    /**
     * onCreateView applies the current value and then sets it to false, so the initial true only
     * affects the first view creation of an instance.
     */
    public boolean cancelOnTouchOutside = true;
    public DialogInterface.OnDismissListener onDismissListener;
    public TextView descText;
    public TextView numText;
    public UnlockListener unlockListener;
    public ImageView iconView;
    public ImageView loadingIconView;
    public TextView countDownText;
    /**
     * Created in onViewCreated and applied to characters 2 to 4 of the remaining-videos text.
     */
    public ForegroundColorSpan highlightSpan;
    public int dialogWidth;
    public int dialogHeight;
    public boolean fixedSize = false;
    public CountDownTimer countDownTimer;
    /**
     * Number of verified videos needed to unlock. With the default 0, any stored count satisfies
     * the unlock check on the first resume.
     */
    public int requiredCount = 0;
    /**
     * True from the moment a video launch starts until the ad is dismissed, the launch fails, or
     * the dialog resumes; while true, loadAndShowRewardVideo returns at once.
     */
    public boolean loading = false;
    public InterstitialAdWrapper rewardedAd = null;
    public Dialog dialog;

    /**
     * The count is raised only on reward verification, not on dismissal, so a video closed early
     * does not advance the unlock.
     */
    public RewardVideoAdListener adListener = new RewardVideoAdListener() {
        @Override
        public void onRewardVerified(AdTypeInfo adTypeInfo) {
            if (context != null) {
                CoinPrefs.setWithdrawAdCount(context, CoinPrefs.getWithdrawAdCount(context) + 1);
            }
        }

        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdDismissed() {
            EventTracker.reportNamedEvent("Withdrawal_Video_Complete", "Incentive video");
            // Clearing the flag here lets the next countdown or tap launch another video.
            loading = false;
        }

        @Override
        public void onAdClicked() {

        }

    };

    public WithdrawVideoDialog() {
    }

    public WithdrawVideoDialog(UnlockListener unlockListener) {
        this.unlockListener = unlockListener;
    }

    /**
     * These static accessors let WithdrawVideoLoadCallback read and replace the ad, listener and
     * flag; each setter returns the value it stored.
     */
    public static CountDownTimer getCountDownTimer(WithdrawVideoDialog dialog) {
        return dialog.countDownTimer;
    }

    public static InterstitialAdWrapper getRewardedAd(WithdrawVideoDialog dialog) {
        return dialog.rewardedAd;
    }

    public static RewardVideoAdListener getAdListener(WithdrawVideoDialog dialog) {
        return dialog.adListener;
    }

    public static TextView getCountDownText(WithdrawVideoDialog dialog) {
        return dialog.countDownText;
    }

    public static InterstitialAdWrapper setRewardedAd(WithdrawVideoDialog dialog, InterstitialAdWrapper rewardedAd) {
        dialog.rewardedAd = rewardedAd;
        return rewardedAd;
    }

    public static boolean setLoading(WithdrawVideoDialog dialog, boolean loading) {
        dialog.loading = loading;
        return loading;
    }

    /**
     * Returns null when the fragment has no activity or window; onResume then keeps the previous
     * dialogWidth or dialogHeight.
     */
    public DisplayMetrics getDisplayMetrics() {
        if (getActivity() == null) {
            return null;
        }
        Window window = getActivity().getWindow();
        if (window == null) {
            return null;
        }
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = new Dialog(context, R.style.DialogFragmentTheme);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dialog = getDialog();
        if (dialog != null) {
            // This applies the field's value before onCreateView overwrites it a few lines below.
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        }
        super.onCreateView(inflater, container, savedInstanceState);
        cancelOnTouchOutside = false;
        // Forces onResume down the fixed-size branch, so the dialog always fills the screen in
        // both directions.
        fixedSize = true;
        dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        int layoutResId = R.layout.ares_with_draw_dialog;
        if (getContext() == null) {
            return null;
        }
        view = inflater.inflate(layoutResId, container, false);
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The external listener runs before cleanup. Cancelling the timer stops a pending
        // automatic launch after close.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (rewardedAd != null) {
            // A held ad gets a null listener, then its loader is released and it is destroyed;
            // afterwards the slot's callback in RewardAdManager is cleared.
            rewardedAd.loadAd(null);
            rewardedAd.releaseLoader();
            rewardedAd.destroyAd();
            rewardedAd = null;
        }
        RewardAdManager.clearCallback(AdSlot2.VIDEO_WITHDRAW.getSlotId());
    }

    @Override
    public void onPause() {
        // Stops the loading animation and cancels the countdown so no video launches while paused;
        // onResume restarts both. iconView is bound together with loadingIconView in
        // onViewCreated.
        super.onPause();
        if (loadingIconView != null) {
            loadingIconView.clearAnimation();
            iconView.setVisibility(View.VISIBLE);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        if (windowAnimations > 0) {
            window.setWindowAnimations(windowAnimations);
        }
        if (fixedSize) {
            lp.width = dialogWidth;
            lp.height = dialogHeight;
        } else {
            if (widthRatio > 0) {
                DisplayMetrics metrics = getDisplayMetrics();
                if (metrics != null) {
                    // Example: a widthRatio of 0.8 on a 1080 px wide screen gives 864 px.
                    dialogWidth = (int) (metrics.widthPixels * widthRatio);
                }
                lp.width = dialogWidth;
            } else {
                if (widthRatio == -2) {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
            if (heightRatio > 0) {
                DisplayMetrics metrics = getDisplayMetrics();
                if (metrics != null) {
                    dialogHeight = (int) (metrics.heightPixels * heightRatio);
                }
                lp.height = dialogHeight;
            } else {
                if (heightRatio == -2) {
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
        }
        if (gravity != 0) {
            lp.gravity = gravity;
        }
        if (dimAmount != -1) {
            lp.dimAmount = dimAmount;
        }
        window.setAttributes(lp);
        // Each resume, including the return from a video, resets the icon and the loading flag.
        iconView.setVisibility(View.VISIBLE);
        loadingIconView.setVisibility(View.GONE);
        loading = false;
        int adCount = CoinPrefs.getWithdrawAdCount(context);
        countDownText.setText(String.format(Locale.US, getString(R.string.ares_with_draw_dialog_time_count_down), "3"));
        // Example: requiredCount 3 with 1 watched shows 2. A count above the requirement would go
        // negative and is clamped to 1, but that case also takes the unlock branch below.
        int unwatchedAdCount = requiredCount - adCount;
        if (unwatchedAdCount < 0) {
            unwatchedAdCount = 1;
        }
        descText.setText(String.valueOf(unwatchedAdCount));
        SpannableString numStr = new SpannableString(context.getString(R.string.ares_with_draw_dialog_ad_num, unwatchedAdCount));
        // The span covers characters 2 to 4, so the formatted string must be at least 4 characters
        // long or setSpan throws.
        numStr.setSpan(highlightSpan, 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        numText.setText(numStr);
        // Unlock path: shows a success toast, notifies the listener, and resets the stored count
        // to 0 so the next gate starts over.
        if (CoinPrefs.getWithdrawAdCount(context) >= requiredCount) {
            MessageHelper.showToastAsync(context, "解锁成功");
            if (unlockListener != null) {
                unlockListener.onUnlocked();
            }
            CoinPrefs.setWithdrawAdCount(context, 0);
            EventTracker.reportDialogEvent("Watch_Videos_Window_Success", "Watch_Videos_Window", "Ares");
            dismissAllowingStateLoss();
        } else {
            // A preload is started while the user still has videos to watch, so an ad is more
            // likely to be ready when the countdown ends.
            RewardAdManager.preloadRewardAd(context, AdSlot2.VIDEO_WITHDRAW.getSlotId(), AdSlot2.VIDEO_WITHDRAW.getPlacementId());
        }

        // The old timer is cancelled before a new one is made, so repeated resumes never leave two
        // countdowns running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks arrive at about 4500, 3500, 2500 and 1500 ms remaining. Whole seconds minus one
        // shows 3, 2, 1 and 0, matching the initial "3".
        countDownTimer = new CountDownTimer(4500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (context == null) {
                    return;
                }
                long secondsLeft = (millisUntilFinished / 1000) % 60 - 1;
                if (secondsLeft >= 0) {
                    String successText = String.valueOf(secondsLeft);
                    countDownText.setText(String.format(Locale.US, getString(R.string.ares_with_draw_dialog_time_count_down), successText));
                }
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the video launches without a tap; if the context is
                // gone, the dialog just closes.
                if (context != null) {
                    loadAndShowRewardVideo(WithdrawVideoDialog.this);
                    EventTracker.reportDialogEvent("Watch_Videos_Window_CountDown", "Watch_Videos_Window", "Ares");
                } else {
                    dismissAllowingStateLoss();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * If the stored count has already reached the threshold, it is reset to 0 first. The result is
     * true only when the remote flag reward_unlock_open is 1 and the count is below the threshold.
     * Example: threshold 3, count 3 becomes 0, so it returns true when the flag is on. A threshold
     * of 0 always returns false.
     */
    public static boolean shouldShowRewardUnlock(Context context, int withdrawCheckInCount) {
        int count = CoinPrefs.getWithdrawAdCount(context);
        if (count >= withdrawCheckInCount) {
            count = 0;
            CoinPrefs.setWithdrawAdCount(context, count);
        }
        boolean openDialog = RemoteConfig.getIntValue("ares_w_d_l.prop", "reward_unlock_open", 0) == 1;
        return openDialog && count < withdrawCheckInCount;
    }

    /**
     * Static, so the throttle is shared by every instance and survives the dialog being dismissed.
     */
    public static long lastClickTime;

    public static void loadAndShowRewardVideo(WithdrawVideoDialog dialog) {
        if (dialog.loading) {
            return;
        }
        // The throttle window comes from remote config and defaults to 5000 ms. Example: a launch
        // at t ignores any further launch before t+5000; only an accepted launch moves
        // lastClickTime.
        int valueTimeInterval = RemoteConfig.getIntValue("click_range_time.prop", "range_time", 5000);
        long currentClickTime = System.currentTimeMillis();
        boolean clickTooFast = false;
        if (currentClickTime - lastClickTime <= valueTimeInterval) {
            clickTooFast = true;
        } else {
            lastClickTime = currentClickTime;
        }
        if (clickTooFast) {
            return;
        }

        // Set before the ad is fetched, so a countdown finish and a tap arriving together cannot
        // both start a video.
        dialog.loading = true;
        dialog.rewardedAd = RewardAdManager.getFirstAd(AdSlot2.VIDEO_WITHDRAW.getSlotId());
        // A usable cached ad gets the dialog's listener and is shown with the slot tag. It is then
        // handed to cacheAd, and another ad is preloaded for the next view.
        if (dialog.rewardedAd != null && !dialog.rewardedAd.isInvalid()) {
            dialog.rewardedAd.loadAd(dialog.adListener);
            dialog.rewardedAd.showAd(AdSlot2.VIDEO_WITHDRAW.getTag());
            RewardAdManager.cacheAd(AdSlot2.VIDEO_WITHDRAW.getSlotId(), dialog.rewardedAd);
            RewardAdManager.preloadRewardAd(dialog.context, AdSlot2.VIDEO_WITHDRAW.getSlotId(), AdSlot2.VIDEO_WITHDRAW.getPlacementId());
        } else {
            // Failure path: clears the flag, shows a retry toast, releases any unusable ad, and
            // starts a fresh load that WithdrawVideoLoadCallback will show.
            dialog.loading = false;
            MessageHelper.showToastAsync(dialog.context, "广告加载失败，正在重试");
            if (dialog.rewardedAd != null) {
                dialog.rewardedAd.loadAd(null);
                dialog.rewardedAd.releaseLoader();
                dialog.rewardedAd.destroyAd();
                dialog.rewardedAd = null;
            }
            RewardAdManager.loadRewardAd(dialog.context, AdSlot2.VIDEO_WITHDRAW.getSlotId(), AdSlot2.VIDEO_WITHDRAW.getPlacementId(), new WithdrawVideoLoadCallback(dialog));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        descText = view.findViewById(R.id.home_reward_unlock_video_num_tv);
        numText = view.findViewById(R.id.home_reward_unlock_video_desc_tv);
        TextView desc = view.findViewById(R.id.home_reward_unlock_time);
        iconView = view.findViewById(R.id.home_reward_unlock_video_icon_iv);
        loadingIconView = view.findViewById(R.id.home_reward_unlock_video_loading_icon_iv);
        countDownText = view.findViewById(R.id.time_count_down);
        View closeIv = view.findViewById(R.id.home_reward_unlock_close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        View continueView = view.findViewById(R.id.home_reward_unlock_video_btn);
        continueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The countdown is cancelled first so its onFinish cannot try a second launch
                // right after the tap.
                if (getCountDownTimer(WithdrawVideoDialog.this) != null) {
                    getCountDownTimer(WithdrawVideoDialog.this).cancel();
                }
                loadAndShowRewardVideo(WithdrawVideoDialog.this);
                EventTracker.reportDialogEvent("Watch_Videos_Window_Continue", "Watch_Videos_Window", "Ares");
                EventTracker.reportDialogEvent("reward_video", "", "withdraw_task");
            }
        });

        // Orange highlight for the remaining-count digits in numText.
        highlightSpan = new ForegroundColorSpan(Color.parseColor("#FF5214"));

        SystemClock.elapsedRealtime();
        EventTracker.reportImpression("reward_video", "", "withdraw_task");
    }

    public interface UnlockListener {

        void onUnlocked();

    }
}
