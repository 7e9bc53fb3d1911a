/*
 * Implements every lifecycle callback with an empty body, so registering it changes nothing. As an
 * object declaration it is one shared instance that can be registered directly. Any tracking added
 * later goes into these methods, which Android calls on the main thread.
 */
package mod.main.init

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * The app's activity watcher, which App registers at start. Nothing in the app reads what it sees
 * yet, so every event passes.
 */
object ActivityCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
