/*
 * Initializes the ad SDK with an AdConfig built with no options and casts the application context
 * to Application. The task's result is the SDK's own initialized flag, read right after init
 * returns.
 */
package mod.main.init

import android.app.Application
import android.content.Context
import ads.mediation.wrapper.AdConfig
import ads.mediation.wrapper.HulkSdk
import mod.startup.core.task.StartupTask

/**
 * 三方初始化: starts the ad SDK. No adapter class names are configured yet, so it starts with none
 * (the adapters come with their networks).
 */
class ThirdPartyInitTask : StartupTask() {

    override fun onExecute(context: Context): Boolean {
        HulkSdk.init(context.applicationContext as Application, AdConfig.Builder().build())
        return HulkSdk.isInitialized()
    }

    override fun taskName(): String {
        return "ThirdParty"
    }
}
