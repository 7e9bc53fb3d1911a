package app.ads.core;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.callback.NativeLoadListener;
import app.hulk.core.ErrorCode;
import app.ad.model.AdSize2;
import ad.model.AdInfo;
import app.ad.wrapper.NativeAd;
import app.ad.wrapper.NativeAdRequest;
import app.ad.wrapper.NativeSettings;
import app.ads.core.util.Threads;

import m.k.b.a.c;
import m.k.b.a.g_2;

public class NativeAdLoader extends AdLoader2.AbstractAdLoader<NativeAd> {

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
        c.b helper = c.a(NativeAdLoader.class);
        helper.a("applicationContext", applicationContext);
        helper.a("position", position);
        helper.a("adPositionId", adPositionId);
        helper.a("adDefaultStrategy", adDefaultStrategy);
        return helper.toString();
    }

    @Nullable
    public NativeAdRequest pendingRequest;
    public volatile boolean started;
    public volatile boolean cancelled;

    @MainThread
    @Override
    public void load(@Nullable AdLoadCallback<NativeAd> callback) {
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
        NativeSettings settings = buildRequest();
        g_2.a(settings);
        pendingRequest = new NativeAdRequest(applicationContext, adPositionId, adDefaultStrategy, settings);
        pendingRequest.setListener(new NativeLoadListener() {
            @Override
            public void onLoadError(@NonNull ErrorCode errorCode) {
                if (!cancelled) {
                    forEachCallback(it -> it.onFailure(NativeAdLoader.this, AdException.fromResponse(errorCode)));
                }
                clearCallbacks();
                pendingRequest = null;
            }

            @Override
            public void onLoadFinished(@NonNull NativeAd nativeAd, boolean fromCache) {
                if (!cancelled) {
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
                pendingRequest.setListener(null);
                pendingRequest.destroy();
            }
        } catch (Throwable ignore) {
        }
        pendingRequest = null;
    }

    @NonNull
    public NativeSettings buildRequest() {
        NativeSettings.Builder builder = new NativeSettings.Builder(AdSize2.NATIVE_TYPE_156_100);
        int adCount = 1;
        builder.setAdCount(adCount);
        return builder.build();
    }

    @NonNull
    @Override
    public AdLoader2<NativeAd> clone() {
        return new NativeAdLoader(applicationContext, position, adPositionId, adDefaultStrategy);
    }
}
