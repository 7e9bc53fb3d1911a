/*
 * Starts the listener registry, then prepares activation tracking. The task's result reflects only
 * whether the registry reports itself started, not the tracking step.
 */
package mod.main.init

import android.content.Context
import app.tracking.ActivationReporter
import lib.event.listener.ListenerRegistry
import mod.startup.core.task.StartupTask

/**
 * 日志初始化: starts the event log, which App configured with its LogConfig and listeners, and the
 * activation's tracking (ActivationReporter), whose receiver reports the start.
 */
object LogInitTask : StartupTask() {

    override fun onExecute(context: Context): Boolean {
        ListenerRegistry.start()
        ActivationReporter.getInstance().prepare()
        return ListenerRegistry.isStarted()
    }

    override fun taskName(): String {
        return "Log"
    }
}
