/*
 * A FrameLayout that inflates a dialog layout, fills three text views from a DailyWithdrawInfo and
 * animates itself away. initViews runs from the constructor, finds the views by id and wires the
 * confirm and close buttons; either button runs the onConfirmClicked callback if one is set and
 * then playDismissAnimation, which shrinks the container around pivotX and pivotY while fading the
 * close button, then sets this view to GONE. setWithdrawInfo keeps the last non-null info and
 * renders it into the text views.
 */
package com.fenvilor.video.modules.tab_home.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.fenvilor.video.R;
import com.fenvilor.video.modules.main.entities.DailyWithdrawInfo;

import java.util.LinkedHashMap;

import app.video.core.common.text.TextFormatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import stats.sdk.client.event.api.EventReporter;

public final class DailyWithdrawDialogLayout extends FrameLayout {
    /**
     * These view fields stay null if the inflated layout lacks the matching id; initViews and
     * setWithdrawInfo check them before use.
     */
    public TextView levelText;
    public TextView targetDegreeText;
    public TextView dailyCoinsText;
    public ImageView confirmButton;
    public ImageView closeButton;
    public ConstraintLayout dialogContainer;
    /**
     * Run by both the confirm and the close button before the dismiss animation; when null, the
     * buttons only animate.
     */
    public Function0<Unit> onConfirmClicked;
    /**
     * Pivot for the dismiss scaling, in the container's own coordinates; both default to 0f, the
     * top-left corner, unless assigned from outside.
     */
    public float pivotX;
    public float pivotY;
    /**
     * Last non-null info passed to setWithdrawInfo.
     */
    public DailyWithdrawInfo withdrawInfo;

    /**
     * Delegates with a default style attribute of 0.
     */
    public DailyWithdrawDialogLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * initViews runs here, so the views and button listeners exist as soon as the layout is
     * constructed.
     */
    public DailyWithdrawDialogLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        new LinkedHashMap<>();
        initViews();
    }

    /**
     * Inflates with this view as parent, so the children attach directly here; each button
     * listener is set only if that button was found.
     */
    public final void initViews() {
        FrameLayout.inflate(getContext(), 2131493037, this);
        this.levelText = (TextView) findViewById(R.id.daily_withdraw_available_level_tv);
        this.targetDegreeText = (TextView) findViewById(R.id.daily_withdraw_qualification_tv);
        this.dailyCoinsText = (TextView) findViewById(R.id.daily_withdraw_coin_tv);
        this.confirmButton = (ImageView) findViewById(R.id.daily_withdraw_btn);
        this.closeButton = (ImageView) findViewById(R.id.dailyQuestionClosed);
        this.dialogContainer = (ConstraintLayout) findViewById(R.id.daily_withdraw_layout);
        ImageView imageView = this.confirmButton;
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    DailyWithdrawDialogLayout.onConfirmClick(DailyWithdrawDialogLayout.this, view);
                }
            });
        }
        ImageView imageView2 = this.closeButton;
        if (imageView2 != null) {
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    DailyWithdrawDialogLayout.onCloseClick(DailyWithdrawDialogLayout.this, view);
                }
            });
        }
    }

    /**
     * Reports the click event, runs the callback, then starts the dismiss animation; the callback
     * runs while the dialog is still visible, since hiding waits for the animation to end.
     */
    public static final void onConfirmClick(DailyWithdrawDialogLayout dailyWithdrawDialogLayout, View view) {
        Intrinsics.checkNotNullParameter(dailyWithdrawDialogLayout, "");
        EventReporter.INSTANCE.reportClick("daily_answer_click");
        Function0<Unit> aVar = dailyWithdrawDialogLayout.onConfirmClicked;
        if (aVar != null) {
            aVar.invoke();
        }
        dailyWithdrawDialogLayout.playDismissAnimation();
    }

    /**
     * Behaves like onConfirmClick without the click event: the same onConfirmClicked callback
     * runs, then the dismiss animation.
     */
    public static final void onCloseClick(DailyWithdrawDialogLayout dailyWithdrawDialogLayout, View view) {
        Intrinsics.checkNotNullParameter(dailyWithdrawDialogLayout, "");
        Function0<Unit> aVar = dailyWithdrawDialogLayout.onConfirmClicked;
        if (aVar != null) {
            aVar.invoke();
        }
        dailyWithdrawDialogLayout.playDismissAnimation();
    }

    /**
     * Sets the pivot, then plays three 800 ms animators together: the container's scaleX and
     * scaleY from 1 to 0 and the close button's alpha from 1 to 0. When the set ends, which also
     * happens after a cancel, this whole view becomes GONE; the other listener methods do nothing.
     */
    @SuppressLint({"ObjectAnimatorBinding"})
    public final void playDismissAnimation() {
        ViewGroup viewGroup2 = this.dialogContainer;
        if (viewGroup2 != null) {
            viewGroup2.setPivotX(this.pivotX);
        }
        ViewGroup viewGroup3 = this.dialogContainer;
        if (viewGroup3 != null) {
            viewGroup3.setPivotY(this.pivotY);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(this.dialogContainer, "scaleX", 1.0f, 0.0f).setDuration(800), ObjectAnimator.ofFloat(this.dialogContainer, "scaleY", 1.0f, 0.0f).setDuration(800), ObjectAnimator.ofFloat(this.closeButton, "alpha", 1.0f, 0.0f).setDuration(800));
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
                DailyWithdrawDialogLayout.this.setVisibility(8);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
            }

            @Override
            public void onAnimationStart(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
            }
        });
    }

    /**
     * Replaces the callback; passing null leaves both buttons with only the dismiss animation.
     */
    public final void setOnConfirmClicked(Function0<Unit> aVar) {
        this.onConfirmClicked = aVar;
    }

    /**
     * A null argument keeps the earlier info and renders it again; if no info was ever set,
     * nothing is written. The level goes through TextFormatter.formatLevel, and each of the three
     * values is passed to TextFormatter.formatSpan with the same color from ContextCompat before
     * being set on its text view.
     */
    public final void setWithdrawInfo(DailyWithdrawInfo dailyWithdrawInfo) {
        if (dailyWithdrawInfo != null) {
            this.withdrawInfo = dailyWithdrawInfo;
        }
        if (this.withdrawInfo != null) {
            DailyWithdrawInfo dailyWithdrawInfo2 = this.withdrawInfo;
            int targetDegreeRevive = dailyWithdrawInfo2 != null ? dailyWithdrawInfo2.getTargetDegreeRevive() : 0;
            DailyWithdrawInfo dailyWithdrawInfo3 = this.withdrawInfo;
            int dailyCoinsCount = dailyWithdrawInfo3 != null ? dailyWithdrawInfo3.getDailyCoinsCount() : 0;
            DailyWithdrawInfo dailyWithdrawInfo4 = this.withdrawInfo;
            String formatLevel = TextFormatter.formatLevel(dailyWithdrawInfo4 != null ? dailyWithdrawInfo4.getLevel() : 0);
            SpannableString formatSpan = TextFormatter.formatSpan(formatLevel + "", new String[0], ContextCompat.getColor(getContext(), 2131099875));
            SpannableString formatSpan2 = TextFormatter.formatSpan(targetDegreeRevive + "", new String[0], ContextCompat.getColor(getContext(), 2131099875));
            SpannableString formatSpan3 = TextFormatter.formatSpan(dailyCoinsCount + "", new String[0], ContextCompat.getColor(getContext(), 2131099875));
            TextView textView = this.levelText;
            if (textView != null) {
                textView.setText(formatSpan);
            }
            TextView textView2 = this.targetDegreeText;
            if (textView2 != null) {
                textView2.setText(formatSpan2);
            }
            TextView textView3 = this.dailyCoinsText;
            if (textView3 != null) {
                textView3.setText(formatSpan3);
            }
        }
    }
}
