/*
 * Collects settings through setters and then pushes them onto a view in applyTo. play() only sets
 * a flag, and applyTo starts the animation when that flag is set, so call applyTo after the
 * composition has been set.
 */
package sdk.anim.loader;

import com.airbnb.lottie.LottieAnimationView;

/**
 * How a loaded Lottie animation plays: its image folder, speed, repeats and whether it starts
 * at once.
 */
public final class LottieConfig {
    private String imageFolder;
    private float speed = 1f;
    /**
     * The default of 0 means the animation plays once without repeating.
     */
    private int repeatCount;
    private int repeatMode = 1;
    private boolean autoPlay;

    public void setAssetFolder(String folder) {
        this.imageFolder = folder;
    }

    public void setImageFolder(String folder) {
        setAssetFolder(folder);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void play() {
        this.autoPlay = true;
    }

    /** Applies the settings to the view, which already holds the composition. */
    public void applyTo(LottieAnimationView view) {
        // A null folder leaves the view's own image folder unchanged.
        if (imageFolder != null) {
            view.setImageAssetsFolder(imageFolder);
        }
        view.setSpeed(speed);
        view.setRepeatCount(repeatCount);
        view.setRepeatMode(repeatMode);
        if (autoPlay) {
            view.playAnimation();
        }
    }
}
