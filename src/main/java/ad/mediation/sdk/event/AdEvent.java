/*
 * Builds a tracking event sent under id 0. bind copies the ad request through putParameter, then
 * adds the step's duration as duration_l and the enum name of the event type as type_s.
 */
package ad.mediation.sdk.event;

import app.ad.core.model.BaseAdParameter;
import app.ad.sdk.tracking.TrackingEvent;

/**
 * A download event of a native ad (see AdEventType) for the stats logger, with the ad's request and
 * how long the step took. The code gives these events no id of their own: they go out under id 0,
 * the event's type in type_s.
 */
public class AdEvent extends TrackingEvent {

    public AdEvent() {
        super(0);
    }

    public void bind(BaseAdParameter p, long duration, AdEventType type) {
        putParameter(p);
        bundle.putLong("duration_l", duration);
        bundle.putString("type_s", type.name());
    }
}
