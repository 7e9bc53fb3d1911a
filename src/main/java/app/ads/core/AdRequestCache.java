/*
 * Per-loader ad cache: submit works from any thread, while setting the listener and reading the
 * optional held ad belong on the main thread.
 */
package app.ads.core;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import app.ad.core.model.AdRequestGuard;

import com.google.common.base.Optional;

public interface AdRequestCache<T extends AdRequestGuard> {

    @AnyThread
    void submit();

    @MainThread
    void setListener(@NonNull AdLoadCallback<T> callback);

    @MainThread
    @NonNull
    Optional<T> getAd();
}
