/*
 * A plain Button whose only addition is an endless scale pulse, started when the unit id is set.
 */
package org.diversion.utility.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

/**
 * A native ad's call-to-action button that pulses once it knows the ad unit it belongs to.
 */
public class AnimationEffectButton extends Button {

    public String unitId;

    public AnimationEffectButton(Context context) {
        super(context);
    }

    public AnimationEffectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
        // Grows to 108% around its own center, with pivots at half width and half height, over 600
        // ms, then reverses. One full pulse therefore takes 1200 ms, and calling setUnitId again
        // replaces the running animation.
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.08f, 1f, 1.08f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(600);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        startAnimation(pulse);
    }
}
