/*
 * A small front for the task page: goLogin only calls TaskApi.refreshTaskInfo, and isLoggedIn asks
 * AccountManager with the app context.
 */
package app.video.core.common

import app.account.sdk.core.manager.AccountManager
import app.core.AppContext
import app.withdraw.task.TaskApi

/** The task page's data: goLogin signs in (a guest when no account is stored) and loads the task list again. */
object DataRepository {
    /** Set once the page has opened a chest box. */
    var open = false

    fun goLogin() = TaskApi.refreshTaskInfo()

    fun isLoggedIn() = AccountManager.isLoggedIn(AppContext.getContext())
}
