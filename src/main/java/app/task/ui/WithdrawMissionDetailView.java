/*
 * Shows progress toward the withdraw task: a sentence with the required and completed counts
 * highlighted, and a progress bar filled to the same ratio. setData must run before the text or
 * bar show anything. Tapping the withdraw button opens the withdraw info screen and reports the
 * event.
 */
package app.task.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvolix.core.ui.R;
import com.norvolix.ui.AresWithDrawInfoActivity;

import app.ads.EventTracker;
import app.model.AresTask;

/**
 * 提现任务完成进度
 */
@SuppressLint("ViewConstructor")
public final class WithdrawMissionDetailView extends FrameLayout implements View.OnClickListener {


    public WithdrawMissionDetailView(Context context) {
        this(context, (byte) 0);
    }

    public WithdrawMissionDetailView(Context context, byte unused) {
        this(context, '\0');
    }

    public WithdrawMissionDetailView(Context context, char unused) {
        super(context, null, 0);

        LayoutInflater.from(getContext()).inflate(R.layout.ares_layout_item_withdraw_mission_completed_detail, this);

        progressBar = findViewById(R.id.ares_checkin_progress);
        detailView = findViewById(R.id.ares_tv_detail);
        TextView withdrawNowView = findViewById(R.id.ares_iv_withdraw_now);
        // The container is registered too, but onClick acts only on the withdraw button's id.
        setOnClickListener(this);
        withdrawNowView.setOnClickListener(this);
    }

    public ProgressBar progressBar;
    public TextView detailView;

    public final void setData(AresTask data) {
        int quota = data.getTaskQuotaCount();
        // Clamped so the text and bar never show more done than the quota; with a quota of 10 and
        // 12 done, 10 is shown.
        int nCompletedMission = Math.min(data.getTaskDoneCount(), quota);
        final String q = String.valueOf(quota);
        final String c = String.valueOf(nCompletedMission);
        final String completed = "完成";
        final String task = "个任务立即提现，已完成";
        final String num = "个";
        // Span bounds are the character offsets of the two numbers in the built sentence. With a
        // quota of 10 and 3 done, the first number spans 2 to 4 and the second spans 15 to 16.
        int firstNumStart = (completed).length();
        int firstNumEnd = (completed + q).length();
        int secondNumStart = (completed + q + task).length();
        int secondNumEnd = (completed + q + task + c).length();

        String demo = (completed + q + task + c + num);

        final SpannableStringBuilder builders = new SpannableStringBuilder(demo);
//设置颜色并作用文本中固定的位置
        builders.setSpan(new ForegroundColorSpan(Color.parseColor("#FF521E")), firstNumStart, firstNumEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // EXCLUSIVE_INCLUSIVE means text inserted right after a number would also take the color,
        // but text inserted before it would not.
        builders.setSpan(new ForegroundColorSpan(Color.parseColor("#FF521E")), secondNumStart, secondNumEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        detailView.setText(builders);

        // The bar's max is the quota, so progress reads as done out of quota.
        progressBar.setMax(quota);
        progressBar.setProgress(nCompletedMission);


    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.ares_iv_withdraw_now) {
            getContext().startActivity(new Intent(getContext(), AresWithDrawInfoActivity.class));
            EventTracker.reportWithdrawalIcon();
        }
    }
}
