/*
 * Shows a cached interstitial ad full-screen and forwards its click, close and impression events
 * to the ad's listener. The offer's ad type picks either a video dialog or an image dialog.
 * Creation reads a placement id from the launching intent and gets the ad from
 * SspInterstitialAdCacheHelper; it finishes at once if the id is blank or the ad or its offer is
 * absent. Once a dialog is built, a TrackView added to the window's decor view calls back into
 * this activity to report impressions and to read video progress.
 */
package org.lorvaria.ssplib

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import org.lorvaria.ssplib.util.Util

class SspInterstitialActivity : Activity(), TrackView.ImpressMonitor {

    private lateinit var mContext: Context
    private var sspInterstitialAd: SspInterstitialAd? = null
    private lateinit var mSspAdOffer: SspAdOffer
    private var mTrackView: TrackView? = null
    private var videoDialog: InterstitialVideoDialog? = null
    /**
     * Root view of whichever dialog is shown. Both branches assign it before the TrackView is
     * created, and impression reporting measures it.
     */
    private lateinit var mainDialogView: ViewGroup
    /**
     * Assigned only for image ads, where touch coordinates are recorded from it.
     */
    private lateinit var mDialogImageView: View

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = applicationContext
        initData()
    }

    private fun initData() {
        val placementId = intent.getStringExtra("ssp_interstitial_placement_id_key")
        // The return after finish() matters because mSspAdOffer is lateinit, and rendering without
        // it would throw UninitializedPropertyAccessException.
        if (placementId == null || placementId.isBlank()) {
            if (DEBUG) Log.d("SspLibAA", ": placementId is empty,please check")
            finish()
            return
        }
        sspInterstitialAd = SspInterstitialAdCacheHelper.INSTANCE.getAd(placementId)
        try {
            // Throwing on a null ad or a null offer sends both cases into the same
            // finish-and-return path.
            mSspAdOffer = sspInterstitialAd?.mSspAdOffer ?: throw NullPointerException()
        } catch (e: Exception) {
            finish()
            return
        }
        renderAdWithType()
    }

    private fun renderAdWithType() {
        if (mSspAdOffer.getAdType() == SspAdConstants.AD_TYPE.INTERSTITIAL_VIDEO) {
            videoDialog = InterstitialVideoDialog(R.style.interstitial_video_dialog, this, mSspAdOffer)
            mainDialogView = videoDialog?.findViewById<ViewGroup>(R.id.video_root_view)!!
            if (videoDialog != null) {
                videoDialog!!.setOnIEventListener(object : InterstitialDialog.IDialogEventListener {
                    override fun onAdClick() {
                        if (DEBUG) Log.d("SspLibAA", ":视频点击")
                        if (sspInterstitialAd != null && sspInterstitialAd!!.mEventListener != null) {
                            sspInterstitialAd!!.mEventListener!!.onClick()
                        }
                    }

                    // Order on close: dismiss the dialog, notify the listener, mark the close as
                    // tracked, destroy the ad, then end the activity.
                    override fun onAdClose() {
                        if (DEBUG) Log.d("SspLibAA", "插屏视频关闭: ")
                        videoDialog?.dismiss()
                        if (sspInterstitialAd != null && sspInterstitialAd!!.mEventListener != null) {
                            sspInterstitialAd!!.mEventListener!!.onClose()
                        }
                        mSspAdOffer.onCloseTracked(true)
                        sspInterstitialAd?.destroy()
                        finish()
                    }
                })
            }

            videoDialog?.show()
        } else {
            val imageDialog = InterstitialDialog(this,
                    R.style.interstitial_dialog, mSspAdOffer.getAdMainImageUrl())
            imageDialog.setOnICloseListener(object : InterstitialDialog.IDialogEventListener {
                override fun onAdClick() {
                    SspAdClickHelper.onClick(mContext, mSspAdOffer)
                    // Records the current time in milliseconds and the device IP as macro values
                    // on the offer at click time.
                    mSspAdOffer.setMacroVideo(System.currentTimeMillis().toString(), Util.getIp(), "1")
                    // The listener's onClick fires only when setClicked() returns true, so the
                    // offer decides whether this tap counts as a reported click.
                    if (mSspAdOffer.setClicked()) {
                        if (sspInterstitialAd != null && sspInterstitialAd!!.mEventListener != null) {
                            sspInterstitialAd!!.mEventListener!!.onClick()
                        }
                    }
                }

                override fun onAdClose() {
                    if (DEBUG) Log.d("SspLibAA", "插屏图片关闭: ")
                    imageDialog.dismiss()
                    if (sspInterstitialAd != null && sspInterstitialAd!!.mEventListener != null) {
                        sspInterstitialAd!!.mEventListener!!.onClose()
                    }
                    mSspAdOffer.onCloseTracked(true)
                    sspInterstitialAd?.destroy()
                    finish()
                }
            })
            imageDialog.show()
            mainDialogView = imageDialog.findViewById(R.id.main_dialog)
            mDialogImageView = imageDialog.findViewById(R.id.interstitial_main_image)
            // Returns false so the touch is not consumed and the image's own click handling still
            // runs after the coordinates are stored.
            mDialogImageView.setOnTouchListener { _, event ->
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (DEBUG) Log.d("SspLibAA", "SspInterstitialAd -> ACTION_DOWN getRawX = ${event.rawX.toInt()}")
                        if (DEBUG) Log.d("SspLibAA", "SspInterstitialAd -> ACTION_DOWN getRawY = ${event.rawY.toInt()}")
                        downEventMacro(event)
                    }
                    MotionEvent.ACTION_UP -> {
                        if (DEBUG) Log.d("SspLibAA", "SspInterstitialAd -> ACTION_UP getRawX = ${event.rawX.toInt()}")
                        if (DEBUG) Log.d("SspLibAA", "SspInterstitialAd -> ACTION_DOWN getRawY = ${event.rawY.toInt()}")
                        upEventMacro(event);
                    }
                }
                false
            }
        }
        // The null check keeps this to one TrackView per activity instance.
        if (mTrackView == null) {
            mTrackView = TrackView(this, mainDialogView, mSspAdOffer)
            mTrackView!!.setImpressMonitor(this)
            (this.window.decorView as ViewGroup).addView(mTrackView)
        }
    }

    private fun downEventMacro(event: MotionEvent?) {
        // View-relative x/y and screen rawX/rawY are stored as strings; a null event would store
        // the text "null" for each.
        mSspAdOffer.setMacroTouchDownEvent(event?.x.toString(), event?.y.toString(), event?.rawX.toString(), event?.rawY.toString())
    }

    private fun upEventMacro(event: MotionEvent?) {
        mSspAdOffer.setMacroTouchUpEvent(event?.x.toString(), event?.y.toString(), event?.rawX.toString(), event?.rawY.toString())
    }

    override fun reportImpress() {
        // The listener's onImpression fires only when setImpressioned() accepts the impression for
        // mainDialogView.
        if (mSspAdOffer.setImpressioned(mainDialogView, false)) {
            if (sspInterstitialAd != null && sspInterstitialAd!!.mEventListener != null) {
                sspInterstitialAd!!.mEventListener!!.onImpression()
            }
            if (DEBUG) Log.d("SspLibAA", "reportImpress: ")
        }
    }

    override fun getVideoDisplayProgressMills(): Int {
        // Image ads never create videoDialog, so TrackView always sees 0 progress for them.
        return if (videoDialog != null) videoDialog!!.getVideoProgressMills() else 0
    }
}
