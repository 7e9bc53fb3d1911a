/*
 * Receives its SspRewardAd through the companion map ads. show stores the ad under its placement
 * id and puts that id in the intent, and onCreate takes it out; when the map has none for the id,
 * the activity finishes at once. The video listener pays the reward on completion and then lays
 * the end card over the video. Closing the end card reports onAdClose, destroys the ad and sets
 * rewardAd to null, so onDestroy does not report it again. If the screen goes away earlier,
 * onDestroy reports and destroys instead. reportImpress and getVideoDisplayProgressMills are the
 * TrackView callbacks and both read videoView.
 */
package org.lorvaria.ssplib

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * The reward screen: plays the offer's video full screen (RewardVideoView, its ring counting down);
 * when it ends the reward is paid and the end card (RewardImageView) shows the cover until it is
 * closed. The impression is reported once the video shows.
 */
class SspRewardActivity : Activity(), TrackView.ImpressMonitor {
    /**
     * Nullable because it is cleared after closing, which keeps onDestroy from closing the ad
     * twice.
     */
    private var rewardAd: SspRewardAd? = null
    private lateinit var adOffer: SspAdOffer
    private lateinit var videoView: RewardVideoView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // remove, so a second launch with the same id finds nothing and finishes.
        rewardAd = ads.remove(intent.getStringExtra(PLACEMENT_ID_KEY))
        val ad = rewardAd
        // Finishing here leaves adOffer and videoView unset; the TrackView that calls the monitor
        // methods is created only further down.
        if (ad == null) {
            finish()
            return
        }
        adOffer = ad.getSspAdOffer()
        val root = FrameLayout(this)
        setContentView(root)
        videoView = RewardVideoView(this)
        root.addView(videoView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The offer is given to the view before the listener is set and playback starts.
        videoView.initData(adOffer)
        videoView.setOnVideoPlayListener(object : RewardVideoView.IRewardVideoListener {
            override fun onAdVideoReady() {}

            override fun onVideoComplete() {
                // Uses the local ad, so the reward is paid before the end card shows.
                ad.eventListener?.onAdReward()
                showEndCard(root)
            }

            // Each tap on the video reports onAdClick; there is no first-click check on this path.
            override fun onAdVideoClicked() {
                ad.eventListener?.onAdClick()
            }
        })
        val trackView = TrackView(this, videoView, adOffer)
        trackView.setImpressMonitor(this)
        // Zero-sized, so it watches the video without taking space.
        root.addView(trackView, 0, 0)
        // Started last, once the listeners and TrackView are in place.
        videoView.startVideo()
    }

    private fun showEndCard(root: FrameLayout) {
        val endCard = RewardImageView(this)
        // A null cover is passed as "".
        endCard.setVideoEndCover(adOffer.videoCoverImageUrl ?: "")
        endCard.setIRewardImageListener(object : RewardImageView.IRewardImageListener {
            override fun onAdPageClose() {
                // The order is close callback, close tracking, destroy, then null, so onDestroy
                // finds nothing left to report.
                rewardAd?.eventListener?.onAdClose()
                adOffer.onCloseTracked(true)
                rewardAd?.destroy()
                rewardAd = null
                finish()
            }

            override fun onAdImageClicked() {
                // Every tap is handled, but onAdClick is reported only for the offer's first
                // click.
                SspAdClickHelper.onClick(this@SspRewardActivity, adOffer)
                if (adOffer.setClicked()) {
                    rewardAd?.eventListener?.onAdClick()
                }
            }
        })
        // Added last, so it covers the video.
        root.addView(endCard, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun onDestroy() {
        // Cleared before the callbacks run, so nothing can close the same ad twice.
        val ad = rewardAd
        rewardAd = null
        ad?.eventListener?.onAdClose()
        ad?.destroy()
        super.onDestroy()
    }

    override fun reportImpress() {
        // The video view is the view passed along with the impression.
        if (adOffer.setImpressioned(videoView, false)) {
            rewardAd?.eventListener?.onAdDisplay()
        }
    }

    override fun getVideoDisplayProgressMills(): Int = videoView.videoDisplayProgressMills

    companion object {
        const val PLACEMENT_ID_KEY = "ssp_reward_placement_id_key"

        /** Ads on their way to the screen, by placement id; each is taken once. */
        val ads = HashMap<String?, SspRewardAd>()
    }
}
