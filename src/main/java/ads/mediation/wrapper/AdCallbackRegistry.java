/*
 * Keeps one process-wide set of listener lists, one per ad kind, which the ad wrappers loop over
 * to notify listeners or to chain interceptors. The holder class creates the single instance the
 * first time it is touched. Each getter hands back the live list itself, so callers add and remove
 * listeners on it directly. Copy-on-write lists let a loop run over a snapshot while another
 * thread changes the list.
 */
package ads.mediation.wrapper;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdCallbackRegistry {
    /**
     * List order is the order the wrappers call the listeners and chain their interceptors.
     */
    public final CopyOnWriteArrayList<NativeAdListener> nativeListeners = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<InterstitialListener> interstitialListeners = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<InterstitialAdListener> splashListeners = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<BannerAdListener> rewardListeners = new CopyOnWriteArrayList<>();

    public static AdCallbackRegistry getInstance() {
        return InstanceHolder.getInstance();
    }

    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public Collection<InterstitialListener> getInterstitialListeners() {
        // The lock covers only the read of the reference, not any later loop over the list; the
        // loops rely on the copy-on-write snapshot instead.
        synchronized (this.interstitialListeners) {
            return this.interstitialListeners;
        }
    }

    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public Collection<NativeAdListener> getNativeListeners() {
        synchronized (this.nativeListeners) {
            return this.nativeListeners;
        }
    }

    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public Collection<InterstitialAdListener> getSplashListeners() {
        synchronized (this.splashListeners) {
            return this.splashListeners;
        }
    }

    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public Collection<BannerAdListener> getRewardListeners() {
        synchronized (this.rewardListeners) {
            return this.rewardListeners;
        }
    }

    private AdCallbackRegistry() {

    }

    public static class InstanceHolder {
        public static final AdCallbackRegistry INSTANCE = new AdCallbackRegistry();

        public static AdCallbackRegistry getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}
