/*
 * A static wrapper over LottieCompositionFactory.fromAsset. loadAsset is an alias for load.
 */
package sdk.anim.loader;

import android.content.Context;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;

/**
 * Loads a Lottie animation from the app's assets (for example "lotties/finger_up/data.json").
 */
public final class LottieAssetLoader {
    private LottieAssetLoader() {
    }

    public static LottieTask<LottieComposition> load(Context context, String assetPath) {
        // Returns an asynchronous task. Callers add listeners to it to receive the composition or
        // the failure.
        return LottieCompositionFactory.fromAsset(context, assetPath);
    }

    public static LottieTask<LottieComposition> loadAsset(Context context, String assetPath) {
        return load(context, assetPath);
    }
}
