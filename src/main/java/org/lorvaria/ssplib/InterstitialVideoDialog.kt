/*
 * Builds a full-screen dialog around InterstitialFullVideoView, with a progress ring at the top
 * start and a close button at the top end, both 36 dp square. The video's play listener drives the
 * ring: first its maximum, then each progress value. One caller listener serves two places: the
 * dialog's dismiss listener reports onAdClose through it, and setOnIEventListener also hands it to
 * the video view. A dismissal before a listener is set reports nothing. show displays the window
 * first and only then starts playback.
 */
package org.lorvaria.ssplib

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * Full-screen dialog of a video interstitial: the video (a tap on it is the ad click), its progress
 * ring and a close button. Every dismissal reports onAdClose, as the image dialog does.
 */
class InterstitialVideoDialog(themeRes: Int, activity: Activity, adOffer: SspAdOffer) : Dialog(activity, themeRes) {
    /**
     * Built from the offer together with the dialog and kept for its lifetime; show starts it and
     * getVideoProgressMills reads from it.
     */
    private val videoView = InterstitialFullVideoView(activity, adOffer)
    /**
     * Stays null until setOnIEventListener runs.
     */
    private var eventListener: InterstitialDialog.IDialogEventListener? = null

    init {
        val root = FrameLayout(activity)
        root.id = R.id.video_root_view
        root.addView(videoView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val ring = CircularRingView(activity)
        // One size serves both the ring and the close button, so the two corners match.
        val side = org.lorvaria.ssplib.util.Util.dip2px(activity, 36f)
        root.addView(ring, FrameLayout.LayoutParams(side, side, Gravity.TOP or Gravity.START))
        val close = ImageView(activity)
        close.id = R.id.interstitial_close
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        root.addView(close, FrameLayout.LayoutParams(side, side, Gravity.TOP or Gravity.END))
        setContentView(root)
        // The window itself must be stretched as well; the content's MATCH_PARENT alone does not
        // make a dialog window fill the screen.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Outside touches do nothing, so the dialog closes only through the close button, the back
        // key or a dismiss call.
        setCanceledOnTouchOutside(false)
        videoView.setOnVideoPlayListener(object : InterstitialFullVideoView.OnVideoPlayListener {
            override fun onProgressMax(max: Int) = ring.setMaxProgress(max)
            override fun onProgressUpdate(progress: Int) = ring.onProgressUpdate(progress, true)
            // Volume changes need no change on screen here.
            override fun onVolumeVoice(voiced: Boolean) {}
        })
        // The video view decides how a tap becomes an ad click.
        videoView.setOnClickListener { videoView.dealClickEvent() }
        close.setOnClickListener { dismiss() }
        // Every way of closing ends here, so onAdClose is reported once for each dismissal.
        setOnDismissListener { eventListener?.onAdClose() }
    }

    fun setOnIEventListener(listener: InterstitialDialog.IDialogEventListener) {
        eventListener = listener
        // The video view gets the same listener, so its own ad events reach the caller as well.
        videoView.setOnIEventListener(listener)
    }

    fun getVideoProgressMills(): Int = videoView.getVideoDisplayProgressMills()

    override fun show() {
        super.show()
        // Playback starts only after the window is showing.
        videoView.startVideo()
    }
}
