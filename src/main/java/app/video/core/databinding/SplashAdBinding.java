/*
 * Inflates splash_ad and keeps its container, countdown text, progress bar and skip layout. Both
 * inflate forms end in bind, which finds the views under the given root.
 */
package app.video.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvilor.video.R;

/** The binding of layout splash_ad, as the binding generator would write it. */
public final class SplashAdBinding {
    private final FrameLayout rootView;
    public final FrameLayout adContainer;
    public final TextView countdownText;
    public final ProgressBar progressBar;
    public final View skipLayout;

    private SplashAdBinding(FrameLayout rootView, FrameLayout adContainer, TextView countdownText,
                            ProgressBar progressBar, View skipLayout) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.countdownText = countdownText;
        this.progressBar = progressBar;
        this.skipLayout = skipLayout;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static SplashAdBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SplashAdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and then added by hand, so getRoot is the layout's own root even
        // when attaching. attachToParent true with a null parent throws.
        View root = inflater.inflate(R.layout.splash_ad, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static SplashAdBinding bind(View root) {
        // The root must be a FrameLayout or the cast throws; a missing id gives a null field, not
        // an error.
        return new SplashAdBinding((FrameLayout) root, root.findViewById(R.id.ad_container),
                root.findViewById(R.id.countdown_text), root.findViewById(R.id.progress_bar),
                root.findViewById(R.id.skip_layout));
    }
}
