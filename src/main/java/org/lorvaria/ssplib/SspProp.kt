/*
 * Reads each setting from the cloud file through PropFile every time it is accessed, using the
 * given default when the key is absent. Nothing is cached here, so a changed value applies from
 * the next read.
 */
package org.lorvaria.ssplib

/**
 * The SDK's cloud switches, read from its own cloud file through the app's remote config. The file
 * also holds the SSP server's URL, which nothing else gives.
 */
object SspProp {
    const val FILE = "ssp_lib.prop"

    /** Where the offer requests are posted. */
    val offerUrl: String
        get() = PropFile.INSTANCE.get(FILE, "ssp.offer.url", "")

    /** The download compliance pop-up for every position. */
    val getDownLoadDoubleCheckPopEnable: Boolean
        get() = PropFile.INSTANCE.getBoolean(FILE, "ssp.download.pop.enable", false)

    /** The pop-up for the positions listed (comma separated). */
    fun getDownLoadPositionPopEnable(positionId: String?): Boolean =
        !positionId.isNullOrBlank() && PropFile.INSTANCE.get(FILE, "ssp.download.pop.positions", "").split(",").contains(positionId)

    /** "scheme:package:app name" entries, comma separated. */
    val getDeepLinkSchemeAppNameMatch: String
        get() = PropFile.INSTANCE.get(FILE, "ssp.deeplink.app.match", "")

    /** Seconds after the installer opens until the install status is checked. */
    val timerStamp: Int
        get() = PropFile.INSTANCE.getInt(FILE, "ssp.install.check.seconds", "30")

    /** "placementId:millis" entries: how long a video plays before its impression; "0" for none. */
    val getMediaViewStartPlayImpressTimeWithId: String
        get() = PropFile.INSTANCE.get(FILE, "ssp.video.impress.delay", "0")

    /** A tap on a reward video counts as a click for the placements listed (comma separated). */
    fun isRewardClickTrackWithVideo(placementId: String?): Boolean =
        !placementId.isNullOrBlank() && PropFile.INSTANCE.get(FILE, "ssp.reward.video.click", "").split(",").contains(placementId)
}
