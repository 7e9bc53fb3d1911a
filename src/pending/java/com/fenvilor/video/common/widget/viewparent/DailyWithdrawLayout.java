/*
 * Card comparing today's coins and revive count with their targets. bindViews inflates the layout
 * and keeps references to the two alternate sections, two CustomProgressView bars and the text
 * views. setWithdrawInfo computes both ratios, then either shows the completed section or shows
 * the progress section and fills it through updateViews. Each stored reference is null-checked
 * before use, so a layout without one of the ids just skips that view.
 */
package com.fenvilor.video.common.widget.viewparent;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.fenvilor.video.R;
import com.fenvilor.video.modules.main.entities.DailyWithdrawInfo;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

import shared.media.app.ui.text.SpanUtils;

public final class DailyWithdrawLayout extends FrameLayout {
    public ConstraintLayout progressLayout;

    public ConstraintLayout completeLayout;

    public CustomProgressView coinsProgress;

    public CustomProgressView reviveProgress;

    public TextView reviveCount;

    public TextView coinsCount;

    public TextView reviveTarget;

    public TextView coinsTarget;

    public TextView rewardText;

    public final void setWithdrawInfo(DailyWithdrawInfo dailyWithdrawInfo) {
      Intrinsics.checkNotNullParameter(dailyWithdrawInfo,"dailyWithdrawInfo");
        // The ratios are float divisions: 150 of 300 coins gives 0.5. A zero target with a
        // positive count gives Infinity, which counts as reached; 0 of 0 gives NaN, which fails
        // the >= test.
        float coinsPercent = (float)dailyWithdrawInfo.getDailyGetCoins() / (float)dailyWithdrawInfo.getDailyCoinsCount();
        float reviveCountPercent = (float)dailyWithdrawInfo.getNowRevive() / (float)dailyWithdrawInfo.getTargetDegreeRevive();
        // Both goals must be met; with coins at 0.5 and revive at 1.0 the progress branch runs.
        if (coinsPercent >= 1.0F && reviveCountPercent >= 1.0F) {
            ConstraintLayout complete = this.completeLayout;
            if (complete != null) {
                complete.setVisibility(View.VISIBLE);
            }

            ConstraintLayout progress = this.progressLayout;
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }

            // Only this branch sets the card's own visibility; the progress branch leaves it
            // unchanged.
            this.setVisibility(View.VISIBLE);
        } else {
            ConstraintLayout complete = this.completeLayout;
            if (complete != null) {
                complete.setVisibility(View.GONE);
            }

            ConstraintLayout progress = this.progressLayout;
            if (progress != null) {
                progress.setVisibility(View.VISIBLE);
            }

            this.updateViews(dailyWithdrawInfo, coinsPercent, reviveCountPercent);
        }

    }

    /**
     * Writes the counts, targets and ratios into the progress section. It runs only from the
     * incomplete branch of setWithdrawInfo, so a completed card keeps whatever values were last
     * written.
     */
    public final void updateViews(DailyWithdrawInfo dailyWithdrawInfo, float coinsPercent, float reviveCountPercent) {
        TextView reviveCountView = this.reviveCount;
        if (reviveCountView != null) {
            reviveCountView.setText((CharSequence)String.valueOf(dailyWithdrawInfo.getNowRevive()));
        }

        TextView coinsCountView = this.coinsCount;
        if (coinsCountView != null) {
            coinsCountView.setText((CharSequence)String.valueOf(dailyWithdrawInfo.getDailyGetCoins()));
        }

        TextView reviveTargetView = this.reviveTarget;
        if (reviveTargetView != null) {
            // Each target gets a leading slash so it reads as count/target beside its count view.
            reviveTargetView.setText((CharSequence)("/" + dailyWithdrawInfo.getTargetDegreeRevive()));
        }

        TextView coinsTargetView = this.coinsTarget;
        if (coinsTargetView != null) {
            coinsTargetView.setText((CharSequence)("/" + dailyWithdrawInfo.getDailyCoinsCount()));
        }

        CustomProgressView coinsProgressView = this.coinsProgress;
        if (coinsProgressView != null) {
            // Ratios above 1 are passed through here and clamped to 1 by setPercent.
            coinsProgressView.setPercent(coinsPercent);
        }

        CustomProgressView reviveProgressView = this.reviveProgress;
        if (reviveProgressView != null) {
            reviveProgressView.setPercent(reviveCountPercent);
        }

        // The reward text is built from the revive target and the daily coin target, then handed
        // to SpanUtils.withPencentSpan with an empty string array and a color from resources.
        SpannableString rewardSpan = SpanUtils.withPencentSpan("" + dailyWithdrawInfo.getTargetDegreeRevive()
                + "" + dailyWithdrawInfo.getDailyCoinsCount()
                + "", new String[]{}, ContextCompat.getColor(this.getContext(), 2131099866));
        TextView rewardTextView = this.rewardText;
        if (rewardTextView != null) {
            rewardTextView.setText((CharSequence)rewardSpan);
        }

    }

    public DailyWithdrawLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
      Intrinsics.checkNotNullParameter(context,"context");
    }

    public DailyWithdrawLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
      Intrinsics.checkNotNullParameter(context,"context");

        new LinkedHashMap();
        // All child lookups happen once, here, right after inflation; setWithdrawInfo relies on
        // these fields.
        this.bindViews();
    }

    public final void bindViews() {
        inflate(this.getContext(), 2131493369, this);
        this.progressLayout = (ConstraintLayout)this.findViewById(R.id.cl_progress);
        this.completeLayout = (ConstraintLayout)this.findViewById(R.id.cl_complete);
        this.coinsProgress = (CustomProgressView)this.findViewById(R.id.coins_progress);
        this.reviveProgress = (CustomProgressView)this.findViewById(R.id.revive_progress);
        this.reviveCount = (TextView)this.findViewById(R.id.tv_revive_count);
        this.coinsCount = (TextView)this.findViewById(R.id.tv_coins_count);
        this.reviveTarget = (TextView)this.findViewById(R.id.tv_revive_target);
        this.coinsTarget = (TextView)this.findViewById(R.id.tv_coins_target);
        this.rewardText = (TextView)this.findViewById(R.id.tv_reward_text);
    }

}
