package mod.main.init

import android.content.Context
import app.core.AppContext
import app.push.PushCore
import mod.startup.core.task.StartupTask

/** 推送初始化: starts push with the app's id and key. */
object PushInitTask : StartupTask() {

    override fun onExecute(context: Context): Boolean {
        PushCore.start(AppContext.getAppId(), 1, 0, AppContext.getAppKey())
        return PushCore.started.get()
    }

    override fun taskName(): String {
        return "Push"
    }
}
