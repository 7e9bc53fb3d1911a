/*
 * Base class for hooks on InterstitialAd2. The two intercept methods let a hook wrap or replace
 * the load and event listeners, and the on-methods report lifecycle steps. Every method does
 * nothing by default and the intercepts return their input, so a subclass overrides only what it
 * needs. InterstitialAd2 calls only the hooks held in AdCallbackRegistry's interstitial list.
 */
package ads.mediation.wrapper;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.callback.FullScreenAdListener;
import app.ad.callback.NativeAdLoadListener;

public abstract class InterstitialListener {
    /**
     * What this returns is what the next hook receives, and in the end what the loader gets, so
     * returning null drops the caller's listener.
     */
    @CheckResult
    @Nullable
    public NativeAdLoadListener interceptRequest(@NonNull InterstitialAd2 interstitialAd2,
            @Nullable
                    NativeAdLoadListener listener,
            @Nullable String contribution) {
        return listener;
    }

    @CheckResult
    @Nullable
    public FullScreenAdListener interceptEvent(@NonNull InterstitialAd2 interstitialAd2,
            @Nullable FullScreenAdListener eventListener, @Nullable String contribution) {
        return eventListener;
    }

    /**
     * Called with the container and flag that were passed to show, whether or not anything was
     * actually shown.
     */
    public void onShow(@NonNull InterstitialAd2 interstitialAd2, @Nullable AdViewContainer container,
                       boolean mate) {
    }

    public void onDestroy(@NonNull InterstitialAd2 interstitialAd2, @Nullable String contribution) {
    }

    public void onClosed(@NonNull InterstitialAd2 interstitialAd2, @Nullable String contribution) {
    }

    public void onLoad(@NonNull InterstitialAd2 interstitialAd2, @Nullable String contribution) {
    }

    public void onShowFailed(@NonNull InterstitialAd2 interstitialAd2, @Nullable String contribution) {
    }
}
