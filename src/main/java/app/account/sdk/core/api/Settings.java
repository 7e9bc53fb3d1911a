/*
 * Event sink interface. logEvent is a default alias that forwards to onEvent, so implementers only
 * need to supply onEvent.
 */
package app.account.sdk.core.api;

import android.os.Bundle;

/**
 * Receives the account SDK's events (event id plus parameters).
 */
public interface Settings {

    void onEvent(int type, Bundle params);

    default void logEvent(int type, Bundle params) {
        onEvent(type, params);
    }
}
