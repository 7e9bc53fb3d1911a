/*
 * Collects one ad event's values into a Bundle, with keys named by a type suffix, for the stats
 * logger together with eventId. bind is the single filler, and populate, fill and putParams all
 * delegate to it. bind copies the request through putParameter, then the step's duration and cache
 * flag, then the creative's texts when the ad has resolved data. setExtra adds a status code and
 * message on its own and can be called before or after bind.
 */
package app.ad.sdk.tracking;

import android.os.Bundle;

import app.ad.core.model.BaseAd;
import app.ad.core.model.BaseAdParameter;
import app.ad.sdk.tracking.resolve.ResolveAdData;

/**
 * One ad event (call to show, impression, click, close, reward...) of the stats logger: its event
 * id and the values taken from the ad and its request.
 */
public class TrackingEvent {

    /**
     * Fixed at construction. The Bundle is created with the event and only ever added to, so a
     * later put under the same key replaces the earlier value.
     */
    public final int eventId;
    public final Bundle bundle = new Bundle();

    public TrackingEvent(int eventId) {
        this.eventId = eventId;
    }

    /** Fills the event from a shown ad: its request, the time the step took and the cache flag. */
    public void bind(BaseAd ad, BaseAdParameter p, long duration, boolean fromCache) {
        putParameter(p);
        bundle.putLong("duration_l", duration);
        // Stored as the text "true" or "false", not as a boolean.
        bundle.putString("from_cache_s", String.valueOf(fromCache));
        if (ad != null) {
            ResolveAdData data = ad.getResolveAdData();
            // A null ad or an ad without resolved data leaves only the request, duration and cache
            // fields in the event.
            if (data != null) {
                bundle.putString("title_s", data.title);
                bundle.putString("app_name_s", data.appName);
                bundle.putString("package_s", data.packageName);
            }
        }
    }

    public void populate(BaseAd ad, BaseAdParameter p, long duration, boolean fromCache) {
        bind(ad, p, duration, fromCache);
    }

    public void fill(BaseAd ad, BaseAdParameter p, long duration, boolean fromCache) {
        bind(ad, p, duration, fromCache);
    }

    public void putParams(BaseAd ad, BaseAdParameter p, long duration, boolean fromCache) {
        bind(ad, p, duration, fromCache);
    }

    public void setExtra(int statusCode, String statusMessage) {
        bundle.putInt("status_code_l", statusCode);
        bundle.putString("status_message_s", statusMessage);
    }

    /**
     * Final, so subclasses cannot change which request fields are copied. A null request adds
     * nothing and leaves the rest of bind to run.
     */
    public final void putParameter(BaseAdParameter p) {
        if (p == null) {
            return;
        }
        bundle.putString("unit_id_s", p.unitId);
        bundle.putString("session_id_s", p.sessionId);
        bundle.putString("class_s", p.className);
        bundle.putString("source_s", p.sourceTag);
        bundle.putString("source_type_s", p.sourceTypeTag);
        bundle.putString("placement_id_s", p.realPlacementId);
        // The ad type is stored as text through String.valueOf.
        bundle.putString("ad_type_s", String.valueOf(p.hulkAdType));
        bundle.putString("strategy_id_s", p.strategyId);
        bundle.putString("strategy_version_s", p.strategyVersionCode);
        bundle.putInt("ecpm_l", p.ecpm);
    }
}
