/*
 * init must run before any other use of the SDK. It stores the application context that getContext
 * returns, derives the FileProvider authority and initialises DownloadManager.
 */
package org.lorvaria.ssplib

import android.content.Context
import org.lorvaria.ssplib.download.DownloadManager

/** Logs of the SDK (tag SspLibAA) are written only when this is set. */
const val DEBUG = false

/**
 * Entry of the app's own ad SDK: init keeps the application context, names the FileProvider that
 * hands downloaded APKs to the installer, and sets up the downloader.
 */
class SspSdk {
    companion object {
        /**
         * Reading this before init throws, because the property is lateinit.
         */
        @get:JvmName("getContext\$ssplib_1_6_0_glide4xRelease")
        lateinit var context: Context

        /** Authority of the FileProvider the manifest declares for the downloaded APKs. */
        @JvmStatic
        lateinit var fileProviderAuthority: String

        @JvmStatic
        fun init(context: Context) {
            // The application context is kept, so no Activity is held here.
            this.context = context.applicationContext
            // The package name plus ".ssp.fileprovider"; for package a.b this gives
            // "a.b.ssp.fileprovider".
            fileProviderAuthority = context.packageName + ".ssp.fileprovider"
            DownloadManager.initialization()
        }

        @JvmStatic
        fun getContext(): Context = context
    }
}
