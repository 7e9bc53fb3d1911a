package app.ads.core;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import app.ad.core.model.BaseAd;

import m.k.b.a.d_2;

public interface AdRequestCache<T extends BaseAd> {

    @AnyThread
    void submit();

    @MainThread
    void setListener(@NonNull AdLoadCallback<T> callback);

    @MainThread
    @NonNull
    d_2<T> getAd();
}
