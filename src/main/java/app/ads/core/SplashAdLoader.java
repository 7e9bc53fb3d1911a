/*
 * Loads a single splash ad through a BannerAdWrapper built with default full-screen splash
 * settings. load starts at most once, registering the caller's callback and attaching a
 * SplashAdListener. An error or a finish notifies the registered callbacks unless cancelled, then
 * clears them and releases the wrapper, so a second result finds no callbacks. cancel sets the
 * flag, empties the callbacks and shuts the wrapper down. Because a loader never restarts, clone
 * supplies a new one with identical parameters.
 */
package app.ads.core;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.callback.SplashAdListener;
import app.hulk.core.ErrorCode;
import app.ad.model.AdSize2;
import ad.model.AdInfo;
import ads.mediation.wrapper.BannerAdWrapper;
import ads.mediation.wrapper.SplashSettings;
import app.ads.core2.AdValidationKt;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

public class SplashAdLoader extends AdLoader2.AbstractAdLoader<BannerAdWrapper> {

    @NonNull
    public final Context applicationContext;
    @NonNull
    public final String position;
    @NonNull
    public final String adPositionId;
    @Nullable
    public final String adDefaultStrategy;

    public SplashAdLoader(@NonNull Context applicationContext, @NonNull String position,
                          @NonNull String adPositionId, @Nullable String adDefaultStrategy) {
        // The application context replaces the one given, so an activity is not retained.
        this.applicationContext = applicationContext.getApplicationContext();
        this.position = position;
        this.adPositionId = adPositionId;
        this.adDefaultStrategy = adDefaultStrategy;
    }

    @NonNull
    @Override
    public AdType getAdType() {
        return AdType.SPLASH;
    }

    @NonNull
    @Override
    public String getPosition() {
        return position;
    }

    @NonNull
    @Override
    public String getUnitId() {
        return adPositionId;
    }

    @NonNull
    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(SplashAdLoader.class);
        helper.add("applicationContext", applicationContext);
        helper.add("position", position);
        helper.add("adPositionId", adPositionId);
        helper.add("adDefaultStrategy", adDefaultStrategy);
        return helper.toString();
    }

    /**
     * Set when load creates the wrapper; cleared on the first result or on cancel.
     */
    @Nullable
    public BannerAdWrapper pendingRequest;
    /**
     * Volatile so values written on the main thread are visible wherever the listener is called.
     */
    public volatile boolean started;
    public volatile boolean cancelled;

    @MainThread
    @Override
    public void load(@Nullable AdLoadCallback<BannerAdWrapper> callback) {
        AdValidationKt.checkMainThread();
        // Repeated loads return at once, and their callbacks are not registered.
        if (started) {
            return;
        }
        started = true;
        if (callback != null) {
            addCallback(callback);
        }
        // A loader cancelled before load keeps the new callback but never sends a request, so the
        // callback is never called.
        if (cancelled) {
            return;
        }
        SplashSettings settings = buildRequest();
        Preconditions.checkNotNull(settings);
        pendingRequest = new BannerAdWrapper(applicationContext, adPositionId, adDefaultStrategy, settings);
        pendingRequest.loadAd(new SplashAdListener() {
            @Override
            public void onLoadError(@Nullable ErrorCode errorCode) {
                // errorCode may be null; fromResponse then returns an exception with both fields
                // null.
                if (!cancelled) {
                    forEachCallback(it -> it.onFailure(SplashAdLoader.this, AdException.fromResponse(errorCode)));
                }
                clearCallbacks();
                pendingRequest = null;
            }

            @Override
            public void onLoadFinished(@NonNull BannerAdWrapper splashAd, boolean fromCache) {
                if (!cancelled) {
                    // Every callback gets the same splash wrapper and the no-op AdCallback.
                    forEachCallback(it -> it.onSuccess(SplashAdLoader.this, splashAd, AdCallback.NO_OP));
                }
                clearCallbacks();
                pendingRequest = null;
            }

            @Override
            public void onAdReady(@NonNull ErrorCode error, AdInfo adInfo) {

            }

            @Override
            public void onAdFailed(AdInfo adInfo) {

            }
        });
        pendingRequest.pause();
    }

    @MainThread
    @Override
    public void cancel() {
        AdValidationKt.checkMainThread();
        cancelled = true;
        clearCallbacks();
        // The event listener is removed first. A Throwable from any step ends the teardown early
        // and is swallowed, and the field is cleared regardless.
        try {
            if (pendingRequest != null) {
                pendingRequest.setEventListener(null);
                pendingRequest.loadAd(null);
                pendingRequest.setDownloadEventListener(null);
                pendingRequest.releaseLoader();
                pendingRequest.destroyAd();
            }
        } catch (Throwable ignore) {
        }
        pendingRequest = null;
    }

    @NonNull
    public SplashSettings buildRequest() {
        // Default splash settings at full-screen size, with no further options set.
        SplashSettings.SplashSettingsBuilder builder = new SplashSettings.SplashSettingsBuilder(AdSize2.TYPE_FULL_SCREEN);
        return builder.build();
    }

    @NonNull
    @Override
    public AdLoader2<BannerAdWrapper> clone() {
        return new SplashAdLoader(applicationContext, position, adPositionId, adDefaultStrategy);
    }
}
