/*
 * SspRewardAdLoader requests a REWARD_VIDEO offer from BaseAdLoader and wraps it in SspRewardAd.
 * SspRewardAd holds the event listener that the reward screen calls. show hands the ad to
 * SspRewardActivity through its ads map, keyed by placement id, before starting that activity.
 */
package org.lorvaria.ssplib

import android.content.Context
import android.content.Intent
import android.util.Log

/** Loads one reward video offer for a position. */
class SspRewardAdLoader @JvmOverloads constructor(
    private val context: Context,
    private val positionId: String,
    placementId: String,
    packageName: String? = null
) : BaseAdLoader(context, placementId, SspAdConstants.AD_TYPE.REWARD_VIDEO, packageName) {

    fun load(listener: IRewardAdLoadListener) {
        loadSspAdOffer(positionId, object : IAdLoadListener {
            // The ad keeps the loader's context, which show uses to start the screen.
            override fun onSspOfferLoaded(sspAdOffer: SspAdOffer) = listener.loadSuccess(SspRewardAd(sspAdOffer, context))

            override fun onSspOfferFailed(message: String?, errCode: Int) = listener.loadFailed(message, errCode)
        })
    }

    fun destroy() {
        if (DEBUG) Log.d("SspLibAA", "destroy(): ")
    }
}

/** A loaded reward video; show() hands it to the reward screen by its placement id. */
class SspRewardAd(private val sspAdOffer: SspAdOffer, private val context: Context) : IRewardAd {
    /**
     * Others can read it, but only setEventListener sets it; destroy clears it.
     */
    var eventListener: IRewardAdEventListener? = null
        private set

    fun getSspAdOffer(): SspAdOffer = sspAdOffer

    override fun setEventListener(listener: IRewardAdEventListener) {
        eventListener = listener
    }

    /**
     * Seconds times 1000.
     */
    override fun getExpireTimeMills(): Long = sspAdOffer.expireTimeSec * 1000

    override fun show() {
        // Stored before the start so that onCreate finds it. A second show for the same placement
        // before the screen opens replaces this entry.
        SspRewardActivity.ads[sspAdOffer.adPlacementId] = this
        val intent = Intent(context, SspRewardActivity::class.java)
        intent.putExtra(SspRewardActivity.PLACEMENT_ID_KEY, sspAdOffer.adPlacementId)
        // The context need not be an Activity, so the screen is started in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun destroy() {
        // Destroys the offer and its prepared page; clearing the listener stops later callbacks
        // from the screen.
        sspAdOffer.destroy()
        eventListener = null
    }
}
