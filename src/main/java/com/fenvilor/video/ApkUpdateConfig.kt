/*
 * Supplies the upgrade module with its downloader and ad loader, and gates it with isAllowed;
 * App.initXALApkUpdate hands an instance to ApkUpdater.init.
 */
package com.fenvilor.video

import android.content.Context
import app.toast.AppSessionState
import app.device.ProcessUtils
import app.ad.BaseAdProvider
import mod.main.init.AdLoaderImpl
import mod.main.init.AppDownloader
import mod.upgrade.AdLoader
import mod.upgrade.download.BaseDownloader
import mod.upgrade.model.AdInfo

class ApkUpdateConfig : BaseAdProvider() {
    override fun createConfig(): BaseDownloader {
        return AppDownloader()
    }

    override fun isAllowed(context: Context): Boolean {
        // True only in the app's main process, where the process name equals the package name, and
        // only while debug mode is on.
        return ProcessUtils.getProcessName() == context.packageName && AppSessionState.isDebugMode()
    }

    override fun getName(): String? {
        return null
    }

    override fun getPriority(): Int {
        return 2131558400
    }

    override fun loadAd(context: Context, info: AdInfo): AdLoader {
        return AdLoaderImpl(context)
    }
}
