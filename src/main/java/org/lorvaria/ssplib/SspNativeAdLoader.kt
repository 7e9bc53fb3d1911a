/*
 * SspNativeAdLoader asks BaseAdLoader for one NATIVE_IMAGE offer and wraps it in SspNativeAd,
 * calling SspAdClickHelper.prepare first when prepare is set. bind ties the offer to the caller's
 * views: click listeners forward to SspAdClickHelper.onClick, and a zero-sized TrackView inside
 * the container drives the impression callback. The offer holds the clicked and impressioned
 * flags, so binding again repeats neither event, though each bind adds another TrackView. destroy
 * clears the listener and destroys the offer together with any prepared web page.
 */
package org.lorvaria.ssplib

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads one native offer for a position. With prepare set, a web-page offer's page is loaded ahead
 * in a hidden WebView, so that a click shows it at once.
 */
class SspNativeAdLoader(
    private val context: Context,
    private val positionId: String,
    placementId: String,
    packageName: String?,
    private val prepare: Boolean
) : BaseAdLoader(context, placementId, SspAdConstants.AD_TYPE.NATIVE_IMAGE, packageName) {

    fun load(listener: INativeAdLoadListener) {
        loadSspAdOffer(positionId, object : IAdLoadListener {
            override fun onSspOfferLoaded(sspAdOffer: SspAdOffer) {
                if (prepare) {
                    // Runs before loadSuccess, so the caller gets the ad only after the page has
                    // been handed to SspAdClickHelper.
                    SspAdClickHelper.prepare(context, sspAdOffer)
                }
                // The ad uses the loader's context for image loading and click handling.
                listener.loadSuccess(SspNativeAd(context, sspAdOffer))
            }

            // A failure reaches the caller unchanged.
            override fun onSspOfferFailed(message: String?, errCode: Int) = listener.loadFail(message, errCode)
        })
    }
}

/**
 * A native offer shown in the caller's views: bind loads the main image into the image view, makes
 * the given views open the offer on a click, and reports the impression once the container shows.
 */
class SspNativeAd(private val context: Context, private val adOffer: SspAdOffer) : ISspNativeAd {
    /**
     * Null until set, and cleared again by destroy.
     */
    private var eventListener: INativeAdEventListener? = null

    override fun setAdEventListener(l: INativeAdEventListener) {
        eventListener = l
    }

    override fun bind(adContainerViewGroup: ViewGroup, clickables: List<View>) {
        // Without an image view, no image is loaded; only the given views become clickable.
        bind(adContainerViewGroup, null, clickables)
    }

    override fun bind(adContainerViewGroup: ViewGroup, imageView: View?, clickViewList: List<View>) {
        // Only an ImageView gets the image; any other view type is still made clickable below.
        if (imageView is ImageView && !adOffer.adMainImageUrl.isNullOrBlank()) {
            Glide.with(context).load(adOffer.adMainImageUrl).into(imageView)
        }
        // The image view is added to the clickable views, so a tap on the image also opens the
        // offer.
        for (view in clickViewList + listOfNotNull(imageView)) {
            view.setOnClickListener {
                // Every tap is handled; only the report to the listener is limited to the first
                // click.
                SspAdClickHelper.onClick(context, adOffer)
                if (adOffer.setClicked()) {
                    eventListener?.onClick()
                }
            }
        }
        val trackView = TrackView(context, adContainerViewGroup, adOffer)
        trackView.setImpressMonitor(object : TrackView.ImpressMonitor {
            override fun reportImpress() {
                // The container is the view passed along with the impression.
                if (adOffer.setImpressioned(adContainerViewGroup, false)) {
                    eventListener?.onImpression()
                }
            }

            // A native image has no video, so the progress is 0.
            override fun getVideoDisplayProgressMills(): Int = 0
        })
        // The size of 0 by 0 keeps the view invisible while it stays attached to the container.
        adContainerViewGroup.addView(trackView, 0, 0)
    }

    override fun getMediaView(context: Context): MediaView = MediaView(context, adOffer)

    override fun getAdMainImageUrl(): String? = adOffer.adMainImageUrl

    override fun getAdTitle(): String? = adOffer.adTitle

    override fun getAdDescription(): String? = adOffer.adDescription

    /** No privacy mark. */
    override fun getMAdChoice(): Drawable? = null

    override fun getClickType(): String? = adOffer.clickType

    override fun getAdFrom(): String = "ssp"

    override fun getDefaultVideoImageUrl(): String? = adOffer.videoCoverImageUrl

    override fun getAdType(): SspAdConstants.AD_TYPE = adOffer.adType

    override fun getAdCallToAction(): String? = adOffer.openActionText

    /** Offers carry no icon. */
    override fun getAdIconUrl(): String? = null

    override fun destroy() {
        eventListener = null
        adOffer.destroy()
    }

    /**
     * Seconds times 1000; the parsing default of 1800 gives 1 800 000.
     */
    override fun getExpireTimeMills(): Long = adOffer.expireTimeSec * 1000
}
