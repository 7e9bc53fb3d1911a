package app.ad.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.hulk.core.ActivityTracker;
import app.hulk.core.LifecycleNotifier;

public class ActivityLifecycleHook {
    /**
     * Call once from the Application; each call adds another callback, so every event is reported
     * again.
     */
    public static void register(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Resume refreshes the tracked activity so it follows whichever screen is
                // currently in front.
                ActivityTracker.getInstance().setActivity(activity);
                LifecycleNotifier.getInstance().notifyResume(activity.getClass().getName());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the class name is passed on destroy, so listeners cannot tell apart two
                // instances of the same activity.
                LifecycleNotifier.getInstance().notifyDestroy(activity.getClass().getName());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Tracked on create as well, so an activity is available before its first resume.
                ActivityTracker.getInstance().setActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        // Runs after registration; activities created before register() are never tracked.
        ActivityTracker.getInstance().setApplication(app);
    }
}
