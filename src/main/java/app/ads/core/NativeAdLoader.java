/*
 * Loads a single native ad through an AdSession built from fixed banner settings. load registers
 * the caller's callback and creates the session once. On error or success, the session's listener
 * notifies every callback unless the loader is cancelled, then clears them and drops the session.
 * cancel sets the cancelled flag, clears callbacks and destroys any session. A loader starts at
 * most once; clone makes a fresh one.
 */
package app.ads.core;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.callback.InterstitialAdListener;
import app.hulk.core.ErrorCode;
import app.ad.model.AdSize2;
import ad.model.AdInfo;
import ads.mediation.wrapper.NativeAdView;
import ads.mediation.wrapper.AdSession;
import ads.mediation.wrapper.BannerSettings;
import app.ads.core2.AdValidationKt;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

public class NativeAdLoader extends AdLoader2.AbstractAdLoader<NativeAdView> {

    @NonNull
    public final Context applicationContext;
    @NonNull
    public final String position;
    @NonNull
    public final String adPositionId;
    @Nullable
    public final String adDefaultStrategy;

    public NativeAdLoader(@NonNull Context applicationContext, @NonNull String position,
                          @NonNull String adPositionId, @Nullable String adDefaultStrategy) {
        // Keeps only the application context, so an activity passed in is not retained by the
        // loader.
        this.applicationContext = applicationContext.getApplicationContext();
        this.position = position;
        this.adPositionId = adPositionId;
        this.adDefaultStrategy = adDefaultStrategy;
    }

    @NonNull
    @Override
    public AdType getAdType() {
        return AdType.NATIVE;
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
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(NativeAdLoader.class);
        helper.add("applicationContext", applicationContext);
        helper.add("position", position);
        helper.add("adPositionId", adPositionId);
        helper.add("adDefaultStrategy", adDefaultStrategy);
        return helper.toString();
    }

    /**
     * Non-null from the moment load creates the session until a result arrives or cancel runs.
     */
    @Nullable
    public AdSession pendingRequest;
    /**
     * Volatile so a result reported on another thread sees the latest value; started makes load
     * run once, and cancelled blocks delivery.
     */
    public volatile boolean started;
    public volatile boolean cancelled;

    @MainThread
    @Override
    public void load(@Nullable AdLoadCallback<NativeAdView> callback) {
        AdValidationKt.checkMainThread();
        // A repeated load returns before registering its callback, so that callback is never
        // notified.
        if (started) {
            return;
        }
        started = true;
        if (callback != null) {
            addCallback(callback);
        }
        // If cancel ran earlier, the callback is registered but no session starts, so it is never
        // called.
        if (cancelled) {
            return;
        }
        BannerSettings settings = buildRequest();
        Preconditions.checkNotNull(settings);
        pendingRequest = new AdSession(applicationContext, adPositionId, adDefaultStrategy, settings);
        pendingRequest.loadAd(new InterstitialAdListener() {
            @Override
            public void onLoadError(@NonNull ErrorCode errorCode) {
                // Even when cancelled, the callbacks are cleared and the session reference is
                // released.
                if (!cancelled) {
                    forEachCallback(it -> it.onFailure(NativeAdLoader.this, AdException.fromResponse(errorCode)));
                }
                clearCallbacks();
                pendingRequest = null;
            }

            @Override
            public void onLoadFinished(@NonNull NativeAdView nativeAd, boolean fromCache) {
                if (!cancelled) {
                    // Every registered callback receives the same ad and a no-op AdCallback.
                    forEachCallback(it -> it.onSuccess(NativeAdLoader.this, nativeAd, AdCallback.NO_OP));
                }
                clearCallbacks();
                pendingRequest = null;
            }

            @Override
            public void onAdReady(@NonNull ErrorCode error, @Nullable AdInfo adInfo) {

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
        // Any Throwable from the teardown is swallowed, so the reference is still dropped
        // afterwards.
        try {
            if (pendingRequest != null) {
                pendingRequest.loadAd(null);
                pendingRequest.destroy();
            }
        } catch (Throwable ignore) {
        }
        pendingRequest = null;
    }

    @NonNull
    public BannerSettings buildRequest() {
        BannerSettings.BannerSettingsBuilder builder = new BannerSettings.BannerSettingsBuilder(AdSize2.NATIVE_TYPE_156_100);
        int adCount = 1;
        builder.setAdCount(adCount);
        return builder.build();
    }

    @NonNull
    @Override
    public AdLoader2<NativeAdView> clone() {
        return new NativeAdLoader(applicationContext, position, adPositionId, adDefaultStrategy);
    }
}
