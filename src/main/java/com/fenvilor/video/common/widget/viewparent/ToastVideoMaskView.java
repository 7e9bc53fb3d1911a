/*
 * Shows one of three prebuilt overlay panels at a time over its area: a signed amount with an
 * icon, a hint with a coloured tail, or a looping Lottie slide guide that closes itself on tap.
 * The panels are inflated once in the constructor and reused. Each show method clears the frame's
 * children, attaches its own panel, makes the frame visible and fills that panel's child views.
 * hide only sets the frame to GONE and leaves the last panel attached.
 */
package com.fenvilor.video.common.widget.viewparent;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class ToastVideoMaskView extends FrameLayout {

    public static final Companion Companion = new Companion(null);
    /**
     * The panels are inflated with a null parent, so layout params declared on their XML roots are
     * not applied and each gets the frame's default params when added. They are public and
     * reassignable, which is why the show methods null-check them before looking up children.
     */
    public View slideGuideView;
    public View doubleCoinView;
    public View amountView;
    public static final long slideDuration = 800;

    /**
     * Companion mirrors a Kotlin companion object; its second constructor ignores its marker
     * argument, and its getter returns the same value as the static getSlideDuration.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final long getSlideDuration() {
            return ToastVideoMaskView.getSlideDuration();
        }
    }

    public ToastVideoMaskView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ToastVideoMaskView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.slideGuideView = LayoutInflater.from(context).inflate(2131493618, null);
        this.doubleCoinView = LayoutInflater.from(context).inflate(2131493617, null);
        this.amountView = LayoutInflater.from(context).inflate(2131493616, null);
    }

    public void hide() {
        // 8 is View.GONE, so the hidden mask takes no layout space; its current panel stays
        // attached until the next show call swaps it.
        this.setVisibility(8);
    }

    public void showAmount(int amount, boolean positive) {
        ImageView amountIcon;
        TextView amountText;
        this.setVisibility(0);
        // Detaching the reused panel first keeps addView from failing on a view that still has
        // this frame as its parent when the same method runs twice in a row.
        this.removeAllViews();
        this.addView(this.amountView);
        View mAmountView = this.amountView;
        if(mAmountView == null) {
            amountIcon = null;
        }
        else {
            View iconView = mAmountView.findViewById(2131297067);
            amountIcon = (ImageView)iconView;
        }
        View mAmountView1 = this.amountView;
        if(mAmountView1 == null) {
            amountText = null;
        }
        else {
            View textView = mAmountView1.findViewById(2131299084);
            amountText = (TextView)textView;
        }
        // The sign comes only from positive and the magnitude from Math.abs, so showAmount(-30,
        // true) shows +30 and showAmount(30, false) shows -30; the two branches also set different
        // icon drawables.
        if(positive) {
            if(amountIcon != null) {
                amountIcon.setImageResource(2131231153);
            }
            if(amountText != null) {
                amountText.setText("+" + Math.abs(amount));
            }
        }
        else {
            if(amountIcon != null) {
                amountIcon.setImageResource(2131231154);
            }
            if(amountText != null) {
                amountText.setText("-" + Math.abs(amount));
            }
        }
    }

    public void showDoubleCoin() {
        TextView doubleCoinText;
        this.removeAllViews();
        this.addView(this.doubleCoinView);
        this.setVisibility(0);
        View mDoubleCoinView = this.doubleCoinView;
        if(mDoubleCoinView == null) {
            doubleCoinText = null;
        }
        else {
            View textView = mDoubleCoinView.findViewById(2131299192);
            doubleCoinText = (TextView)textView;
        }
        // The hint is rebuilt on every call, and the span set below uses flag 33,
        // SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at the edges of the coloured tail would not
        // take its colour.
        SpannableStringBuilder hintBuilder = new SpannableStringBuilder("保持连对模式，金币即将翻倍");
        // Highlight the last two characters
        hintBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffd24e")), hintBuilder.length() - 2, hintBuilder.length(), 33);
        if(doubleCoinText != null) {
            doubleCoinText.setText(hintBuilder);
        }
    }

    public void showSlideGuide(Function0<Unit> onClick) {
        LottieAnimationView mSlideGuideLottie;
        this.removeAllViews();
        this.addView(this.slideGuideView);
        this.setVisibility(0);
        View mSlideGuide = this.slideGuideView;
        if(mSlideGuide == null) {
            mSlideGuideLottie = null;
        }
        else {
            View lottieView = mSlideGuide.findViewById(2131298243);
            mSlideGuideLottie = (LottieAnimationView)lottieView;
        }
        if(mSlideGuideLottie != null) {
            mSlideGuideLottie.setImageAssetsFolder("lottie/slide_guide/images");
        }
        if(mSlideGuideLottie != null) {
            mSlideGuideLottie.setAnimation("lottie/slide_guide/data.json");
        }
        if(mSlideGuideLottie != null) {
            // -1 is infinite repeat and mode 1 is RESTART, so the guide loops from its start until
            // the tap handler cancels it.
            mSlideGuideLottie.setRepeatCount(-1);
        }
        if(mSlideGuideLottie != null) {
            mSlideGuideLottie.setRepeatMode(1);
        }
        if(mSlideGuideLottie != null) {
            mSlideGuideLottie.playAnimation();
        }
        Log.i("xxx", "showSlideGuide");
        View mSlideGuide2 = this.slideGuideView;
        if(mSlideGuide2 != null) {
            // The listener is replaced on each call and captures this call's animation view; a tap
            // runs the optional callback first, then stops the loop and hides the mask, so the
            // callback still runs while the mask is visible.
            mSlideGuide2.setOnClickListener((View v) -> {
                if(onClick != null) {
                    onClick.invoke();
                }
                if(mSlideGuideLottie != null) {
                    mSlideGuideLottie.cancelAnimation();
                }
                this.hide();
            });
        }
    }

    /**
     * Static accessor that Companion.getSlideDuration delegates to.
     */
    public static final long getSlideDuration() {
        return ToastVideoMaskView.slideDuration;
    }
}
