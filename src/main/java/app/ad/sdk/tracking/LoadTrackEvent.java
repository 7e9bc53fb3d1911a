/*
 * A tracking event for one adapter request. bind puts the request's parameters through
 * putParameter, then adds the duration, code, timeout flag and message to the inherited bundle.
 */
package app.ad.sdk.tracking;

import app.ad.core.model.BaseAdParameter;

/**
 * The result of one adapter request: its request, how long it took, the error code (RESULT_0K on
 * fill), whether it timed out and the adapter's message.
 */
public class LoadTrackEvent extends TrackingEvent {

    /**
     * Handed to TrackingEvent as this event's id.
     */
    public static final int EVENT_ID = 84018549;

    public LoadTrackEvent() {
        super(EVENT_ID);
    }

    /**
     * timeout is stored as the string "true" or "false", and a null message is put as a null
     * string value.
     */
    public void bind(BaseAdParameter p, long duration, String errorCode, boolean timeout, String message) {
        putParameter(p);
        bundle.putLong("duration_l", duration);
        bundle.putString("result_code_s", errorCode);
        bundle.putString("timeout_s", String.valueOf(timeout));
        bundle.putString("message_s", message);
    }

    /**
     * populate, putParams, setLoadInfo and setup are aliases that all call bind.
     */
    public void populate(BaseAdParameter p, long duration, String errorCode, boolean timeout, String message) {
        bind(p, duration, errorCode, timeout, message);
    }

    public void putParams(BaseAdParameter p, long duration, String errorCode, boolean timeout, String message) {
        bind(p, duration, errorCode, timeout, message);
    }

    public void setLoadInfo(BaseAdParameter p, long duration, String errorCode, boolean timeout, String message) {
        bind(p, duration, errorCode, timeout, message);
    }

    public void setup(BaseAdParameter p, long duration, String errorCode, boolean timeout, String message) {
        bind(p, duration, errorCode, timeout, message);
    }
}
