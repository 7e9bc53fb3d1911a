package app.ads.core;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.callback.RewardLoadListener;
import app.hulk.core.ErrorCode;
import app.ad.model.AdSize2;
import ad.model.AdInfo;
import app.ad.wrapper.RewardVideoAd;
import app.ad.wrapper.RewardVideoSettings;
import app.ads.core.util.Threads;

import m.k.b.a.c;
import m.k.b.a.g_2;

public class RewardVideoAdLoader extends AdLoader2.AbstractAdLoader<RewardVideoAd> {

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
        c.b helper = c.a(RewardVideoAdLoader.class);
        helper.a("applicationContext", applicationContext);
        helper.a("position", position);
        helper.a("adPositionId", adPositionId);
        helper.a("adDefaultStrategy", adDefaultStrategy);
        return helper.toString();
    }

    @Nullable
    public RewardVideoAd pendingRequest;
    public volatile boolean started;
    public volatile boolean cancelled;

    @MainThread
    @Override
    public void load(@Nullable AdLoadCallback<RewardVideoAd> callback) {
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
        RewardVideoSettings settings = buildRequest();
        g_2.a(settings);
        pendingRequest = new RewardVideoAd(applicationContext, adPositionId, adDefaultStrategy, settings);
        pendingRequest.setLoadListener(new RewardLoadListener() {
            @Override
            public void onLoadError(@Nullable ErrorCode errorCode) {
                if (!cancelled) {
                    forEachCallback(it -> it.onFailure(RewardVideoAdLoader.this, AdException.fromResponse(errorCode)));
                }
                clearCallbacks();
                pendingRequest = null;
            }

            @Override
            public void onLoadFinished(@NonNull RewardVideoAd rewardVideoAd, boolean fromCache) {
                if (!cancelled) {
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
                pendingRequest.setVideoListener(null);
                pendingRequest.setRewardListener(null);
                pendingRequest.setEventListener(null);
                pendingRequest.releaseLoader();
                pendingRequest.destroyAd();
            }
        } catch (Throwable ignore) {
        }
        pendingRequest = null;
    }

    @NonNull
    public RewardVideoSettings buildRequest() {
        RewardVideoSettings.Builder builder = new RewardVideoSettings.Builder(AdSize2.TYPE_FULL_SCREEN);
        builder.setCloseable(true);
        return builder.build();
    }

    @NonNull
    @Override
    public AdLoader2<RewardVideoAd> clone() {
        return new RewardVideoAdLoader(applicationContext, position, adPositionId, adDefaultStrategy);
    }
}
