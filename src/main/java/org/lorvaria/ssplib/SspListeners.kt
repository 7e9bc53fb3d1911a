/*
 * Declares the callback interfaces. IAdLoadListener is the one loaders pass to loadSspAdOffer.
 * Each format's loader turns it into its own load listener, as the native and reward loaders do.
 * The event listeners are what the ad objects and screens call for impressions, clicks, closes and
 * rewards.
 */
package org.lorvaria.ssplib

/** The SDK's callbacks: loads (per format), ad events, offers, downloads and video progress. */
interface IAdLoadListener {
    /**
     * Receives the parsed offer; the format loader wraps it before the caller sees it.
     */
    fun onSspOfferLoaded(sspAdOffer: SspAdOffer)
    fun onSspOfferFailed(message: String?, errCode: Int)
}

interface IInterstitialAdLoadListener {
    fun loadSuccess(ad: SspInterstitialAd)
    fun loadFail(message: String?, code: Int)
}

interface IInterstitialAdEventListener {
    fun onImpression()
    fun onClose()
    fun onClick()
}

interface INativeAdLoadListener {
    fun loadSuccess(ad: ISspNativeAd)
    fun loadFail(message: String?, code: Int)
}

interface INativeAdEventListener {
    fun onImpression()
    fun onClick()
}

interface IRewardAdLoadListener {
    fun loadSuccess(ad: SspRewardAd)
    fun loadFailed(message: String?, code: Int)
}

interface IRewardAdEventListener {
    fun onAdReward()
    fun onAdDisplay()
    fun onAdClose()
    fun onAdClick()
}

/** A download's end, error and progress; onRestart runs when its finished notification is tapped. */
fun interface OnDownloadCompleteListener {
    fun onRestart()
    fun onDownloadComplete(downloadId: Long) {}
    fun onError(downloadId: Long, error: Throwable) {}
    fun progress(downloadId: Long, download: Long, total: Long) {}
}

interface OnVideoListener {
    fun onVideoStart()
    fun onVideoPause()
    fun onVideoReplay()
    fun onVideoComplete()
    fun onVideoOneQuarter()
    fun onVideoMiddle()
    fun onVideoThreeQuarter()
    fun onVideoClick()
    fun onVideoMute()
    fun onVideoUnMute()
}

/** How a native video starts: by itself, or by itself on Wi-Fi only. */
enum class DisplayType {
    AUTO_DISPLAY, WIFI_AUTO_DISPLAY
}
