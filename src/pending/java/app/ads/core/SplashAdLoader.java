package app.ads.core;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.callback.SplashLoadListener;
import app.hulk.core.ErrorCode;
import app.ad.model.AdSize2;
import ad.model.AdInfo;
import app.ad.wrapper.SplashAd;
import ads.mediation.wrapper.SplashSettings;
import app.ads.core.util.Threads;

import m.k.b.a.c;
import m.k.b.a.g_2;

public class SplashAdLoader extends AdLoader2.AbstractAdLoader<SplashAd> {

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
        c.b helper = c.a(SplashAdLoader.class);
        helper.a("applicationContext", applicationContext);
        helper.a("position", position);
        helper.a("adPositionId", adPositionId);
        helper.a("adDefaultStrategy", adDefaultStrategy);
        return helper.toString();
    }

    @Nullable
    public SplashAd pendingRequest;
    public volatile boolean started;
    public volatile boolean cancelled;

    @MainThread
    @Override
    public void load(@Nullable AdLoadCallback<SplashAd> callback) {
        Threads.checkMainThread();
        if (started) {
            return;
        }
        started = true;
        if (callback != null) {
            addCallback(callback);
        }
        if (cancelled) {
            return;
        }
        SplashSettings settings = buildRequest();
        g_2.a(settings);
        pendingRequest = new SplashAd(applicationContext, adPositionId, adDefaultStrategy, settings);
        pendingRequest.setLoadListener(new SplashLoadListener() {
            @Override
            public void onLoadError(@Nullable ErrorCode errorCode) {
                if (!cancelled) {
                    forEachCallback(it -> it.onFailure(SplashAdLoader.this, AdException.fromResponse(errorCode)));
                }
                clearCallbacks();
                pendingRequest = null;
            }

            @Override
            public void onLoadFinished(@NonNull SplashAd splashAd, boolean fromCache) {
                if (!cancelled) {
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
        pendingRequest.load();
    }

    @MainThread
    @Override
    public void cancel() {
        Threads.checkMainThread();
        cancelled = true;
        clearCallbacks();
        try {
            if (pendingRequest != null) {
                pendingRequest.setInteractionListener(null);
                pendingRequest.setAdListener(null);
                pendingRequest.setEventListener(null);
                pendingRequest.releaseLoader();
                pendingRequest.destroyAd();
            }
        } catch (Throwable ignore) {
        }
        pendingRequest = null;
    }

    @NonNull
    public SplashSettings buildRequest() {
        SplashSettings.Builder builder = new SplashSettings.Builder(AdSize2.TYPE_FULL_SCREEN);
        return builder.build();
    }

    @NonNull
    @Override
    public AdLoader2<SplashAd> clone() {
        return new SplashAdLoader(applicationContext, position, adPositionId, adDefaultStrategy);
    }
}
