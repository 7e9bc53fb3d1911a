/*
 * Static helpers for the guide screens: a repeating scale pulse, Lottie setup deferred until the
 * composition loads, and in-place edits of a view's layout params.
 */
package sdk.guide.core.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import androidx.core.util.Consumer;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieTask;
import com.google.common.base.Supplier;

import sdk.anim.loader.LottieConfig;

/**
 * Animations and layout tweaks of the guide screens.
 */
public final class AnimationHelper {
    private AnimationHelper() {
    }

    /** A button that gently pulses, to draw the eye to it. */
    public static void animateButton(View button) {
        // Scales from 100% to 106% around the view's centre; with REVERSE and INFINITE each 500 ms
        // leg grows then shrinks, so one full pulse takes a second and repeats until cleared.
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.06f, 1f, 1.06f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(500);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        button.startAnimation(pulse);
    }

    /**
     * Once the composition is loaded, shows it in the view and plays it as the supplied
     * configuration says; a load that fails leaves the view empty.
     */
    public static void playLottie(final LottieAnimationView view, LottieTask<LottieComposition> task,
            final Supplier<LottieConfig> config) {
        task.addListener(composition -> {
            view.setComposition(composition);
            // The config is fetched only when the composition arrives, so it reflects its state at
            // load time, not at the call.
            config.get().applyTo(view);
        });
    }

    public static void reset(LottieAnimationView view) {
        view.setProgress(0f);
    }

    public static void modifyLayoutParams(View view, Consumer<RelativeLayout.LayoutParams> change) {
        // Casts directly, so the parent must give RelativeLayout params or this throws; setting
        // them back afterwards makes the view lay out again.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        change.accept(params);
        view.setLayoutParams(params);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewGroup.LayoutParams> void updateLayoutParams(View view, Consumer<T> change) {
        T params = (T) view.getLayoutParams();
        change.accept(params);
        view.setLayoutParams(params);
    }
}
