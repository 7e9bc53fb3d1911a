/*
 * Every call uses the task slot: preload warms RewardAdManager's cache, and showRewardVideo loads
 * an ad and forwards its show, click and close events to the caller's lambdas.
 */
package app.video.core.ads

import ads.mediation.wrapper.AdTypeInfo
import ads.mediation.wrapper.InterstitialAdWrapper
import app.ad.callback.RewardVideoAdListener
import app.ad.slot.AdSlot2
import app.ads.RewardAdManager
import app.core.AppContext
import app.hulk.core.ErrorCode

/** The task page's reward video, through the reward front end (RewardAdManager) on the task slot. */
object AdManager {
    private val slot = AdSlot2.VIDEO_REWARD_REWARD

    fun preload() = RewardAdManager.preloadRewardAd(AppContext.getContext(), slot.slotId, slot.placementId)

    fun showRewardVideo(onShow: () -> Unit, onClick: () -> Unit, onReward: () -> Unit, onError: (String) -> Unit) =
        RewardAdManager.loadRewardAd(AppContext.getContext(), slot.slotId, slot.placementId,
            object : RewardAdManager.RewardCallback {
                override fun onLoaded(ad: InterstitialAdWrapper) {
                    // onReward fires when the ad is closed, and the verification callback does
                    // nothing.
                    ad.loadAd(object : RewardVideoAdListener {
                        override fun onAdShow() = onShow()
                        override fun onAdClicked() = onClick()
                        override fun onRewardVerified(info: AdTypeInfo?) {}
                        override fun onAdDismissed() = onReward()
                    })
                    // showAd gets the slot's tag, and the ad is then dropped from RewardAdManager
                    // under the slot id.
                    ad.showAd(slot.tag)
                    RewardAdManager.removeAd(slot.slotId, ad)
                }

                // A load failure reaches the caller as the error code's string form.
                override fun onError(errorCode: ErrorCode) = onError(errorCode.toString())
            })
}
