/*
 * Shows a row of daily sign-in reward cells, with a line offering double the summed rewards, and
 * sends sign-in requests. setData fills the cells and stores the TaskBto that later taps read. A
 * tap on the view plays a reward ad when doubling is offered, shows a toast if today is already
 * signed, or else calls requestSign. When the ad is dismissed, requestSignData signs in by task id
 * and reports onDoubleSuccess, while requestSign reports onSignSuccess; both go to the one
 * registered SignSuccessListener, and errors are dropped.
 */
package com.norvolix.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import app.core.AppContext;

import com.airbnb.lottie.LottieAnimationView;
import com.norvolix.core.ui.R;
import com.norvolix.ui.AresWithDrawInfoActivity;

import java.util.List;

import app.ad.loader.RewardAdLoader;
import app.ad.loader.RewardAdService;
import app.ad.slot.AdSlot2;
import app.reward.task.SignState;
import app.ads.EventTracker;
import app.model.TaskReward;
import app.withdraw.task.SignInRequest;
import app.withdraw.task.TaskCallback;
import app.withdraw.task.WithdrawRepository;
import app.withdraw.task.bean.BtoModel;
import app.withdraw.task.bean.TaskBto;
import app.withdraw.task.bean.TaskPromotionBto;
import app.common.base.android.util.DensityUtils;

public class AresTaskSignView extends FrameLayout implements View.OnClickListener {
    /**
     * Holds one inflated cell per reward; it is cleared by each setData call that gets past the
     * closed-task check.
     */
    public LinearLayout signContainer;
    public TextView continuousDetailText;
    /**
     * Single receiver for both success callbacks; while it is null, results are dropped.
     */
    public SignSuccessListener listener;
    /**
     * Last value passed to setData; null until then, and left unchanged when setData hides the
     * view for a closed task. Taps and requestSign read it.
     */
    public TaskBto signData;
    /**
     * Each view creates its own loader in the constructor; it is used only for the doubling ad in
     * onClick.
     */
    public final RewardAdLoader adRewardManager;

    public AresTaskSignView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AresTaskSignView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view, so the findViewById calls below search the inflated layout.
        LayoutInflater.from(getContext()).inflate(R.layout.ares_task_sign_view, this);

        signContainer = findViewById(R.id.ll_sign);
        continuousDetailText = findViewById(R.id.ares_tv_continuous_check_in_detail);
        setOnClickListener(this);

        // Stays hidden until setData decides from whether the task is open.
        setVisibility(GONE);

        adRewardManager = new RewardAdLoader(context);
    }

    /**
     * Casts to FrameLayout.LayoutParams, so the TextView must sit directly in a FrameLayout or a
     * ClassCastException follows.
     */
    public static void setTopMargin(TextView textView, int topMargin) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        textView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // The avatar and withdraw-cash branches run only for views that use this object as their
        // click listener; the constructor sets it only on the view itself.
        if (v.getId() == R.id.iv_user_avatar) {
            EventTracker.reportLogin();
        } else if (v.getId() == R.id.tv_withdraw_cash) {
            getContext().startActivity(new Intent(getContext(), AresWithDrawInfoActivity.class));
        } else if (v == this) {
            // Taps before setData, or after setData(null), do nothing. Doubling is checked first,
            // so a task offering double rewards plays the ad even if today is already active.
            if (signData != null) {
                if (signData.hasDoubleRewards()) {
                    // The doubling sign-in is sent from VideoCompleteListener once the ad is
                    // dismissed; the event below is reported right after show is called.
                    adRewardManager.show(AdSlot2.SIGN_REWARD_DOUBLE_REWARD, new VideoCompleteListener(this));
                    Bundle bundle = new Bundle();
                    bundle.putString("name_s", "sign_double");
                    AppContext.reportEvent("Ares", 67262581, bundle);
                } else if (signData.isTodayActive()) {
                    // Long toast saying today's sign-in is done and to continue tomorrow.
                    Toast.makeText(getContext(), "今日已签到，明天继续", Toast.LENGTH_LONG).show();
                } else {
                    requestSign();
                }
            }

        }
    }

    /**
     * A null taskBto still shows the view but leaves it empty; a closed task hides it and keeps
     * the previous signData and cells.
     */
    public void setData(@Nullable TaskBto taskBto) {
        if (taskBto != null && !taskBto.isOpen()) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(VISIBLE);
        signContainer.removeAllViews();
        signData = taskBto;
        if (taskBto == null || taskBto.getSignRewardList() == null) {
            return;
        }
        List<TaskReward> rewards = taskBto.getSignRewardList();
        int totalReward = 0;
        for (int i = 0; i < rewards.size(); i++) {
            TaskReward taskReward = rewards.get(i);
            // Inflated with this as parent only for layout params and not attached, then added to
            // signContainer with zero width and weight 1, so all cells share the row equally.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.ares_checkin_checked_item_view, this, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            signContainer.addView(itemView, layoutParams);

            TextView tvDay = itemView.findViewById(R.id.tv_day);
            TextView tvContent = itemView.findViewById(R.id.tv_coin);
            ImageView ivStatus = itemView.findViewById(R.id.iv_status);
            FrameLayout flDouble = itemView.findViewById(R.id.fl_double);
            LottieAnimationView statusView1 = itemView.findViewById(R.id.lottie_double_status);
            LottieAnimationView statusView2 = itemView.findViewById(R.id.lottie_double_box_status);

            // The state comes from the task and the cell index, and picks the label, text color,
            // icon and which of the double frame, status icon and coin text are visible.
            SignState signState = SignState.stateOf(taskBto, i);
            tvDay.setText(signState.getLabel(i));
            tvDay.setTextColor(AppContext.getContext().getResources().getColor(signState.canDouble() ? R.color.ares_default_text_color_withdraw_cash : R.color.ares_color_800000));
            tvContent.setText(String.valueOf(taskReward.getValue()));
            ivStatus.setImageResource(signState.getIconRes(i));
            // The third and seventh day show the box animation instead.
            if (i == 2 || i == 6) {
                // These cells also push the coin text down by 2dp; the others reset it to 0, since
                // cell views are inflated fresh each call.
                setTopMargin(tvContent, DensityUtils.dp2px(2.0F));
                statusView2.setVisibility(VISIBLE);
                statusView1.setVisibility(GONE);
            } else {
                setTopMargin(tvContent, 0);
                statusView2.setVisibility(GONE);
                statusView1.setVisibility(VISIBLE);
            }
            // The double frame and the status icon are exclusive: exactly one of them is visible
            // per cell.
            flDouble.setVisibility(signState.canDouble() ? VISIBLE : GONE);
            ivStatus.setVisibility(!signState.canDouble() ? VISIBLE : GONE);
            tvContent.setVisibility(signState.isSignable() ? VISIBLE : GONE);
            // Every reward value is summed, whether or not its text is shown; for example, rewards
            // summing to 150 give a doubled value of 300 below.
            totalReward += taskReward.getValue();
        }

        int doubleContentValue = totalReward * 2;
        String diamonds = "金币";
        String obtainText = "可得";
        String dayCount = "7";
        String continuousText = "连续";
        String doubleSignText = "天翻倍签到，";

        // With a doubled total of zero or less, the detail text is not touched and keeps whatever
        // it showed before.
        if(doubleContentValue>0) {
            String doubleContentLength = doubleContentValue + diamonds;
            String desc = continuousText + dayCount;
            String desc1 = desc + doubleSignText;
            String desc2 = desc1 + obtainText;
            String fullText = desc2 + doubleContentLength;

            SpannableStringBuilder spannable = new SpannableStringBuilder(fullText);
            int length1 = (continuousText + dayCount).length();
            // Index 2 to length1 (2 + 1 = 3) colors only the day count 7.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF521E")), 2, length1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // length2 is 2 + 1 + 6 + 2 = 11, so this span colors the doubled number and the unit
            // through the end, such as 300金币.
            int length2 = (continuousText + dayCount + doubleSignText + obtainText).length();
            int length3 = fullText.length();
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF521E")), length2, length3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            continuousDetailText.setText(spannable);
        }
    }

    public void setOnDoSignSuccessListener(SignSuccessListener listener) {
        this.listener = listener;
    }

    /**
     * Static, holding the view explicitly, so the ad service gets a callback tied to one view
     * instance.
     */
    private static final class VideoCompleteListener implements RewardAdService.RewardDismissCallback {
        private final AresTaskSignView signView;

        public VideoCompleteListener(AresTaskSignView signView) {
            this.signView = signView;
        }

        @Override
        public void onDismissed() {
            EventTracker.reportNamedEvent("SignIn_Video_Complete", "Incentive video");
            requestSignData(signView);
        }
    }

    /**
     * Does nothing unless both signData and its task exist; the task id is sent with the typed
     * sign-in request whose success counts as a doubled sign-in.
     */
    public static void requestSignData(AresTaskSignView signView) {
        if (signView.signData != null && signView.signData.getTask() != null) {
            SignInRequest.signInWithType(signView.signData.getTask().getId(), new SignDataCallback(signView));
        }
    }

    private static final class SignDataCallback extends TaskCallback {
        private final AresTaskSignView signView;

        public SignDataCallback(AresTaskSignView signView) {
            this.signView = signView;
        }

        @Override
        public void onSuccess(BtoModel model) {
            // Assumes the response is a TaskPromotionBto; any other BtoModel type throws
            // ClassCastException.
            TaskPromotionBto promotion = (TaskPromotionBto) model;
            if (signView.listener != null) {
                signView.listener.onDoubleSuccess(promotion);
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            // Failures are ignored.
        }
    }

    public interface SignSuccessListener {
        void onSignSuccess(TaskPromotionBto model);

        void onDoubleSuccess(TaskPromotionBto model);
    }

    /**
     * Reads the repository's current value rather than signData, so it can sign in before setData
     * runs. false does nothing, and it skips when no value is loaded or today is already active.
     */
    public void setWindowIsShow(boolean show) {
        if (show) {
            LiveData<TaskBto> dataLive = WithdrawRepository.getInstance().getWithdrawInfoLive();
            TaskBto data = dataLive == null ? null : dataLive.getValue();
            if (data == null || data.isTodayActive()) {
                return;
            }
            requestSign();
        }
    }

    public final void requestSign() {
        // Only a known closed task blocks the request; with null signData the sign-in is still
        // sent.
        if (signData != null && !signData.isOpen()) return;
        SignInRequest.signIn(new TaskCallback() {
            @Override
            public void onSuccess(BtoModel model) {
                // Same cast as in SignDataCallback, reported as a plain sign-in instead.
                TaskPromotionBto promotion = (TaskPromotionBto) model;
                if (listener != null) {
                    listener.onSignSuccess(promotion);
                }

            }

            @Override
            public void onError(int errorCode, String message) {
                // Failures are ignored.
            }
        });
    }
}
