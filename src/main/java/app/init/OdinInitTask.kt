/*
 * Runs after CoreInitTask and starts a GlobalScope coroutine that calls DeviceGuard.init with the
 * application and UserServerConfig. onExecute returns true at once, so the task reports done long
 * before that init runs.
 */
package app.init

import android.content.Context
import app.core2.UserServerConfig
import mod.startup.core.task.StartupTask
import app.core.AppContext
import device.remote.DeviceGuard
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Odin 初始化
 */
class OdinInitTask : StartupTask() {

    override fun onExecute(context: Context): Boolean {
        // Odin 初始化
        GlobalScope.launch {
            // 30 秒后执行
            delay(30000)
            DeviceGuard.init(AppContext.getApplication(), UserServerConfig::class.java)
        }
        return true
    }



    override fun dependencies(): Array<Class<out StartupTask>> {
        return arrayOf(CoreInitTask::class.java)
    }

    override fun taskName(): String {
        return "odin"
    }

    override fun isEnabled(): Boolean {
        return true
    }


}
