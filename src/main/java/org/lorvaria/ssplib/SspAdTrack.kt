/*
 * Macros are replaced on the calling thread and the requests are sent on one background thread, so
 * requests from all offers run one at a time in the order they were sent.
 */
package org.lorvaria.ssplib

import android.util.Log
import java.util.concurrent.Executors

/** Touches an offer's tracking URLs, with its macros replaced, one after another off the main thread. */
object SspAdTrack {
    private val executor = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun doTrackVideoPlayProgress(offer: SspAdOffer, urls: List<String>?) {
        // A null or empty list queues nothing.
        if (urls.isNullOrEmpty()) {
            return
        }
        // Replacement happens now, so macros set after this call do not change URLs already
        // queued.
        val replaced = urls.map { offer.replaceUrlMacro(it) }
        executor.execute {
            for (url in replaced) {
                // The result is only printed, and only when DEBUG is set; a failed request is not
                // repeated.
                val code = SspHttpRequest.INSTANCE.doTouchReBackCode(url)
                if (DEBUG) Log.d("SspLibAA", "track $url -> $code ${SspHttpRequest.INSTANCE.isTrackCodeOk(code)}")
            }
        }
    }
}
