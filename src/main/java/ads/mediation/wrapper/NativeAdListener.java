/*
 * Base class for hooks on native ads and ad sessions. Two intercept methods can wrap or replace
 * listeners before they are installed, and the on-methods report binding, load, failure, close and
 * destroy. All methods do nothing by default and the intercepts return their input, so a subclass
 * overrides only what it needs.
 */
package ads.mediation.wrapper;

import android.view.View;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.ad.callback.AdStatusListener;
import app.ad.callback.InterstitialLoadListener;

public abstract class NativeAdListener {
    @CheckResult
    @Nullable
    public InterstitialLoadListener interceptAdRequest(@NonNull AdSession adSession, @Nullable
                    InterstitialLoadListener listener,
            @Nullable String contribution) {
        return listener;
    }

    /**
     * NativeAdView.setNativeEventListener calls this for each registered hook in turn. Each call
     * gets the previous hook's result, with the view's unit id as contribution.
     */
    @CheckResult
    @Nullable
    public AdStatusListener interceptNativeAd(@NonNull NativeAdView nativeAdView, @Nullable
            AdStatusListener listener, @Nullable String contribution) {
        return listener;
    }

    /**
     * Called by NativeAdView.bindView only when the bind actually went ahead, with the clickable
     * view list that bindView was given.
     */
    public void onNativeBound(@NonNull NativeAdView nativeAdView, @NonNull NativeAdParams params,
                              @NonNull List<View> adView) {
    }

    public void onAdDestroy(@NonNull AdSession adSession, @Nullable String contribution) {
    }

    public void onAdClosed(@NonNull AdSession adSession, @Nullable String contribution) {
    }

    public void onAdLoad(@NonNull AdSession adSession, @Nullable String contribution) {
    }

    public void onAdFailed(@NonNull AdSession adSession, @Nullable String contribution) {
    }

}
