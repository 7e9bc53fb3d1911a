/*
 * Callers wrap the target intent as an extra of this screen, and onCreate unwraps it and starts
 * it.
 */
package org.lorvaria.ssplib

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

/**
 * A blank screen that comes to the front and starts the intent it carries (the installer of a
 * downloaded APK) from an activity, then closes.
 */
class FrontActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the extra is missing, nothing is started and the screen just closes.
        val target = intent.getParcelableExtra<Intent>(TARGET_KEY)
        try {
            if (target != null) {
                startActivity(target)
            }
        } catch (e: Exception) {
            // A failing start, for example when no activity can handle the intent, is logged only
            // under DEBUG and never reaches the caller.
            if (DEBUG) Log.w("SspLibAA", "FrontActivity: cannot start $target", e)
        }
        // finish runs in every case, so this screen never stays open.
        finish()
    }

    companion object {
        const val TARGET_KEY = "ssp_front_target"

        @JvmStatic
        fun startActivity(context: Context, adOffer: SspAdOffer, target: Intent) {
            val intent = Intent(context, FrontActivity::class.java)
            intent.putExtra(TARGET_KEY, target)
            // NEW_TASK lets a non-activity context start this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
