/*
 * Initializes the trade module once CoreInitTask has run. When AppSessionState reports waiting for
 * login, TradeInitializer runs on the calling thread. Otherwise it is launched on GlobalScope, and
 * onExecute returns true before it finishes.
 */
package app.init

import android.content.Context
import mod.startup.core.task.StartupTask
import app.toast.AppSessionState
import com.fenvilor.video.App
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** 交易模块初始化 */
class BusinessModuleInitTask : StartupTask() {

    override fun onExecute(context: Context): Boolean {
        val waitLogin = AppSessionState.isWaitLogin()
        // 满足条件时直接初始化，否则在协程中初始化
        if (waitLogin) {
            TradeInitializer.init(context, App.instance())
        } else {
            // Nothing waits for this job, so code that runs after this task cannot assume the
            // trade module is ready.
            GlobalScope.launch { TradeInitializer.init(context, App.instance()) }

        }
        return true
    }



    override fun dependencies(): Array<Class<out StartupTask>> {
        return arrayOf(CoreInitTask::class.java)
    }

    override fun taskName(): String {
        return "TradeModule"
    }

    override fun isEnabled(): Boolean {
        return true
    }

}
