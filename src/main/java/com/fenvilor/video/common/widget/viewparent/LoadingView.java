/*
 * Loading indicator that inflates its layout into itself and, as soon as it is constructed, starts
 * a Lottie animation read from the asset lottie/loading.json.
 */
package com.fenvilor.video.common.widget.viewparent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvilor.video.R;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoadingView extends ConstraintLayout {
    public Function0<Unit> onReload;

    public LoadingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LoadingView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        new LinkedHashMap();
        ViewGroup.inflate(context, 2131493340, this);
        View findViewById = findViewById(R.id.lottie_loading);
        // The cast fails if lottie_loading in the inflated layout is not a LottieAnimationView.
        LottieAnimationView lottieAnimationView = (LottieAnimationView) findViewById;
        lottieAnimationView.setAnimation("lottie/loading.json");
        // A repeat count of -1 loops forever, and mode 1 restarts from the first frame each loop,
        // so the animation keeps running until something else stops it.
        lottieAnimationView.setRepeatCount(-1);
        lottieAnimationView.setRepeatMode(1);
        lottieAnimationView.playAnimation();
    }

    public final Function0<Unit> getOnReload() {
        return this.onReload;
    }

    public final void setOnReload(Function0<Unit> function0) {
        this.onReload = function0;
    }
}
