/*
 * Receives the outcome of an ad load: onSuccess gets the loader, the ad and an AdCallback, and
 * onFailure gets the loader and an optional error.
 */
package app.ads.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.core.model.AdRequestGuard;

import java.util.concurrent.Executor;

public interface AdLoadCallback<T extends AdRequestGuard> {
    void onSuccess(@NonNull AdLoader2<T> loader, @NonNull T ad, @NonNull AdCallback callback);

    void onFailure(@NonNull AdLoader2<T> loader, @Nullable Throwable error);

    /**
     * Wraps another callback and posts each call to the executor, so the delegate runs wherever
     * the executor runs tasks, not on the reporting thread.
     */
    class ExecutorCallback<T extends AdRequestGuard> implements AdLoadCallback<T> {

        @NonNull
        public final Executor executor;
        @NonNull
        public final AdLoadCallback<T> delegate;

        public ExecutorCallback(@NonNull Executor executor, @NonNull AdLoadCallback<T> delegate) {
            this.executor = executor;
            this.delegate = delegate;
        }

        @Override
        public void onSuccess(@NonNull AdLoader2<T> loader, @NonNull T ad, @NonNull AdCallback callback) {
            executor.execute(() -> {
                delegate.onSuccess(loader, ad, callback);
            });
        }


        @Override
        public void onFailure(@NonNull AdLoader2<T> loader, @Nullable Throwable error) {
            executor.execute(() -> {
                delegate.onFailure(loader, error);
            });
        }

    }
}
