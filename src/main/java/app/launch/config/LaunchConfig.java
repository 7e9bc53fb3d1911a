/*
 * Returns PushActivity's class as the activity a notification tap starts; callers build the intent
 * from it.
 */
package app.launch.config;

import push.notify.PushActivity;

/** The activity that a push notification's tap opens: PushActivity, which hands the click to NotificationClickHandler. */
public class LaunchConfig {
    public static Class<?> getLaunchActivity() {
        return PushActivity.class;
    }
}
