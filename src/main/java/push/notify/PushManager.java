/*
 * Static holder for the host callback and for the set of payload types whose clicks are
 * suppressed. Setting the callback also registers the notification listener with PushCore.
 */
package push.notify;

import java.util.HashSet;

import app.push.PushCore;

public class PushManager {
    public static PushCallback callback;
    public static volatile HashSet<Integer> blockedTypes;

    public static void setCallback(PushCallback callbackImpl) {
        callback = callbackImpl;
        // Every call creates and registers another listener instance.
        PushCore.registerListener(new PushNotificationHandler());
    }

    public static HashSet<Integer> getBlockedTypes() {
        return blockedTypes;
    }

    public static PushCallback getCallback() {
        return callback;
    }
}
