/*
 * Builds analytics bundles for the installed-app dialog and passes them to Analytics.log. Click
 * and session events are always sent in realtime. A click carries the two reward amounts joined by
 * a bar. A session event carries the event type's lowercased name and the session id.
 */
package sdk.guide.core.analytics;

import android.os.Bundle;

import sdk.guide.core.model.CoinsReward;

/**
 * Events of the installed-app dialog: its buttons with the rewards on offer, and the session's
 * steps.
 */
public final class EventReporter {
    private EventReporter() {
    }

    public static void reportEvent(int eventId, Bundle bundle, boolean realtime) {
        Analytics.log(eventId, bundle, realtime);
    }

    public static void reportClick(String type, CoinsReward installReward, CoinsReward openReward,
            String packageName, String adPositionId) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "installed_dialog");
        bundle.putString("type_s", type);
        // A missing reward, or one whose parsed coins give no value, counts as 0, so an install
        // reward of 50 with no open reward gives "50|0".
        bundle.putString("text_s", (installReward != null ? installReward.getCoinsParsed().valueOr(0) : 0)
                + "|" + (openReward != null ? openReward.getCoinsParsed().valueOr(0) : 0));
        bundle.putString("from_source_s", packageName);
        bundle.putString("flag_s", adPositionId);
        Analytics.log(Analytics.ACTION, bundle, true);
    }

    public static void reportSessionEvent(EventType type, String sessionId) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", type.name().toLowerCase());
        bundle.putString("flag_s", sessionId);
        Analytics.log(Analytics.SHOW, bundle, true);
    }
}
