/*
 * Static, process-wide map of AdWrapper objects keyed by string id: register overwrites any entry
 * with the same id, and take removes and returns it.
 */
package ads.wrapper;

import java.util.HashMap;

public class AdRegistry {

    public static HashMap<String, AdWrapper> wrappers = new HashMap<>();

    public static void register(String tpid, AdWrapper adWrapper) {
        wrappers.put(tpid, adWrapper);
    }

    public static AdWrapper take(String tpid) {
        return wrappers.remove(tpid);
    }

    public static void detachListener(String placementId) {
        if (wrappers.containsKey(placementId)) {
            AdWrapper wrapper = wrappers.get(placementId);
            // The wrapper stays registered; only its listener is released.
            wrapper.setEventListener(null);
        }
    }

    public static void discard(String placementId) {
        wrappers.remove(placementId);
    }
}
