/*
 * Starts the crash SDK and always reports success, whatever the start call does. Its name, Env,
 * appears in the debug timing logs.
 */
package mod.main.init

import android.content.Context
import app.crash.CrashReporter
import mod.startup.core.task.StartupTask

/** 环境初始化: the core of the start, which the module tasks wait for; it starts the crash SDK that App configured. */
class EnvInitTask : StartupTask() {

    override fun onExecute(context: Context): Boolean {
        CrashReporter.startCrashSdk()
        return true
    }

    override fun taskName(): String {
        return "Env"
    }
}
