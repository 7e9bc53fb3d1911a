/*
 * Loads a single reward video through an InterstitialAdWrapper configured as a closeable
 * full-screen ad. load runs once: it registers the caller's callback, builds the wrapper and gives
 * it a RewardAdListener. That listener's error and finish paths notify the registered callbacks
 * unless cancelled, then clear them and drop the wrapper. cancel blocks delivery, clears callbacks
 * and tears the wrapper down step by step. A started or cancelled loader cannot load again, but
 * clone returns a fresh copy.
 */
package app.ads.core;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.callback.RewardAdListener;
import app.hulk.core.ErrorCode;
import app.ad.model.AdSize2;
import ad.model.AdInfo;
import ads.mediation.wrapper.InterstitialAdWrapper;
import ads.mediation.wrapper.InterstitialSettings;
import app.ads.core2.AdValidationKt;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

public class RewardVideoAdLoader extends AdLoader2.AbstractAdLoader<InterstitialAdWrapper> {

    @NonNull
    public final Context applicationContext;
    @NonNull
    public final String position;
    @NonNull
    public final String adPositionId;
    @Nullable
    public final String adDefaultStrategy;

    public RewardVideoAdLoader(@NonNull Context applicationContext, @NonNull String position,
                               @NonNull String adPositionId, @Nullable String adDefaultStrategy) {
        // Only the application context is kept, so a passed activity is not held.
        this.applicationContext = applicationContext.getApplicationContext();
        this.position = position;
        this.adPositionId = adPositionId;
        this.adDefaultStrategy = adDefaultStrategy;
    }

    @NonNull
    @Override
    public AdType getAdType() {
        return AdType.REWARD_VIDEO;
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
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(RewardVideoAdLoader.class);
        helper.add("applicationContext", applicationContext);
        helper.add("position", position);
        helper.add("adPositionId", adPositionId);
        helper.add("adDefaultStrategy", adDefaultStrategy);
        return helper.toString();
    }

    /**
     * Holds the wrapper from its creation in load until its first result or a cancel.
     */
    @Nullable
    public InterstitialAdWrapper pendingRequest;
    /**
     * Both flags are volatile so their latest values are seen from whatever thread reports
     * results.
     */
    public volatile boolean started;
    public volatile boolean cancelled;

    @MainThread
    @Override
    public void load(@Nullable AdLoadCallback<InterstitialAdWrapper> callback) {
        AdValidationKt.checkMainThread();
        // A second call returns here without adding its callback.
        if (started) {
            return;
        }
        started = true;
        if (callback != null) {
            addCallback(callback);
        }
        // After an earlier cancel, the callback is added but nothing is requested, so it is never
        // invoked.
        if (cancelled) {
            return;
        }
        InterstitialSettings settings = buildRequest();
        Preconditions.checkNotNull(settings);
        pendingRequest = new InterstitialAdWrapper(applicationContext, adPositionId, adDefaultStrategy, settings);
        pendingRequest.loadAdWithParams(new RewardAdListener() {
            @Override
            public void onLoadError(@Nullable ErrorCode errorCode) {
                if (!cancelled) {
                    forEachCallback(it -> it.onFailure(RewardVideoAdLoader.this, AdException.fromResponse(errorCode)));
                }
                clearCallbacks();
                pendingRequest = null;
            }

            @Override
            public void onLoadFinished(@NonNull InterstitialAdWrapper rewardVideoAd, boolean fromCache) {
                if (!cancelled) {
                    // Each callback receives the same wrapper and a no-op AdCallback.
                    forEachCallback(it -> it.onSuccess(RewardVideoAdLoader.this, rewardVideoAd, AdCallback.NO_OP));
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
        // Listeners are cleared before the loader is released and the ad destroyed. The first step
        // to throw skips the rest, and the error is swallowed, so the reference is still cleared.
        try {
            if (pendingRequest != null) {
                pendingRequest.loadAdWithParams(null);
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
    public InterstitialSettings buildRequest() {
        // Full-screen and closeable; unlike the native loader, no ad count is set.
        InterstitialSettings.InterstitialSettingsBuilder builder = new InterstitialSettings.InterstitialSettingsBuilder(AdSize2.TYPE_FULL_SCREEN);
        builder.setCloseable(true);
        return builder.build();
    }

    @NonNull
    @Override
    public AdLoader2<InterstitialAdWrapper> clone() {
        return new RewardVideoAdLoader(applicationContext, position, adPositionId, adDefaultStrategy);
    }
}
