/*
 * Handles a user's click on an ad offer by trying, in turn, a deep link, an app that is already
 * installed, a market page, an APK download or an in-app web page, and reporting each outcome back
 * to the offer. onClick is the entry point. It uses resolveDeepLink and openPackageDeepLink for
 * deep links, then clickOffer, which launches the app, installs an already-downloaded APK through
 * openApkFile, shows the confirmation screen, or calls performRealDownload. determineClickType
 * must run before onClick, isAppClickType, isWebClickType and canPrepare, because they only read
 * the clickType it stores. Install and download progress is tracked through callbacks registered
 * on receivers, and background work runs in AsyncTasks.
 */
package org.lorvaria.ssplib

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import app.core.AppContext

import app.device.PackageInfoUtil

import java.io.File
import java.util.ArrayList
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

import org.lorvaria.ssplib.download.DownloadManager
import org.lorvaria.ssplib.util.ImageLoaderHelper
import org.lorvaria.ssplib.util.MarketUtil
import org.lorvaria.ssplib.util.Util

object SspAdClickHelper {

    /**
     * Bound to the main looper, so the delayed install-status check in openApkFile always runs on
     * the UI thread, whichever thread scheduled it.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Builds the target file under the external cache's "ssp/pkgs" folder, named after the
     * application id (or a random UUID) plus the extension. With an id the name is fixed, so
     * clickOffer can treat an existing file as an earlier finished download. Example: id "com.a.b"
     * and extension "apk" give ".../ssp/pkgs/com.a.b.apk".
     */
    private fun generateFilePath(context: Context, applicationId: String?, extension: String): File {
        // Devices whose brand lowercases to "huawei" use the first entry of getExternalCacheDirs;
        // all others use externalCacheDir.
        val applicationPkgsDownloadPath = if (Build.BRAND.toLowerCase(Locale.getDefault()) == "huawei") {
            File(ContextCompat.getExternalCacheDirs(context)[0], "ssp")
        } else {
            File(context.externalCacheDir, "ssp")
        }
        // A plain file named "ssp" would stop mkdirs from creating the "pkgs" folder beneath it,
        // so it is deleted first.
        if (applicationPkgsDownloadPath.exists() && !applicationPkgsDownloadPath.isDirectory) {
            applicationPkgsDownloadPath.delete()
        }
        val dir = File(applicationPkgsDownloadPath, "pkgs")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // A blank or null id gets a random UUID, so such downloads get a fresh name each time and
        // are never matched by a later exists check.
        val name: String = if (!applicationId.isNullOrBlank()) applicationId else {
            UUID.randomUUID().toString()
        }
        val file = File(dir, if (extension.isNotBlank()) "$name.$extension" else name)
        // The name is kept only if the file resolves directly inside dir. An id such as "../x" or
        // "a/b" resolves elsewhere, so a random UUID name is used instead.
        if (file.canonicalFile.parentFile == dir.canonicalFile) {
            return file
        }
        val fallbackName = UUID.randomUUID().toString()
        return File(dir, if (extension.isNotBlank()) "$fallbackName.$extension" else fallbackName)
    }

    /**
     * Returns "yes" when the package is installed and appears as an exact element of matchList. It
     * returns "others" when the package is installed but not listed, and "no" when it is not
     * installed or the lookup throws.
     */
    private fun getAppInstallStatus(context: Context,
                                    packageName: String,
                                    matchList: List<String>): String {
        return try {
            if (PackageInfoUtil.isInstalled(context, packageName)) {
                if (matchList.contains(packageName)) {
                    "yes"
                } else {
                    "others"
                }
            } else {
                "no"
            }
        } catch (e: Exception) {
            if (DEBUG) {
                Log.d("SspLibAA", "Exception: $e")
            }
            "no"
        }
    }

    /**
     * Returns "OK" when any matchList entry contains the component's package as a substring.
     * Otherwise it lists the packages of all activities that handle the intent and returns the
     * component's package if it is among them, or the list's string form, e.g. "[com.a, com.b]".
     * The result is only passed to click reporting.
     */
    private fun getStartAppList(context: Context,
                                intent: Intent,
                                componentName: ComponentName,
                                matchList: List<String>): String {
        for (match in matchList) {
            if (match.contains(componentName.packageName)) {
                return "OK"
            }
        }
        // MATCH_DEFAULT_ONLY limits results to activities with CATEGORY_DEFAULT, the same set
        // startActivity considers for an implicit intent.
        val resolveInfoList = context.packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY)
        val list: MutableList<String> = ArrayList()
        if (resolveInfoList != null) {
            for (resolveInfo: ResolveInfo in resolveInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                if (!packageName.isNullOrBlank()) {
                    list.add(packageName)
                }
            }
        }
        return if (list.contains(componentName.packageName)) {
            componentName.packageName
        } else {
            list.toString()
        }
    }

    /**
     * The global flag turns confirmation on for every position; otherwise the per-position setting
     * decides.
     */
    private fun isDoubleCheckEnable(positionId: String): Boolean {
        if (SspProp.getDownLoadDoubleCheckPopEnable) {
            return true
        }
        return SspProp.getDownLoadPositionPopEnable(positionId)
    }

    private fun matchDeepLinkWithAppName(deepLink: String, matchList: List<String>): String {
        try {
            val uri = Uri.parse(deepLink)
            val scheme = uri.scheme
            if (scheme.isNullOrBlank()) {
                return "empty_scheme"
            }
            for (match in matchList) {
                if (match.contains(scheme)) {
                    val split = match.split(":")
                    if (split.size == 3) {
                        return split[2]
                    }
                }
            }
        } catch (e: Exception) {
            if (DEBUG) {
                Log.d("SspLibAA", "Exception: $e")
            }
            return "unknown"
        }
        return "unknown"
    }

    /**
     * Opens the system installer for a downloaded APK and starts install tracking. It reports the
     * install start and schedules a status check after SspProp.timerStamp seconds. When the
     * application id is known, it also registers a callback that reports elapsed seconds and
     * dismisses the download notification once the package installs.
     */
    private fun openApkFile(context: Context,
                            file: File,
                            mime: String?,
                            adOffer: SspAdOffer) {
        if (DEBUG) {
            Log.d("SspLibAA", "SspAdClickHelper -> openApkFile: $file")
        }

        // From Android N on, file URIs cannot be handed to other apps, so a content URI from the
        // FileProvider under SspSdk.fileProviderAuthority is used. The file must lie in a path
        // that provider exposes.
        val uri = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, SspSdk.fileProviderAuthority, file)
        } else {
            Uri.fromFile(file)
        }

        try {
            val intent = Intent().apply {
                action = Intent.ACTION_VIEW
                // A missing or generic octet-stream type is replaced by the type MimeTypeMap gives
                // for "apk", so the installer matches the intent.
                setDataAndType(uri, if (mime.isNullOrBlank() || mime == "application/octet-stream") {
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk")
                } else {
                    mime
                })
                // Grants the installer read access to the content URI, which it could not open
                // otherwise.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Starting an activity from a non-Activity context requires NEW_TASK.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            FrontActivity.startActivity(context, adOffer, intent)
            adOffer.onInstallStart()
            // Fires even if no install broadcast arrives, tagged "timer". Example: a timerStamp of
            // 30 gives a 30000 ms delay.
            mHandler.postDelayed({
                adOffer.onInstallStatusCheck(AuthorityUtil.getUnKnownSourceApkStatus(context), "timer")
            }, SspProp.timerStamp.toLong().run {
                TimeUnit.SECONDS.toMillis(this)
            })

            // Captured just before registering, so the callback reports whole seconds from opening
            // the installer to install completion, e.g. 4500 ms gives 4.
            val beginTimestamp = System.currentTimeMillis()
            if (!adOffer.adApplicationId.isNullOrBlank()) {
                SspAppInstallReceiver.INSTANCE.addInstallCallback(adOffer.adApplicationId) {
                    adOffer.onInstallFinished((System.currentTimeMillis() - beginTimestamp) / 1000)
                    adOffer.onInstallStatusCheck(AuthorityUtil.getUnKnownSourceApkStatus(context), "broadcast")
                    NotificationHelper.dismissNotification(DownloadManager.queryDownloadId(adOffer.adApplicationId))
                }
            }
        } catch (e: Exception) {
            // Any failure, including getUriForFile throwing for a path outside the provider's
            // roots, is only logged in debug builds. The offer then receives no install events.
            if (DEBUG) {
                Log.w("SspLibAA", "SspAdClickHelper -> openApkFile: unknown error " +
                        "(${e.javaClass.simpleName}, ${e.message})")
            }
        }
    }

    /**
     * Starts the package's launch intent in a new task. It returns false for a blank id, when the
     * package has no launch intent, or when startActivity throws.
     */
    private fun openApp(context: Context, applicationId: String): Boolean {
        if (applicationId.isNullOrBlank()) {
            return false
        }
        val intent = context.packageManager.getLaunchIntentForPackage(applicationId) ?: return false
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            if (DEBUG) {
                Log.w("SspLibAA", "SspAdClickHelper -> openApp: unknown error " +
                        "(${e.javaClass.simpleName}, ${e.message})")
            }
            return false
        }
        return true
    }

    /**
     * Adds NEW_TASK to the caller's intent object itself, then reports whether startActivity
     * succeeded.
     */
    private fun openPackageDeepLink(context: Context, intent: Intent): Boolean {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            if (DEBUG) {
                Log.w("SspLibAA", "SspAdClickHelper -> openDeepLink: unknown error " +
                        "(${e.javaClass.simpleName}, ${e.message})")
            }
            return false
        }
        return true
    }

    /**
     * Turns a deep link into an explicit VIEW intent, or null. It first looks for a handler inside
     * applicationId's package. If none is found, a web URL yields null, so a web link never leaves
     * for a browser or another app. A non-web link may go to any app that resolves it. The
     * returned intent has its component set to the resolved activity.
     */
    private fun resolveDeepLink(context: Context,
                                deepLink: String,
                                applicationId: String?,
                                isWebUrl: Boolean): Intent? {
        val rawIntent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(deepLink)
        }
        // step1, 包内搜索
        val packageDeepLinkIntent = if (!applicationId.isNullOrBlank()) {
            // A copy is made so that setting the package leaves rawIntent unchanged for step3.
            Intent(rawIntent).setPackage(applicationId)
        } else {
            null
        }
        return packageDeepLinkIntent?.resolveActivity(context.packageManager)?.let {
            packageDeepLinkIntent.setComponent(it)
        } ?: if (isWebUrl) {
            // step2, 如果是 Web 链接，则不允许无对应 app 响应
            null
        } else {
            // step3, 如果深链不是 Web 链接，允许跳出到其它应用
            rawIntent.resolveActivity(context.packageManager)?.let {
                rawIntent.setComponent(it)
            }
        }
    }

    /**
     * Only plain web-page offers without a deep link are preloaded by prepare.
     */
    fun canPrepare(adOffer: SspAdOffer): Boolean {
        return adOffer.clickType == "web_page_without_deep_link"
    }

    /**
     * Handles the download branch of a click. It launches the app if installed, or installs an
     * existing APK when the id is known and the file already exists. Otherwise it starts a
     * download, through the confirmation activity or directly, unless one is already running, in
     * which case it only shows a toast. A URL with no extension gives an extension-less file name
     * and a null mime.
     */
    fun clickOffer(context: Context,
                   adOffer: SspAdOffer,
                   hasApplicationId: Boolean,
                   downloadUrl: String,
                   applicationId: String,
                   downloadTitle: String,
                   skipDoubleCheck: Boolean) {
        // Recorded as successful before any branch is chosen, whatever happens next.
        adOffer.onClickOperation("download", true)
        val extension = MimeTypeMap.getFileExtensionFromUrl(downloadUrl)
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        val filePath = generateFilePath(context, applicationId, extension)
        val title = if (downloadTitle.isNullOrBlank()) adOffer.adTitle else downloadTitle
        // The installed check comes before the file check, so an app already installed is opened
        // rather than reinstalled from a leftover APK.
        if (hasApplicationId && PackageInfoUtil.isInstalled(context, applicationId)) {
            if (DEBUG) {
                Log.d("SspLibAA", "clickOffer: 应用已安装，直接启动")
            }
            adOffer.onDownloadClickOpenApp(openApp(context, applicationId))
        } else if (hasApplicationId && filePath.exists()) {
            openApkFile(context, filePath, mime, adOffer)
        } else if (adOffer.isDownloading.not()) {
            // Confirmation is shown only when not skipped, contentType is 4 and
            // isDoubleCheckEnable is true. The activity receives the same URL, title, path and
            // mime that performRealDownload would get.
            if (!skipDoubleCheck &&
                    adOffer.contentType == 4 &&
                    isDoubleCheckEnable(adOffer.mPositionId)) {
                if (DEBUG) {
                    Log.d("SspLibAA", "clickOffer: 启动合规二次确认弹窗")
                }
                DownloadDoubleCheckActivity.startActivity(context, adOffer, downloadUrl,
                        title, filePath, mime)
            } else {
                performRealDownload(context, adOffer, downloadUrl, title, filePath, mime)
            }
        } else {
            if (DEBUG) {
                Log.i("SspLibAA", "SspAdClickHelper ->onClick: downloading...")
            }
            Toast.makeText(context, "应用正在下载...", Toast.LENGTH_LONG).show()
        }
    }

    fun determineClickType(adOffer: SspAdOffer) {
        val downloadUrl = adOffer.adDownloadUrl
        val clickUrl = adOffer.adClickUrl
        val deepLink = adOffer.adDeepLink
        val marketDeepLink = adOffer.appMarketDeepLink
        adOffer.clickType = if (!downloadUrl.isNullOrBlank()) {
            if (deepLink.isNullOrBlank()) {
                "app_download_without_deep_link"
            } else {
                "app_download_with_deep_link"
            }
        } else if (!clickUrl.isNullOrBlank() && SspWebViewWrapper.isWebUrl(clickUrl)) {
            if (deepLink.isNullOrBlank()) {
                "web_page_without_deep_link"
            } else {
                "web_page_with_deep_link"
            }
        } else if (!marketDeepLink.isNullOrBlank()) {
            if (deepLink.isNullOrBlank()) {
                "market_download_without_deep_link"
            } else {
                "market_download_with_deep_link"
            }
        } else {
            if (deepLink.isNullOrBlank()) {
                "unknown"
            } else {
                "deep_link_only"
            }
        }
    }

    /**
     * Market types count as app types, so onClick's download branch also runs for market offers.
     */
    fun isAppClickType(adOffer: SspAdOffer): Boolean {
        return adOffer.clickType == "app_download_with_deep_link" ||
                adOffer.clickType == "app_download_without_deep_link" ||
                adOffer.clickType == "market_download_with_deep_link" ||
                adOffer.clickType == "market_download_without_deep_link"
    }

    fun isWebClickType(adOffer: SspAdOffer): Boolean {
        return adOffer.clickType == "web_page_with_deep_link" ||
                adOffer.clickType == "web_page_without_deep_link"
    }

    /**
     * Entry point for a click. A web-URL deep link opens only inside the offer's own package,
     * otherwise in the in-app web view. A non-web deep link opens in any app that resolves it. If
     * neither acts, app-type offers open the installed app, the market page or a download, and
     * web-type offers open the click URL. Every path reports through onClickOperation, with "none"
     * when nothing applied.
     */
    fun onClick(context: Context, adOffer: SspAdOffer) {
        // Counted before any link handling, so every click is recorded even if nothing opens.
        SspNewClickProp.onAdClicked(adOffer.adPlacementId)

        var result: Boolean
        var appName = ""
        var isAppInstalled = ""
        var startAppMatchList = ""
        val applicationId = adOffer.adApplicationId
        // Macros are substituted in the download, click and deep links; the market deep link is
        // used as given.
        val downloadUrl = adOffer.replaceUrlMacro(adOffer.adDownloadUrl)
        val clickUrl = adOffer.replaceUrlMacro(adOffer.adClickUrl)
        val deepLink = adOffer.replaceUrlMacro(adOffer.adDeepLink)
        val marketDeepLink = adOffer.appMarketDeepLink

        // result marks whether some action was taken; only a false result lets the fallbacks below
        // run.
        if (deepLink.isNullOrBlank().not()) {
            adOffer.onGotoDeepLink()
            val isWebUrl = SspWebViewWrapper.isWebUrl(deepLink)
            if (isWebUrl) {
                // Without an application id no package search is tried, so a web deep link always
                // goes to the web view.
                val intent = if (applicationId.isNullOrBlank().not()) {
                    resolveDeepLink(context, deepLink, applicationId, true)
                } else {
                    null
                }
                if (intent != null) {
                    // 优先本应用内打开
                    if (openPackageDeepLink(context, intent)) {
                        adOffer.onGotoDeepLinkSucceeded(false)
                        adOffer.onClickOperation("deep_link_app_http", true)
                    } else {
                        adOffer.onGotoDeepLinkFailed(false)
                        adOffer.onClickOperation("deep_link_app_http", false)
                    }
                    // Set true even when startActivity failed, so the download and web fallbacks
                    // are skipped.
                    result = true
                } else {
                    // 已拿不到包名，跳 H5
                    SspWebViewActivity.start(context, deepLink, adOffer)
                    result = true
                    adOffer.onClickOperation("deep_link_web", false)
                }
            } else {
                // The config is a comma-separated list; the app name and install status derived
                // from it feed only the reporting calls.
                val matchList = SspProp.getDeepLinkSchemeAppNameMatch.split(",")
                appName = matchDeepLinkWithAppName(deepLink, matchList)
                isAppInstalled = getAppInstallStatus(context, applicationId, matchList)
                val savedIntent = resolveDeepLink(context, deepLink, applicationId, false)
                if (savedIntent != null) {
                    // savedIntent already carries a component, so this returns that same
                    // ComponentName for getStartAppList.
                    val component = savedIntent.resolveActivity(context.packageManager)
                    if (openPackageDeepLink(context, savedIntent)) {
                        adOffer.onGotoDeepLinkSucceeded(false)
                        adOffer.onClickOperation("deep_link_app_package", appName, isAppInstalled,
                                getStartAppList(context, savedIntent, component, matchList), true)
                    } else {
                        adOffer.onGotoDeepLinkFailed(false)
                        adOffer.onClickOperation("deep_link_app_package", appName, isAppInstalled,
                                getStartAppList(context, savedIntent, component, matchList), false)
                    }
                    result = true
                } else {
                    // An unresolvable non-web deep link leaves result false, so the app or web
                    // branches can still handle the click.
                    adOffer.onGotoDeepLinkFailed(false)
                    result = false
                }
            }
        } else {
            result = false
        }

        if (!result) {
            if (isAppClickType(adOffer)) {
                // 应用下载
                val isApp = !applicationId.isNullOrBlank()
                if (isApp && PackageInfoUtil.isInstalled(context, applicationId)) {
                    // 应用已安装，直接打开
                    adOffer.onClickOperation("open_app", appName, isAppInstalled,
                            startAppMatchList, openApp(context, applicationId))
                    result = true
                } else if (TextUtils.isEmpty(marketDeepLink).not()) {
                    adOffer.onGotoMarketDeepLink()
                    val message = MarketUtil.gotoMarketPage(context, applicationId, marketDeepLink)
                    if (MarketUtil.Message.SUCCESS == message) {
                        adOffer.onGotoMarketDeepLinkSucceeded()
                        adOffer.onClickOperation("open_market", true)
                        result = true
                        if (!TextUtils.isEmpty(applicationId)) {
                            // Measures seconds from opening the market page until the package
                            // installs, and passes true as the extra argument.
                            val beginTimestamp = System.currentTimeMillis()
                            SspAppInstallReceiver.INSTANCE.addInstallCallback(applicationId) {
                                adOffer.onInstallFinished((System.currentTimeMillis() - beginTimestamp) / 1000, true)
                            }
                        }
                    } else {
                        adOffer.onGotoMarketDeepLinkFailed()
                        adOffer.onClickOperation("open_market", false)
                        val errorMessage = message?.errorMessage ?: "unknown"
                        MarketUtil.clickLog(adOffer.getUuid(), applicationId, false, errorMessage)
                        result = false
                    }
                }
                // Reached when the app is not installed and the market link is absent or failed.
                if (!result) {
                    // URLs containing "gdt.qq" are first requested in the background, and the
                    // response supplies the real download link. Other URLs go straight to
                    // clickOffer with confirmation allowed.
                    if (downloadUrl.contains("gdt.qq")) {
                        InnerRequesGDTUrltTask(downloadUrl, context, adOffer, isApp, applicationId)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    } else {
                        clickOffer(context, adOffer, isApp, downloadUrl, applicationId, "", false)
                    }
                }
                // Set unconditionally, so an app-type offer never reaches the "none" report, even
                // with a blank download URL.
                result = true
            } else if (isWebClickType(adOffer)) {
                // Logged only in debug builds.
                if (DEBUG) {
                    Log.d("SspLibAA", "SspAdClickHelper -> onClick, CLICK_TYPE_WEB: $clickUrl")
                }
                SspWebViewActivity.start(context, clickUrl, adOffer)
                adOffer.onClickOperation("web", appName, isAppInstalled, startAppMatchList, true)
                result = true
            }
        }

        if (!result) {
            if (DEBUG) {
                Log.w("SspLibAA", "SspAdClickHelper -> onClick: nothing to do")
                Toast.makeText(context, "Nothing to do", Toast.LENGTH_LONG).show()
            }
            adOffer.onClickOperation("none", appName, isAppInstalled, startAppMatchList, false)
        }
    }

    /**
     * Opens a deep link with any app that resolves it (isWebUrl false) and passes true to the
     * offer's callbacks. A null adOffer gets no id and no reports.
     */
    internal fun openWebDeepLink(context: Context, deepLink: String, adOffer: SspAdOffer?): Boolean {
        val intent = resolveDeepLink(context, deepLink, adOffer?.adApplicationId, false)
        return if (intent != null && openPackageDeepLink(context, intent)) {
            adOffer?.onGotoDeepLinkSucceeded(true)
            true
        } else {
            adOffer?.onGotoDeepLinkFailed(true)
            false
        }
    }

    /**
     * Starts the download with a toast and wires up completion. The listener updates the
     * notification, reports elapsed seconds, fills in a missing application id by reading the
     * downloaded file, and opens the installer. A receiver callback also opens the installer, and
     * InnerAsyncTask builds the notification icon.
     */
    fun performRealDownload(context: Context,
                            adOffer: SspAdOffer,
                            downloadUrl: String,
                            dt: String,
                            filePath: File,
                            mimeTypeFromUrl: String?) {
        Toast.makeText(context, "应用开始下载...", Toast.LENGTH_SHORT).show()

        try {
            val beginTimestamp = System.currentTimeMillis()
            val downloadId = DownloadManager.executeDownload(downloadUrl, filePath.absolutePath,
                    adOffer.adApplicationId, object : OnDownloadCompleteListener {

                override fun onDownloadComplete(downloadId: Long) {
                    // Called with 200 as the progress value once the download completes.
                    NotificationHelper.updateRemoteViewProgress(downloadId, 200, "")
                    val downloadElapsed = (System.currentTimeMillis() - beginTimestamp) / 1000
                    adOffer.onDownloadFinished(true, downloadElapsed)
                    if (DEBUG) {
                        Log.d("SspLibAA", "SspAdClickHelper.InnerDownloadCallback -> download succeeded")
                    }
                    // A mime that could not be taken from the URL is read from the downloaded file
                    // instead.
                    val mime = if (mimeTypeFromUrl.isNullOrBlank()) {
                        Util.getMimeType(filePath.absolutePath)
                    } else {
                        mimeTypeFromUrl
                    }
                    // When the ad gave no id, reading it from the APK lets openApkFile register
                    // the install callback.
                    if (adOffer.adApplicationId.isNullOrBlank()) {
                        adOffer.adApplicationId = Util.getPackageNameFromFilePath(context,
                                filePath.absolutePath)
                    }
                    openApkFile(context, filePath, mime, adOffer)
                }

                override fun onRestart() {

                }

                override fun onError(downloadId: Long, error: Throwable) {
                    Toast.makeText(context.applicationContext,
                            context.getString(R.string.ssp_ad_download_failed_arg1, adOffer.adTitle),
                            Toast.LENGTH_LONG).show()
                }

                override fun progress(downloadId: Long, download: Long, total: Long) {
                    val progressText = String.format(Locale.CHINA, "%s / %s",
                            Util.getDownloadProgressT(download), Util.getDownloadProgressT(total))
                    // Whole percent, e.g. 512000 of 2048000 bytes gives 25.
                    val progress = (download.toFloat() / total.toFloat() * 100).toInt()
                    NotificationHelper.updateRemoteViewProgress(downloadId, progress, progressText)
                }

            })
            adOffer.onDownloadStart()
            // A second route to openApkFile through the receiver. It passes the URL-derived mime
            // as is, and openApkFile replaces a blank one with the APK type.
            SspFileDownloadReceiver.INSTANCE.addDownloadCallback(context, downloadId,
                    { openApkFile(context, filePath, mimeTypeFromUrl, adOffer) },
                    { })
            InnerAsyncTask(adOffer, downloadId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } catch (e: Exception) {
            // Any exception from starting the download is only logged in debug builds.
            if (DEBUG) {
                Log.w("SspLibAA", "addDownloadCallback -> unknown error " +
                        "(" + e.javaClass.simpleName + ", " + e.message + ")")
            }
        }
    }

    /**
     * Preloads the click URL in a new SspWebViewWrapper stored on the offer, only for types that
     * canPrepare accepts. It returns whether preloading started.
     */
    fun prepare(context: Context, adOffer: SspAdOffer): Boolean {
        if (DEBUG) {
            Log.d("SspLibAA", "SspAdClickHelper -> prepare")
        }
        return if (canPrepare(adOffer)) {
            val wrapper = SspWebViewWrapper(context, null, null)
            wrapper.prepare(adOffer.adClickUrl)
            adOffer.setWebViewPreloadWrapper(wrapper)
            true
        } else {
            if (DEBUG) {
                Log.v("SspLibAA", "SspAdClickHelper -> prepare: do not need to prepare")
            }
            false
        }
    }

    /**
     * Requests the URL off the main thread and parses it into a GDTClickUrlResponse. On success,
     * on the main thread, it stores the click id as a URL macro and reruns clickOffer with the
     * returned dstlink.
     */
    class InnerRequesGDTUrltTask internal constructor(private val url: String,
                                                      val context: Context,
                                                      val adOffer: SspAdOffer,
                                                      val hasApplicationId: Boolean,
                                                      val applicationId: String)
        : AsyncTask<Void?, Any?, GDTClickUrlResponse?>() {

        override fun doInBackground(vararg params: Void?): GDTClickUrlResponse? {
            // 获取请求响应的 json 字符串
            val responseText = try {
                SspHttpRequest.INSTANCE.doGet(url)
            } catch (e: SspHttpRequestError) {
                // HTTP errors are passed through publishProgress as a code and message, so
                // onProgressUpdate logs them on the main thread; the task then yields null.
                publishProgress(e.errorCode, e.errorMessage)
                return null
            }
            // 解析 json 字符串
            if (TextUtils.isEmpty(responseText)) {
                if (DEBUG) {
                    Log.d("SspLibAA", "SspAdClickHelper.doInBackground -> onError responseText is null")
                }
                return null
            }
            val response = GDTClickUrlResponse.Companion().fromJsonString(responseText)
            if (response == null) {
                if (DEBUG) {
                    Log.d("SspLibAA", "SspAdClickHelper.doInBackground -> onError response is null")
                }
                return null
            }
            // A parsed response not marked succeeded is treated as no response, so no download
            // starts.
            if (!response.succeeded) {
                if (DEBUG) {
                    Log.d("SspLibAA", "SspAdClickHelper.doInBackground -> onError fail")
                }
                return null
            }
            return response
        }

        override fun onPostExecute(response: GDTClickUrlResponse?) {
            super.onPostExecute(response)
            if (response != null) {
                if (DEBUG) {
                    Log.d("SspLibAA", "SspAdClickHelper.InnerRequestTask -> onPostExecute: \"$response\"")
                }
                if (!TextUtils.isEmpty(response.clickid)) {
                    // Stored before clickOffer runs, so later macro replacement can use the click
                    // id.
                    adOffer.setUrlMacroMap("__APUS_CLICK_ID__", response.clickid)
                }
                if (!TextUtils.isEmpty(response.dstlink)) {
                    // Only a non-empty dstlink starts clickOffer; otherwise the click ends without
                    // a download.
                    clickOffer(context, adOffer, hasApplicationId, response.dstlink!!, applicationId, "", false)
                }
            }
        }

        override fun onProgressUpdate(vararg values: Any?) {
            super.onProgressUpdate(*values)
            // The values are exactly what doInBackground published: an Int code followed by a
            // String message.
            val errorCode = values[0] as Int
            val errorMessage = values[1] as String
            if (DEBUG) {
                Log.d("SspLibAA", "SspAdClickHelper.InnerRequestTask -> onError: $errorCode, \"$errorMessage\"")
            }
        }
    }

    /**
     * Loads the download notification's icon in the background. Without a main image URL it uses
     * the bundled download icon; otherwise it loads the offer's image at 35 dp square. It then
     * starts the notification on the main thread.
     */
    class InnerAsyncTask internal constructor(val adOffer: SspAdOffer,
                                              val downloadId: Long)
        : AsyncTask<Void, Unit, Bitmap>() {

        override fun doInBackground(vararg params: Void): Bitmap {
            val context = AppContext.getContext()
            return if (adOffer.adMainImageUrl.isNullOrBlank()) {
                BitmapFactory.decodeResource(context.resources,
                        R.drawable.ssp_download_icon)
            } else {
                val side = Util.dip2px(context, 35.0f)
                ImageLoaderHelper.getImageBitmap(context, adOffer, side, side)
            }
        }

        override fun onPostExecute(bitmap: Bitmap?) {
            super.onPostExecute(bitmap)
            // A null bitmap means no notification is started here.
            if (bitmap != null) {
                NotificationHelper.startDownload(downloadId, adOffer.adTitle, bitmap)
            }
        }
    }

}
