/*
 * Receives push events as an event type plus a bundle of details.
 */
package app.push;

import android.os.Bundle;

public interface PushCallback {
    void onEvent(int eventType, Bundle bundle);
}
