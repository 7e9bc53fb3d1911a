/*
 * Gates startup on the privacy agreement and runs StartupTask objects in dependency order.
 * register stores tasks keyed by class and holds the callback. start registers this object for
 * lifecycle events once per application and runs the tasks when launch is ready. runTasks walks
 * the tasks depth first. The done set holds finished task classes across the whole run, and the
 * path set holds the chain being resolved, so a dependency cycle fails fast. isReady keeps the
 * tasks from running twice, and onReady fires once the walk ends.
 */
package mod.startup.core.task

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import app.toast.AppSessionState

/**
 * Runs the registered start tasks, each after the tasks it depends on, once the user has agreed to
 * the privacy policy (launch ready): at App's start when the agreement was given before, else when
 * the splash screen's SdkInitializer starts it again after the agreement; then calls onReady.
 * Until the agreement an activity other than the splash screens is closed and the splash is
 * launched in its place.
 */
object StartupInterceptor : Application.ActivityLifecycleCallbacks {

    interface Callback {
        fun isDebugMode(): Boolean
        fun onReady()
        fun isSplashActivity(activity: Class<out Activity?>): Boolean
        fun launchSplash(context: Context)
    }

    private const val TAG = "StartupInterceptor"
    /**
     * Keyed by class, so registering a second task of the same class replaces the first. Insertion
     * order sets the order of tasks that don't depend on each other.
     */
    private val tasks = LinkedHashMap<Class<out StartupTask>, StartupTask>()
    private var callback: Callback? = null
    private var application: Application? = null

    @Volatile
    var isReady = false
        private set

    fun register(task: StartupTask) {
        tasks[task.javaClass] = task
    }

    fun register(callback: Callback) {
        this.callback = callback
    }

    fun start(app: Application) {
        // Identity check: calling start again with the same application neither registers the
        // callbacks twice nor resets isReady.
        if (application !== app) {
            application = app
            isReady = false
            app.registerActivityLifecycleCallbacks(this)
        }
        if (AppSessionState.isLaunchReady()) runTasks(app)
    }

    @Synchronized
    private fun runTasks(context: Context) {
        // This check runs inside the synchronized method, so concurrent calls run the tasks only
        // once.
        if (isReady) return
        val done = HashSet<Class<out StartupTask>>()
        // Iterates a copy because run may add dependency instances to tasks during the walk.
        for (task in tasks.values.toList()) run(context, task, done, HashSet())
        isReady = true
        callback?.onReady()
    }

    private fun run(context: Context, task: StartupTask, done: MutableSet<Class<out StartupTask>>,
                    path: MutableSet<Class<out StartupTask>>) {
        val type = task.javaClass
        if (type in done) return
        // path holds the classes on the current chain; adding one that is already there means a
        // cycle, e.g. A needs B and B needs A, and check throws IllegalStateException.
        check(path.add(type)) { "startup tasks depend on each other: ${task.taskName()}" }
        for (dependency in task.dependencies()) {
            // An unregistered dependency is instantiated and stored, so later tasks that need it
            // reuse that same instance.
            val before = tasks.getOrPut(dependency) { dependency.getDeclaredConstructor().newInstance() }
            run(context, before, done, path)
        }
        // The onExecute result is only logged; false does not stop the tasks that depend on this
        // one.
        if (task.isEnabled()) {
            val begin = SystemClock.elapsedRealtime()
            val ok = task.onExecute(context)
            if (callback?.isDebugMode() == true) {
                Log.d(TAG, "${task.taskName()}: $ok in ${SystemClock.elapsedRealtime() - begin} ms")
            }
        }
        // Marked done only after its work, and removed from path so that other branches can reach
        // it later without a false cycle.
        done.add(type)
        path.remove(type)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val cb = callback ?: return
        // With no callback registered nothing is intercepted. Otherwise the splash is launched
        // from the context of the activity being closed, before that activity finishes.
        if (!AppSessionState.isLaunchReady() && !cb.isSplashActivity(activity.javaClass)) {
            cb.launchSplash(activity)
            activity.finish()
        }
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
