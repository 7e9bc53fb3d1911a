/*
 * Contract for reporting ad events and errors. Each call carries the unit type, unit id, pid, plan
 * id, two tags and an extra string. EMPTY is a ready instance whose two methods do nothing, for
 * callers that need a listener but have nothing to report to. ListenerRegistry keeps a slot for
 * one listener.
 */
package ads.mediation.wrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface TrackingListener {
    /**
     * Its parameter names differ from the interface's, but Java matches overrides by position, so
     * each argument lines up as declared below.
     */
    TrackingListener EMPTY = new TrackingListener() {
        @Override
        public final void reportEvent(@Nullable String eventType, @NonNull String unitId,
                @NonNull String pid,
                @Nullable String planId, @Nullable String sourceTag, @Nullable String sourceId,
                @Nullable String extra) {
            // Nothing to do.
        }

        @Override
        public final void reportError(@Nullable String errorType, @NonNull String unitId,
                @NonNull String pid,
                @Nullable String planId, @Nullable String sourceTag, @Nullable String sourceId,
                @Nullable String extra) {
            // Nothing to do.
        }
    };

    /**
     * Only unitId and pid are marked non-null; every other argument may be null.
     */
    void reportEvent(@Nullable String unitType, @NonNull String unitId, @NonNull String pid,
            @Nullable String planId, @Nullable String typeTag, @Nullable String sourceTag,
            @Nullable String extra);

    void reportError(@Nullable String unitType, @NonNull String unitId, @NonNull String pid,
            @Nullable String planId, @Nullable String typeTag, @Nullable String sourceTag,
            @Nullable String extra);
}
