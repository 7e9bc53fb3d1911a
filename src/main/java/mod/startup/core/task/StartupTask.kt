/*
 * Base class for startup steps: subclasses override onExecute and, as needed, dependencies,
 * taskName and isEnabled. taskName defaults to the class's simple name and appears in the debug
 * timing logs; isEnabled defaults to true.
 */
package mod.startup.core.task

import android.content.Context

/**
 * One unit of the app's start, run by StartupInterceptor on the main thread after the tasks it
 * depends on. A disabled task is skipped, but tasks that depend on it still run.
 */
abstract class StartupTask {

    /** Does the task's work; false tells that it could not be done. */
    abstract fun onExecute(context: Context): Boolean

    /** Tasks that must run first; one that is not registered is made from its no-argument constructor. */
    open fun dependencies(): Array<Class<out StartupTask>> = emptyArray()

    open fun taskName(): String = javaClass.simpleName

    open fun isEnabled(): Boolean = true
}
