/*
 * Shows a newcomer quiz guide: a question, two answer rows, an animation view and an
 * AnswerGuideView that point at the right row. initView inflates the layout and keeps those two
 * views. bindQuestion fills in the texts, makes only the right row clickable and moves both views
 * onto that row. A click logs an analytics event and passes the callback 1 for the first row or 0
 * for the second.
 */
package com.fenvilor.video.common.widget.viewparent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import core.video.app.data.LoadAdParams;

import com.fenvilor.video.R;

import java.util.LinkedHashMap;
import java.util.Map;

import app.toast.Analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NewComerGuideLayout extends FrameLayout {

    public boolean guideShown;

    public int guideType;

    public View lottieView;

    public AnswerGuideView guideView;

    /**
     * Maps view ids to views already found; findCachedViewById fills it lazily and nothing here
     * clears it.
     */
    public Map<Integer, View> viewCache;

    public NewComerGuideLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public NewComerGuideLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.viewCache = new LinkedHashMap<>();
        initView();
    }

    public final void initView() {
        View inflate = FrameLayout.inflate(getContext(), 2131493329, this);
        View findViewById = inflate.findViewById(R.id.lottieView);
        this.lottieView = findViewById;
        View findViewById2 = inflate.findViewById(R.id.guide_view);
        this.guideView = (AnswerGuideView) findViewById2;
    }

    public static final void confirmSecondAnswer(Function1 function1, View view) {
        Analytics.instance.trackClick("wd_guide_click");
        function1.invoke(0);
    }

    public static final void confirmFirstAnswer(Function1 function1, View view) {
        Analytics.instance.trackClick("wd_guide_click");
        function1.invoke(1);
    }

    @Override
    public void setVisibility(int i) {
        super.setVisibility(i);
        // 0 is View.VISIBLE, so the pop event is tracked every time a type-1 guide is made
        // visible, including repeated calls.
        if (this.guideType == 1 && i == 0) {
            Analytics.instance.trackPop("wd_guide_pop");
        }
    }

    public final boolean getGuideShown() {
        return this.guideShown;
    }

    public final void bindQuestion(LoadAdParams.Question question, Function1<? super Integer, Unit> function1) {
        int i;
        ((TextView) findCachedViewById(R.id.tvQuestion)).setText("#" + question.number);
        // answers must hold at least two entries; the one at index 1 goes into row one, and index
        // 0 goes into row two.
        LoadAdParams.Answer answer = question.answers.get(1);
        ((TextView) findCachedViewById(R.id.tvAnswerOne)).setText(answer.text);
        ((TextView) findCachedViewById(R.id.tvAnswerTwo)).setText(question.answers.get(0).text);
        // Example: with answers [A id 5, B id 7] and rightAnswerId 7, B appears in row one, row
        // one becomes clickable and a click passes 1. Any other value picks row two without
        // checking A's id.
        boolean z = question.rightAnswerId == answer.id;
        if (z) {
            ((ConstraintLayout) findCachedViewById(R.id.layout_answer_one)).setOnClickListener(view -> confirmFirstAnswer(function1, view));
            i = R.id.layout_answer_one;
        } else {
            ((ConstraintLayout) findCachedViewById(R.id.layout_answer_two)).setOnClickListener(view -> confirmSecondAnswer(function1, view));
            i = R.id.layout_answer_two;
        }
        ViewParent parent = this.lottieView.getParent();
        if (parent instanceof ConstraintLayout) {
            // Pin the animation and the guide to the row of the right answer
            ConstraintSet constraintSet = new ConstraintSet();
            ConstraintLayout constraintLayout = (ConstraintLayout) parent;
            constraintSet.clone(constraintLayout);
            // In ConstraintSet 3 is TOP and 4 is BOTTOM: the animation's top is aligned with the
            // row's top, and the guide is held between the row's top and bottom, which centers it
            // on the row at the default bias.
            constraintSet.connect(this.lottieView.getId(), 3, i, 3);
            constraintSet.connect(this.guideView.getId(), 3, i, 3);
            constraintSet.connect(this.guideView.getId(), 4, i, 4);
            constraintSet.applyTo(constraintLayout);
        }
    }

    public View findCachedViewById(int i) {
        Map<Integer, View> map = this.viewCache;
        Integer valueOf = Integer.valueOf(i);
        View findViewById = map.get(valueOf);
        // A lookup that finds nothing is not cached, so a missing id is searched again on the next
        // call.
        if (findViewById == null && (findViewById = findViewById(i)) != null) {
            map.put(valueOf, findViewById);
        }
        return findViewById;
    }
}
