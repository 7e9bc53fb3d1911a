/*
 * Base class for hooks that BannerAdWrapper calls for each entry of the registry's reward listener
 * list, with its placement id as the scene. Every method is a no-op or returns the listener it was
 * given, so a subclass overrides only what it needs. The wrapper chains the two transform methods,
 * passing each one the previous result, and the returned value replaces the listener it hands on.
 */
package ads.mediation.wrapper;

import android.view.ViewGroup;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.callback.SplashInteractionListener;
import app.ad.callback.SplashLoadListener;

public abstract class BannerAdListener {

    @CheckResult
    @Nullable
    public SplashLoadListener transformLoadRequest(
            @NonNull BannerAdWrapper ad,
            @Nullable SplashLoadListener listener,
            @Nullable String scene) {
        return listener;
    }

    @CheckResult
    @Nullable
    public SplashInteractionListener transformEventListener(
            @NonNull BannerAdWrapper ad,
            SplashInteractionListener listener,
            @Nullable String scene) {
        return listener;
    }

    public void onShow(@NonNull BannerAdWrapper ad, @Nullable ViewGroup container) {

    }

    public void onDestroy(@NonNull BannerAdWrapper ad, @Nullable String scene) {
    }

    public void onPause(@NonNull BannerAdWrapper ad, @Nullable String scene) {
    }


}
