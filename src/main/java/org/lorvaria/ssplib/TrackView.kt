/*
 * Holds a Runnable that polls the ad's view and fires the monitor's impression report once the
 * view is shown. Attaching starts the polling and detaching cancels it, so a monitor must be set
 * before the ad view becomes visible for its report to be heard.
 */
package org.lorvaria.ssplib

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

/**
 * An empty view put beside an ad's view: once attached, it checks every 200 ms until the ad's view is
 * shown on screen, then tells its monitor to report the impression.
 */
@SuppressLint("ViewConstructor")
class TrackView(context: Context, private val adView: View, val adOffer: SspAdOffer) : View(context) {

    interface ImpressMonitor {
        fun reportImpress()

        fun getVideoDisplayProgressMills(): Int
    }

    private var impressMonitor: ImpressMonitor? = null

    /**
     * Re-posts itself every 200 ms while the ad view is hidden and stops after its first report,
     * so each attach yields at most one report.
     */
    private val checkShown = object : Runnable {
        override fun run() {
            if (adView.isShown) {
                impressMonitor?.reportImpress()
            } else {
                postDelayed(this, 200)
            }
        }
    }

    fun setImpressMonitor(monitor: ImpressMonitor) {
        impressMonitor = monitor
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        post(checkShown)
    }

    override fun onDetachedFromWindow() {
        // Removing the pending check here keeps the polling loop from outliving the view.
        removeCallbacks(checkShown)
        super.onDetachedFromWindow()
    }
}
