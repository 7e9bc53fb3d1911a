/*
 * Holds one process-wide slot for a TrackingListener, created by its holder class and read through
 * getTrackingListener.
 */
package ads.mediation.wrapper;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

public class ListenerRegistry {
    public TrackingListener trackingListener;

    public static ListenerRegistry getInstance() {
        return InstanceHolder.getInstance();
    }

    @CheckResult
    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public com.google.common.base.Optional<TrackingListener> getTrackingListener() {
        // Wraps the field so callers see an absent value instead of null while no listener is set;
        // EMPTY is not filled in here.
        return com.google.common.base.Optional.fromNullable(this.trackingListener);
    }

    private ListenerRegistry() {

    }

    public static class InstanceHolder {
        public static final ListenerRegistry INSTANCE = new ListenerRegistry();

        public static ListenerRegistry getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}
