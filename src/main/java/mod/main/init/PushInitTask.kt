/*
 * Starts push, then installs AppPushCallback. The task reports PushCore.started as read after both
 * calls return, so it is false if push has not marked itself started by then.
 */
package mod.main.init

import android.content.Context
import app.core.AppContext
import app.push.PushCore
import mod.startup.core.task.StartupTask
import push.notify.PushManager

/** 推送初始化: starts push with the app's id and key, its notifications handled through AppPushCallback. */
object PushInitTask : StartupTask() {

    override fun onExecute(context: Context): Boolean {
        PushCore.start(AppContext.getAppId(), 1, 0, AppContext.getAppKey())
        PushManager.setCallback(AppPushCallback)
        return PushCore.started.get()
    }

    override fun taskName(): String {
        return "Push"
    }
}
