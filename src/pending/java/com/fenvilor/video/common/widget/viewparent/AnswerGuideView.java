/*
 * Frame view whose constructor fills it by inflating a guide layout into itself through initView,
 * so its children exist as soon as the view is created.
 */
package com.fenvilor.video.common.widget.viewparent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fenvilor.video.R;

import java.util.LinkedHashMap;

@SuppressLint("ObjectAnimatorBinding")
public final class AnswerGuideView extends FrameLayout {
    /**
     * Calling this again would inflate a second copy of the layout into the same frame.
     */
    public final void initView() {
        inflate(getContext(), 2131493555, this);
        findViewById(R.id.answerView);
    }

    public AnswerGuideView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AnswerGuideView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        new LinkedHashMap();
        initView();
    }
}
