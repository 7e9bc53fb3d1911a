/*
 * Contract for a loader that fetches one ad of a given type, position and unit id, with load and
 * cancel on the main thread. AbstractAdLoader adds a callback registry: addCallback registers from
 * any thread, and subclasses fan results out through forEachCallback and drop listeners with
 * clearCallbacks. Each loader also owns a cache created around itself, which build returns.
 */
package app.ads.core;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import app.ad.core.model.AdRequestGuard;

import java.util.ArrayList;
import java.util.List;

import com.google.common.base.Preconditions;

import org.brilaria.hulkx.ads.internal.CacheImpl;

public interface AdLoader2<T extends AdRequestGuard> {
    @NonNull
    AdType getAdType();

    @NonNull
    String getPosition();

    @NonNull
    String getUnitId();

    @AnyThread
    void addCallback(@NonNull AdLoadCallback<T> callback);

    @MainThread
    void load(@Nullable AdLoadCallback<T> callback);

    @MainThread
    void cancel();

    @NonNull
    AdLoader2<T> clone();

    abstract class AbstractAdLoader<T extends AdRequestGuard> implements AdLoader2<T> {

        /**
         * Field initialisers run before any subclass constructor body, so the cache receives this
         * loader while subclass fields are still unset.
         */
        public final AdRequestCache<T> cache = new CacheImpl<>(this);

        @NonNull
        @Override
        public abstract AdLoader2<T> clone();

        public final AdRequestCache<T> build() {
            return cache;
        }

        /**
         * Every access below synchronises on this list itself.
         */
        public final List<AdLoadCallback<T>> callbacks = new ArrayList<>();

        @AnyThread
        @Override
        public final void addCallback(@NonNull AdLoadCallback<T> callback) {
            Preconditions.checkNotNull(callback);
            synchronized (callbacks) {
                // A callback that is already present by equals is not added again, so it is
                // notified once per result.
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
            }
        }

        // Iterates over a snapshot so callbacks may modify the list.
        @AnyThread
        public final void forEachCallback(@NonNull Consumer<AdLoadCallback<T>> consumer) {
            Object[] array = null;
            synchronized (callbacks) {
                // An empty list leaves array null, so the consumer is never called.
                if (callbacks.size() > 0) {
                    array = callbacks.toArray();
                }
            }
            if (array != null) {
                for (Object it : array) {
                    //noinspection unchecked
                    consumer.accept((AdLoadCallback<T>) it);
                }
            }
        }

        @AnyThread
        public final void clearCallbacks() {
            synchronized (callbacks) {
                callbacks.clear();
            }
        }

    }
}
