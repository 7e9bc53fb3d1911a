package mod.main.init

import android.content.Context
import lib.event.listener.ListenerRegistry
import mod.startup.core.task.StartupTask

/** 日志初始化: starts the event log, which App configured with its LogConfig and listeners. */
object LogInitTask : StartupTask() {

    override fun onExecute(context: Context): Boolean {
        ListenerRegistry.start()
        return ListenerRegistry.isStarted()
    }

    override fun taskName(): String {
        return "Log"
    }
}
