/*
 * The request travels through the static pending field instead of the intent. onCreate takes it
 * and clears it, so each request is shown once.
 */
package org.lorvaria.ssplib

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.io.File

/** Asks once more before an APK download starts (the compliance pop-up); only a yes downloads. */
class DownloadDoubleCheckActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val request = pending
        // Cleared at once, so a recreated screen finds nothing and closes. A second startActivity
        // before onCreate replaces the first request.
        pending = null
        if (request == null) {
            finish()
            return
        }
        AlertDialog.Builder(this)
            .setTitle(request.title)
            .setMessage(request.adOffer.adDescription)
            .setPositiveButton("下载") { _, _ ->
                SspAdClickHelper.performRealDownload(applicationContext, request.adOffer, request.downloadUrl,
                    request.title, request.filePath, request.mime)
            }
            .setNegativeButton("取消", null)
            .setOnDismissListener { finish() }
            .show()
    }

    private class Request(val adOffer: SspAdOffer, val downloadUrl: String, val title: String, val filePath: File, val mime: String?)

    companion object {
        private var pending: Request? = null

        @JvmStatic
        fun startActivity(context: Context, adOffer: SspAdOffer, downloadUrl: String, title: String, filePath: File, mime: String?) {
            pending = Request(adOffer, downloadUrl, title, filePath, mime)
            val intent = Intent(context, DownloadDoubleCheckActivity::class.java)
            // This flag is needed when the context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
