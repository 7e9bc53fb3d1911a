/*
 * Installs on TaskHub's shared instance an anonymous HostConfig that reads LoginManager's current
 * account, giving null id and token when no account is set.
 */
package app.init

import android.content.Context
import app.core2.LoginManager
import app.toast.AppSessionState
import app.withdraw.TaskHub
import com.tencent.tinker.entry.ApplicationLike

/** 交易模块: hands the task module (TaskHub) its host config, the signed-in account of the login. */
object TradeInitializer {

    @JvmStatic
    fun init(context: Context, app: ApplicationLike) {
        TaskHub.INSTANCE.config = object : TaskHub.HostConfig {
            // Read on each call, not at init, so a later sign-in shows up.
            override fun getAccountId(): String? = LoginManager.accountLiveData.value?.supaNo
            override fun getToken(): String? = LoginManager.accountLiveData.value?.token
            override fun isEnabled(): Boolean = AppSessionState.isAdEnabled()
            // refresh starts LoginManager's auto-login; attach and setLauncher do nothing.
            override fun refresh() = LoginManager.instance.autoLogin()
            override fun attach(context: Context) {}
            override fun setLauncher(activity: android.app.Activity) {}
        }
    }
}
