/*
 * Keeps one click counter per placement in SspSharePref, under "click_count_" followed by the
 * placement id.
 */
package org.lorvaria.ssplib

/** Counts the clicks on each placement's ads. */
object SspNewClickProp {
    @JvmStatic
    fun onAdClicked(placementId: String?) {
        // A null id gives the key "click_count_null".
        val key = "click_count_$placementId"
        // Reads and then writes the count through SspSdk.getContext(), so SspSdk.init must have
        // run or the lateinit context throws.
        SspSharePref.putInt(SspSdk.getContext(), key, SspSharePref.getInt(SspSdk.getContext(), key, 0) + 1)
    }
}
