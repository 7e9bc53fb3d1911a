/*
 * Plays a rewarded ad video inside a FrameLayout, with a placeholder image over it, a circular
 * progress ring, mute and unmute icons, and tracking calls on the ad offer. The host builds the
 * view, which wires all listeners in init, then calls initData with the offer and then startVideo;
 * mAdOffer is lateinit, so touches, focus gain or startVideo before initData will throw. Once
 * playback starts, mHandler runs two self-rescheduling loops: one hides the placeholder as soon as
 * the video is playing, and one moves the ring and fires the quarter tracking events. Completion
 * and playback errors both end in onComplete. One-shot boolean flags stop each tracking URL from
 * firing more than once per view instance.
 */
package org.lorvaria.ssplib

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.VideoView
import org.lorvaria.ssplib.util.Util

internal class RewardVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    /**
     * inflate is given this view as its root, so it attaches the layout's children here and
     * returns this view itself.
     */
    private lateinit var mainView: View

    private var isVideoPrepared = false

    /**
     * Set only in the prepared callback and null until then, which is why both volume setters
     * check it first.
     */
    private var mediaPlayer: MediaPlayer? = null

    private var videoListener: OnVideoListener? = null

    /**
     * Must be set by initData before startVideo, any touch, or a focus gain that restarts
     * playback; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdOffer: SspAdOffer
    /**
     * Set as the last step of onComplete. startPlay reads it to choose replay over start tracking,
     * and focus gain reads it so a finished video is not restarted.
     */
    private var isComplete = false
    /**
     * These four flags and videoPausePlayed, like isVideoStartPlayed, are never reset, so each
     * matching tracking URL is hit at most once for the lifetime of this view.
     */
    private var video25ProgressPlayed = false
    private var video50ProgressPlayed = false
    private var video75ProgressPlayed = false
    private var video100ProgressPlayed = false
    private var videoPausePlayed = false
    private var isVideoStartPlayed = false
    /**
     * These gate the quarter, half and three-quarter listener callbacks in the progress loop. They
     * are separate from the tracking flags, but nothing here resets them either.
     */
    private var oneQuarter = true
    private var half = true
    private var threeQuarter = true

    private var mRewardVideoListener: IRewardVideoListener? = null

    /**
     * onVideoComplete comes from onComplete, which also runs on a playback error, so it does not
     * prove the video played to its end.
     */
    interface IRewardVideoListener {
        fun onAdVideoReady()

        fun onVideoComplete()

        fun onAdVideoClicked()
    }

    init {
        initUI()
    }

    private fun initUI() {
        mainView = LayoutInflater.from(context).inflate(R.layout.reward_video_view, this)

        val centerPlayBtn = findViewById<ImageView>(R.id.center_play_button)
        centerPlayBtn.visibility = View.GONE

        // Records the down and up coordinates on the offer so later click tracking can use them;
        // touches on any other part of the view are not recorded.
        findViewById<View>(R.id.video_main).setOnTouchListener { v, event ->

            if (DEBUG) {
                Log.d(TAG, ": onTouch")
            }
            // A null event matches neither branch, so nothing is recorded.
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (DEBUG) {
                        Log.d("SspLibAA", "MediaView -> ACTION_DOWN getRawX = " + event.rawX.toInt())
                        Log.d("SspLibAA", "MediaView -> ACTION_DOWN getRawY = " + event.rawY.toInt())
                    }
                    downEventMacro(event)
                }
                MotionEvent.ACTION_UP -> {
                    if (DEBUG) {
                        Log.d("SspLibAA", "MediaView -> ACTION_UP getRawX = " + event.rawX.toInt())
                        Log.d("SspLibAA", "MediaView -> ACTION_DOWN getRawY = " + event.rawY.toInt())
                    }
                    upEventMacro(event)
                }
            }

            /**
             * 返回false才会触发OnClick事件
             */
            false
        }
        // After completion isPlaying stays false, so the status poll would keep rescheduling
        // itself forever; removing it here ends that loop.
        findViewById<VideoView>(R.id.video_view).setOnCompletionListener { mediaPlayer ->
            if (DEBUG) Log.d(TAG, ": onCompletion")
            onComplete()
            if (mHandler.hasMessages(MSG_CHECK_VIDEO_STATUS)) {
                mHandler.removeMessages(MSG_CHECK_VIDEO_STATUS)
            }
        }
        // Each prepare turns sound back on, sets the ring's maximum to the duration in
        // milliseconds, and hides the placeholder 200 ms later unless playback already finished.
        findViewById<VideoView>(R.id.video_view).setOnPreparedListener { mp ->
            mediaPlayer = mp
            setVolumeVoiced()
            val videoView = findViewById<VideoView>(R.id.video_view)
            initProgress(videoView.duration)
            if (DEBUG) {
                Log.d(TAG, "setOnPreparedListener: ");
            }
            isVideoPrepared = true
            if (!isComplete) {
                delayImageGone()
            }
        }

        // An error is handled as a completion. Returning true marks the error as handled, so
        // VideoView shows no error dialog of its own and does not call the completion listener as
        // well.
        findViewById<VideoView>(R.id.video_view)
                .setOnErrorListener(MediaPlayer.OnErrorListener { mediaPlayer, i, i2 ->
                    if (DEBUG) Log.d(TAG, "video play error: ");
                    onComplete()
                    mHandler.removeMessages(MSG_CHECK_VIDEO_STATUS)
                    true
                })
        // The voiced icon shows while sound is on and mutes when tapped; the mute icon does the
        // reverse, and each setter swaps which of the two is visible.
        findViewById<ImageView>(R.id.video_volume_voiced).setOnClickListener { setVolumeMute() }
        findViewById<ImageView>(R.id.video_volume_mute).setOnClickListener { setVolumeVoiced() }
    }

    /**
     * Any exception is swallowed. If it is thrown before the visibility lines, the icons keep
     * their old state.
     */
    private fun setVolumeMute() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer!!.setVolume(0f, 0f)
            }
            findViewById<ImageView>(R.id.video_volume_voiced).visibility = View.GONE
            findViewById<ImageView>(R.id.video_volume_mute).visibility = View.VISIBLE
        } catch (ignored: Exception) {
        }
    }

    private fun setVolumeVoiced() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer!!.setVolume(1f, 1f)
            }
            findViewById<ImageView>(R.id.video_volume_voiced).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.video_volume_mute).visibility = View.GONE
        } catch (e: Exception) {
        }
    }

    /**
     * The root click counts as an ad click only when SspProp allows it for this placement. The
     * video frame is sized here as well, so this must run before startVideo.
     */
    fun initData(sspAdOffer: SspAdOffer) {
        mAdOffer = sspAdOffer
        findViewById<View>(R.id.video_root_view).setOnClickListener(OnClickListener {
            if (SspProp.isRewardClickTrackWithVideo(mAdOffer.adPlacementId)) {
                dealClickEvent()
            }
        })
        initVideoSize()
    }

    /**
     * The click is handed to SspAdClickHelper first and the offer is marked clicked before any
     * listener is told.
     */
    private fun dealClickEvent() {
        SspAdClickHelper.onClick(context, mAdOffer)
        mAdOffer.setClicked()
        videoListener?.onVideoClick()

        mRewardVideoListener?.onAdVideoClicked()
    }

    /**
     * Gaining focus shows the placeholder again and restarts playback if it is unfinished and
     * stopped. startPlay re-arms the status poll, which hides the placeholder once the video
     * plays. Losing focus pauses playback.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (DEBUG) {
            Log.d(TAG, "onWindowFocusChanged: hasWindowFocus = $hasWindowFocus")
        }
        if (hasWindowFocus) {
            placeHolderImpress()
            if (!isComplete && !findViewById<VideoView>(R.id.video_view).isPlaying) {
                startPlay()
                if (DEBUG) {
                    Log.d(TAG, "onWindowFocusChanged: 之前视频未播放完成，需要重新播放视频")
                }
            }
        } else {
            if (findViewById<VideoView>(R.id.video_view).isPlaying) {
                pausePlay()
            }
            if (DEBUG) {
                Log.d(TAG, "onWindowFocusChanged: 失去焦点，暂停视频播放")
            }
        }
    }

    /**
     * Fits the video frame inside the screen without changing its aspect ratio. For example, a
     * 1280x720 video on a 1080x1920 screen has the wider ratio (1.78 against 0.5625), so height
     * becomes 1080/1280*720 = 607 and the frame is 1080x607. If either video dimension is 0, the
     * frame fills the whole screen.
     */
    private fun initVideoSize() {
        Util.getDisplayMetrics(context)
        val mWidth = mAdOffer.videoWidth
        val mHeight = mAdOffer.videoHeight
        var windowWidth = Util.widthPixels
        var windowHeight = Util.heightPixels
        // fit the video into the screen while keeping its aspect ratio
        if (mWidth != 0 && mHeight != 0) {
            if (mWidth.toFloat() / mHeight > windowWidth.toFloat() / windowHeight) {
                windowHeight = (windowWidth.toFloat() / mWidth * mHeight).toInt()
            } else {
                windowWidth = (windowHeight.toFloat() / mHeight * mWidth).toInt()
            }
        }
        val layoutParams = RelativeLayout.LayoutParams(windowWidth, windowHeight)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        findViewById<FrameLayout>(R.id.video_main).layoutParams = layoutParams
    }

    /**
     * Stops the progress loop so no quarter checks run while paused; the pause URL is tracked only
     * on the first pause.
     */
    private fun pausePlay() {
        findViewById<VideoView>(R.id.video_view).pause()
        videoListener?.onVideoPause()

        if (!videoPausePlayed) {
            videoPausePlayed = true
            SspAdTrack.doTrackVideoPlayProgress(mAdOffer, mAdOffer.urlVTPause)
        }

        if (mHandler.hasMessages(UPDATE_PLAY_TIME)) {
            mHandler.removeMessages(UPDATE_PLAY_TIME)
        }

    }

    /**
     * The status poll is armed before start() so the placeholder is hidden once playback really
     * begins. The ring is reset to 0 and the first progress tick is sent right away, then again
     * every second.
     */
    private fun startPlay() {
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_VIDEO_STATUS, CHECK_VIDEO_STATUS_MILLS.toLong())
        if (isComplete) {
            videoListener?.onVideoReplay()
        } else {
            setVideoStartTrack()
        }
        restartResetViewStatus()
        findViewById<VideoView>(R.id.video_view).start()
        mHandler.sendEmptyMessage(UPDATE_PLAY_TIME)
        videoListener?.onVideoStart()
    }

    /**
     * With a null event, each `?.` yields null and toString() gives the string "null".
     */
    private fun upEventMacro(event: MotionEvent?) {
        mAdOffer.setMacroTouchUpEvent(event?.x.toString(), event?.y.toString(), event?.rawX.toString(), event?.rawY.toString())
    }

    private fun downEventMacro(event: MotionEvent?) {
        mAdOffer.setMacroTouchDownEvent(event?.x.toString(), event?.y.toString(), event?.rawX.toString(), event?.rawY.toString())
    }

    /**
     * The start URL is tracked with the current time, the IP and a progress of "0" seconds.
     */
    private fun setVideoStartTrack() {
        if (!isVideoStartPlayed) {
            isVideoStartPlayed = true
            mAdOffer.setMacroVideo(System.currentTimeMillis().toString(), Util.getIp(), 0.toString())
            SspAdTrack.doTrackVideoPlayProgress(mAdOffer, mAdOffer.urlVTPlayStart)

            mAdOffer.onVideoStart("OK")
        }
    }

    /**
     * Shows the placeholder over the last frame and fills the ring to the full duration. The
     * complete URL is tracked once, with the duration in whole seconds (15 500 ms gives "15").
     * isComplete is set last, so listeners called here still see it as false.
     */
    private fun onComplete() {
        findViewById<ImageView>(R.id.image_view).visibility = View.VISIBLE
        if (!video100ProgressPlayed) {
            video100ProgressPlayed = true
            mAdOffer.setMacroVideo(System.currentTimeMillis().toString(), Util.getIp(), (findViewById<VideoView>(R.id.video_view).duration / 1000).toString())
            SspAdTrack.doTrackVideoPlayProgress(mAdOffer, mAdOffer.urlVTPlayComplete)
        }
        updateProgress(findViewById<VideoView>(R.id.video_view).duration)
        videoListener?.onVideoComplete()

        if (mHandler.hasMessages(UPDATE_PLAY_TIME)) {
            mHandler.removeMessages(UPDATE_PLAY_TIME)
        }
        mRewardVideoListener?.onVideoComplete()
        isComplete = true
    }

    private fun restartResetViewStatus() {
        updateProgress(0)
    }

    private fun placeHolderImpress() {
        findViewById<ImageView>(R.id.image_view).visibility = View.VISIBLE
    }

    /**
     * Current playback position in milliseconds, read straight from the VideoView.
     */
    val videoDisplayProgressMills: Int
        get() {
            return findViewById<VideoView>(R.id.video_view).currentPosition
        }

    fun setOnVideoPlayListener(listener: IRewardVideoListener) {
        this.mRewardVideoListener = listener
    }

    private fun updateProgress(progress: Int) {
        findViewById<CircularRingView>(R.id.video_play_progress).onProgressUpdate(progress, true)
    }

    private fun initProgress(maxProgress: Int) {
        findViewById<CircularRingView>(R.id.video_play_progress).setMaxProgress(maxProgress)
    }

    /**
     * The offer's main image URL is used as the video source. The surface is given the parent's
     * size as it stands at call time. The placeholder frame is then loaded in the background while
     * playback starts.
     */
    fun startVideo() {
        findViewById<VideoView>(R.id.video_view).setVideoPath(mAdOffer.adMainImageUrl)
        placeHolderImpress()
        val threadGroup = findViewById<VideoView>(R.id.video_view).parent as ViewGroup
        findViewById<VideoView>(R.id.video_view).holder.setFixedSize(threadGroup.width, threadGroup.height)
        resetImpressType()

        // 播放视频
        startPlay()
    }

    /**
     * Loads the first frame as the placeholder on a worker thread, since remote sources may be
     * slow. onAdVideoReady fires only if frame extraction did not throw. The retriever is always
     * released.
     */
    private fun resetImpressType() {
        Thread {
            val mediaMetadataRetriever = MediaMetadataRetriever()
            try {
                mediaMetadataRetriever.setDataSource(mAdOffer.adMainImageUrl, HashMap<String, String>())
                val img = mediaMetadataRetriever.frameAtTime
                // The bitmap is set through post because views may only be changed on the UI
                // thread.
                post {
                    findViewById<ImageView>(R.id.image_view).setImageBitmap(img)
                    mRewardVideoListener?.onAdVideoReady()
                }
            } catch (ignored: Exception) {
            } finally {
                mediaMetadataRetriever.release()
            }
        }.start()
    }

    /**
     * This property is initialized after the init block, so it is still null while initUI runs;
     * only the listener lambdas there use it, and they run later. With no Looper argument, the
     * handler binds to the looper of the thread that builds the view.
     */
    private val mHandler = Handler(Handler.Callback { msg ->
        when (msg.what) {
            MSG_CHECK_VIDEO_STATUS -> {
                if (findViewById<VideoView>(R.id.video_view).isPlaying) {
                    delayImageGone()
                } else {
                    // 继续延时轮询
                    val message = msg.target
                    message.sendEmptyMessageDelayed(MSG_CHECK_VIDEO_STATUS, CHECK_VIDEO_STATUS_MILLS.toLong())
                }
                if (DEBUG) {
                    Log.d(TAG, ": MSG_CHECK_VIDEO_STATUS")
                }
            }
            UPDATE_PLAY_TIME -> {
                // Example: at 5 500 ms of a 20 000 ms video, the ratio is 0.275, so the quarter
                // branch runs and "5" is recorded as seconds. Ratios of 1 or more fire nothing
                // here, because the end is handled by onComplete.
                val progressMills = videoDisplayProgressMills
                val currentPercent = progressMills.toDouble() / findViewById<VideoView>(R.id.video_view).duration.toDouble()
                updateProgress(progressMills)
                if (currentPercent >= 0.25 && currentPercent < 0.5 && oneQuarter) {
                    videoListener?.onVideoOneQuarter()

                    if (!video25ProgressPlayed) {
                        video25ProgressPlayed = true
                        mAdOffer.setMacroVideo(System.currentTimeMillis().toString(), Util.getIp(), (progressMills / 1000).toString())
                        SspAdTrack.doTrackVideoPlayProgress(mAdOffer, mAdOffer.urlVTPlayOneQuarter)
                    }
                    oneQuarter = false
                } else if (currentPercent >= 0.5 && currentPercent < 0.75 && half) {
                    videoListener?.onVideoMiddle()

                    if (!video50ProgressPlayed) {
                        video50ProgressPlayed = true
                        mAdOffer.setMacroVideo(System.currentTimeMillis().toString(), Util.getIp(), (progressMills / 1000).toString())
                        SspAdTrack.doTrackVideoPlayProgress(mAdOffer, mAdOffer.urlVTPlayHalf)
                    }
                    half = false
                } else if (currentPercent >= 0.75 && currentPercent < 1 && threeQuarter) {
                    videoListener?.onVideoThreeQuarter()
                    if (!video75ProgressPlayed) {
                        video75ProgressPlayed = true
                        mAdOffer.setMacroVideo(System.currentTimeMillis().toString(), Util.getIp(), (progressMills / 1000).toString())
                        SspAdTrack.doTrackVideoPlayProgress(mAdOffer, mAdOffer.urlVTPlayThreeQuarter)
                    }

                    threeQuarter = false
                }
                if (DEBUG) {
                    Log.d(TAG, "currentPercent =: $currentPercent")
                }
                // Reschedules itself every second until pausePlay, onComplete or detach removes
                // the message.
                msg.target.sendEmptyMessageDelayed(UPDATE_PLAY_TIME, 1000)
            }
        }
        // Returning false lets the Handler's own handleMessage run too, which does nothing here.
        false
    })

    override fun onDetachedFromWindow() {
        // Drops both pending loops so neither touches the view after it leaves the window. The
        // delayed runnable from delayImageGone is posted to the view, not to this handler, so it
        // is not removed here.
        mHandler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    private fun delayImageGone() {
        // Hides the placeholder after a 200 ms delay.
        this.postDelayed({ findViewById<ImageView>(R.id.image_view).visibility = View.GONE }, 200)
    }

    companion object {
        const val TAG = "RewardVideoView"

        /**
         * Message ids 1 (status poll, every 500 ms) and 0 (progress tick, every 1000 ms) must stay
         * distinct, because removeMessages and hasMessages match on them.
         */
        private const val MSG_CHECK_VIDEO_STATUS = 0x01
        private const val CHECK_VIDEO_STATUS_MILLS = 500
        private const val UPDATE_PLAY_TIME = 0
    }
}
