/*
 * Plays an ad offer's video in an inflated layout and keeps a placeholder image over it until
 * playback really starts. It reports start, pause, quarter, half, three-quarter and completion
 * through SspAdTrack and two optional listeners. startVideo sets the path, shows the placeholder,
 * decodes a frame on a worker thread and calls startPlay. startPlay drives two self-repeating
 * messages on one Handler. The shared isComplete flag turns later starts into replays and limits
 * tracking, and window focus changes pause and resume playback.
 */
package org.lorvaria.ssplib

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView

import java.util.HashMap

import org.lorvaria.ssplib.util.Util

class InterstitialFullVideoView : FrameLayout {

    /**
     * Passes the lift point's view and screen coordinates to the offer as strings; a null event
     * turns each value into the text "null", because the safe call yields null before toString.
     */
    private fun upEventMacro(motionEvent: MotionEvent?) {
        mAdOffer.setMacroTouchUpEvent(motionEvent?.x.toString(), motionEvent?.y.toString(),
                motionEvent?.rawX.toString(), motionEvent?.rawY.toString())
    }

    private fun downEventMacro(motionEvent: MotionEvent?) {
        mAdOffer.setMacroTouchDownEvent(motionEvent?.x.toString(), motionEvent?.y.toString(),
                motionEvent?.rawX.toString(), motionEvent?.rawY.toString())
    }

    /**
     * Runs on a worker thread because MediaMetadataRetriever may read the video over the network,
     * then hands the bitmap back with post since views may only change on the UI thread. Failures
     * are swallowed and leave the placeholder unchanged, and finally releases the retriever on
     * both paths.
     */
    private fun resetImpressType() {
        Thread {
            val mediaMetadataRetriever = MediaMetadataRetriever()
            try {
                mediaMetadataRetriever.setDataSource(this.mAdOffer.adMainImageUrl, HashMap())
                val bitmap = mediaMetadataRetriever.frameAtTime
                post { findViewById<ImageView>(R.id.image_view).setImageBitmap(bitmap) }
            } catch (e: Exception) {
            } finally {
                mediaMetadataRetriever.release()
            }
        }.start()
    }

    /**
     * Uses alpha rather than visibility, so the hidden play button still takes taps and can pause
     * the video.
     */
    private fun restartResetViewStatus() {
        onVideoProgressVolumeListener?.onProgressUpdate(0)
        findViewById<ImageView>(R.id.center_play_button).alpha = 0f
    }

    /**
     * Reads comma-separated "id:millis" entries and returns the number from the first entry whose
     * text contains the placement id. For example, "a:300,b:500" with placement id "b" returns
     * 500. A value of "0", a missing match or an entry without exactly one colon gives 0, and a
     * non-numeric number makes toLong throw.
     */
    private fun getCloudDelayImpressTrackTime(): Long {
        val delayTrackTime = SspProp.getMediaViewStartPlayImpressTimeWithId
        if (TextUtils.equals(delayTrackTime, "0")) {
            return 0L
        } else {
            val placementIds = delayTrackTime.split(",")
            for (placementId in placementIds) {
                if (placementId.contains(this.mAdOffer.adPlacementId)) {
                    val items = placementId.split(":")
                    if (items.size == 2) {
                        return items[1].toLong()
                    }
                }
            }
        }
        return 0L
    }

    private fun placeHolderImpress() {
        findViewById<ImageView>(R.id.image_view).visibility = View.VISIBLE
    }

    /**
     * Schedules the first status check, which hides the placeholder once the VideoView reports
     * playing. Until isComplete is set, each call records time, IP and position 0 as macros and
     * sends play-start tracking; after that it only reports a replay. UPDATE_PLAY_TIME is sent at
     * once to begin the one-second progress loop.
     */
    private fun startPlay() {
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_VIDEO_STATUS, CHECK_VIDEO_STATUS_MILLS.toLong())

        if (isComplete) {
            videoListener?.onVideoReplay()
        } else {
            mAdOffer.setMacroVideo(System.currentTimeMillis().toString(),
                    Util.getIp(), "0")
            SspAdTrack.doTrackVideoPlayProgress(this.mAdOffer, this.mAdOffer.urlVTPlayStart)
            this.mAdOffer.onVideoStart("OK")
        }

        restartResetViewStatus()

        findViewById<VideoView>(R.id.video_view).start()
        mHandler.sendEmptyMessage(UPDATE_PLAY_TIME)
        videoListener?.onVideoStart()
    }

    /**
     * Handles both normal completion and playback errors. Completion tracking is sent only on the
     * first completion, with the duration in whole seconds, so 15,400 ms reports 15. The progress
     * loop is stopped before isComplete is set, so later ticks cannot report milestones.
     */
    private fun onComplete() {
        findViewById<ImageView>(R.id.image_view).visibility = View.VISIBLE

        if (!isComplete) {
            mAdOffer.setMacroVideo(System.currentTimeMillis().toString(), Util.getIp(),
                    (findViewById<VideoView>(R.id.video_view).duration / 1000).toString())
            SspAdTrack.doTrackVideoPlayProgress(this.mAdOffer, this.mAdOffer.urlVTPlayComplete)

        }

        onVideoProgressVolumeListener?.onProgressUpdate(findViewById<VideoView>(R.id.video_view).duration)
        findViewById<ImageView>(R.id.center_play_button).alpha = 1f
        videoListener?.onVideoComplete()
        if (mHandler.hasMessages(UPDATE_PLAY_TIME)) { // 删除进度的计算
            mHandler.removeMessages(UPDATE_PLAY_TIME)
        }
        isComplete = true
    }

    /**
     * Stops the progress loop so no milestones are checked while paused. A pending status check
     * keeps polling every 500 ms and hides the placeholder once playback resumes.
     */
    private fun pausePlay() {
        findViewById<VideoView>(R.id.video_view).pause()

        videoListener?.onVideoPause()
        SspAdTrack.doTrackVideoPlayProgress(this.mAdOffer, this.mAdOffer.urlVTPause)
        findViewById<ImageView>(R.id.center_play_button).alpha = 1f
        if (mHandler.hasMessages(UPDATE_PLAY_TIME)) {
            mHandler.removeMessages(UPDATE_PLAY_TIME)
        }
    }

    /**
     * Both the prepared callback and the status check call this, so the hide can be queued more
     * than once.
     */
    private fun delayImageGone() {
        //0.2s后图片消失
        postDelayed({ findViewById<ImageView>(R.id.image_view).visibility = View.GONE }, 200L)
    }

    /**
     * Assigned once in the constructor. It supplies the video URL, placement id and tracking URLs,
     * and receives every macro value.
     */
    private val mAdOffer: SspAdOffer

    private var iDialogEventListener: InterstitialDialog.IDialogEventListener? = null

    /**
     * 视频进度控制接口
     */
    interface OnVideoPlayListener {
        /**
         * Receives the duration in milliseconds once the video is prepared.
         */
        fun onProgressMax(max: Int)
        /**
         * Receives positions in milliseconds: 0 on start, the current position on each tick and
         * the duration on completion.
         */
        fun onProgressUpdate(progress: Int)
        fun onVolumeVoice(voiced: Boolean)
    }

    private var onVideoProgressVolumeListener: OnVideoPlayListener? = null

    private lateinit var mainView: View

    private var videoListener: OnVideoListener? = null

    /**
     * Each milestone flag is cleared after it fires and nothing resets it, so each milestone fires
     * at most once per view, even across replays.
     */
    private var oneQuarter = true
    private var half = true
    private var threeQuarter = true
    /**
     * Created on the thread that builds the view, which must have a Looper. UPDATE_PLAY_TIME and
     * MSG_CHECK_VIDEO_STATUS each reschedule themselves, and only removeMessages ends them.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = Handler(Handler.Callback { msg ->
        when (msg.what) {
            UPDATE_PLAY_TIME -> {
                val currentPosition = findViewById<VideoView>(R.id.video_view).currentPosition
                // With a duration of 0, position 0 gives NaN and any later position gives
                // Infinity, so no milestone range matches.
                val currentPercent = currentPosition.toDouble() / findViewById<VideoView>(R.id.video_view).duration

                onVideoProgressVolumeListener?.onProgressUpdate(currentPosition)

                // The upper bounds mean a band skipped between ticks never fires later. For a
                // 2-second video, ticks at 0 and 1,000 ms give 0 and 0.5, so the quarter milestone
                // never fires.
                if (currentPercent >= 0.25 && currentPercent < 0.5 && oneQuarter) {
                    mAdOffer.setMacroVideo(System.currentTimeMillis().toString(),
                            Util.getIp(), (currentPosition / 1000).toString())
                    videoListener?.onVideoOneQuarter()
                    // The listener callback runs even after completion; only the network tracking
                    // is limited to the first playthrough.
                    if (!isComplete) {
                        SspAdTrack.doTrackVideoPlayProgress(this.mAdOffer,
                                this.mAdOffer.urlVTPlayOneQuarter)
                    }
                    oneQuarter = false
                } else if (currentPercent >= 0.5 && currentPercent < 0.75 && half) {
                    videoListener?.onVideoMiddle()

                    mAdOffer.setMacroVideo(System.currentTimeMillis().toString(),
                            Util.getIp(), (currentPosition / 1000).toString())
                    //播放一半连续追踪: 不再播放一半发送追踪数据
                    if (!isComplete) {
                        SspAdTrack.doTrackVideoPlayProgress(this.mAdOffer,
                                this.mAdOffer.urlVTPlayHalf)
                    }
                    half = false
                } else if (currentPercent >= 0.75 && currentPercent < 1.0 && threeQuarter) {
                    mAdOffer.setMacroVideo(System.currentTimeMillis().toString(),
                            Util.getIp(), (currentPosition / 1000).toString())
                    videoListener?.onVideoThreeQuarter()
                    if (!isComplete) {
                        SspAdTrack.doTrackVideoPlayProgress(this.mAdOffer,
                                this.mAdOffer.urlVTPlayThreeQuarter)
                    }
                    threeQuarter = false
                }

                if (DEBUG) {
                    Log.d(TAG, "currentPercent =: $currentPercent")
                }

                // Ticks once a second through the same handler until pausePlay or onComplete
                // removes the message.
                msg.target.sendEmptyMessageDelayed(UPDATE_PLAY_TIME, 1000L)
            }
            // Polls every 500 ms until the VideoView reports playing, then hides the placeholder
            // and stops polling.
            MSG_CHECK_VIDEO_STATUS -> {
                if (findViewById<VideoView>(R.id.video_view).isPlaying) {
                    delayImageGone()
                } else {
                    msg.target.sendEmptyMessageDelayed(MSG_CHECK_VIDEO_STATUS, 500)
                }
                if (DEBUG) {
                    Log.d(TAG, ": MSG_CHECK_VIDEO_STATUS")
                }
            }
        }
        // Returning false also lets Handler's own handleMessage run, which is the base no-op here.
        false
    })

    /**
     * Every constructor ends in the four-argument one, which assigns the offer before inflating.
     * No constructor takes only a Context and attributes, because an offer is required.
     */
    constructor(context: Context, offer: SspAdOffer) : this(context, offer, null)

    constructor(context: Context, offer: SspAdOffer, attrs: AttributeSet?) : this(context, offer, attrs, 0)

    constructor(context: Context, offer: SspAdOffer, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mAdOffer = offer
        initUI()
    }

    /**
     * 初始化View
     */
    private fun initUI() {
        // Passing this as the root attaches the layout to this FrameLayout, and inflate then
        // returns this view.
        mainView = inflate(context, R.layout.interstitial_video_player_layout, this)
        // Toggles on the VideoView's current state, so the same button both starts and pauses.
        this.findViewById<ImageView>(R.id.center_play_button).setOnClickListener {
            if (!this.findViewById<VideoView>(R.id.video_view).isPlaying) {
                startPlay()
            } else {
                pausePlay()
            }
        }

        // Returns false so touches still reach child views and click handling; only the down and
        // up coordinates are copied into the offer.
        findViewById<FrameLayout>(R.id.video_main).setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (DEBUG) {
                    Log.d(TAG, ": onTouch")
                }
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (DEBUG) {
                            Log.d("SspLibAA", "MediaView -> ACTION_DOWN getRawX = ${event.rawX.toInt()}")
                            Log.d("SspLibAA", "MediaView -> ACTION_DOWN getRawY = ${event.rawY.toInt()}")
                        }
                        downEventMacro(event)
                    }
                    MotionEvent.ACTION_UP -> {
                        if (DEBUG) {
                            Log.d("SspLibAA", "MediaView -> ACTION_UP getRawX = ${event.rawX.toInt()}")
                            Log.d("SspLibAA", "MediaView -> ACTION_DOWN getRawY = ${event.rawY.toInt()}")
                        }
                        upEventMacro(event)
                    }
                }
                return false
            }
        })

        // Also cancels the status-check poll, which would otherwise keep rescheduling after
        // playback ends.
        findViewById<VideoView>(R.id.video_view).setOnCompletionListener {
            if (DEBUG) {
                Log.d(TAG, ": onCompletion")
            }
            onComplete()
            if (mHandler.hasMessages(MSG_CHECK_VIDEO_STATUS)) {
                mHandler.removeMessages(MSG_CHECK_VIDEO_STATUS)
            }
        }
        // Stores the MediaPlayer so the volume methods can act; before this they do nothing. Each
        // preparation restores full volume and reports it as voiced. The placeholder is hidden
        // only on the first playthrough.
        findViewById<VideoView>(R.id.video_view).setOnPreparedListener { mediaPlayer ->
            this@InterstitialFullVideoView.mediaPlayer = mediaPlayer
            this@InterstitialFullVideoView.setVolumeVoiced()
            this@InterstitialFullVideoView.onVideoProgressVolumeListener?.onVolumeVoice(true)
            this@InterstitialFullVideoView.onVideoProgressVolumeListener?.onProgressMax(
                    findViewById<VideoView>(R.id.video_view).duration)

            if (DEBUG) {
                Log.d(TAG, "setOnPreparedListener: ")
            }

            if (!isComplete) {
                delayImageGone()
            }
        }
        // Treats an error as completion. Returning true marks the error as handled, so VideoView
        // neither shows its own dialog nor calls the completion listener.
        findViewById<VideoView>(R.id.video_view).setOnErrorListener { mediaPlayer, what, extra ->
            if (DEBUG) {
                Log.d(TAG, "video play error: ")
            }
            onComplete()
            mHandler.removeMessages(MSG_CHECK_VIDEO_STATUS)
            true
        }
    }

    /**
     * 视频展示进度的实时显示
     *
     * @return 毫秒值
     */
    fun getVideoDisplayProgressMills(): Int {
        return findViewById<VideoView>(R.id.video_view).currentPosition
    }

    /**
     * Must run after the parent is laid out, because the surface is fixed to the parent's current
     * width and height, which are 0 before layout.
     */
    fun startVideo() {
        this.findViewById<VideoView>(R.id.video_view).setVideoPath(mAdOffer.adMainImageUrl)
        placeHolderImpress()

        val videoParent: ViewGroup = findViewById<VideoView>(R.id.video_view).parent as ViewGroup
        findViewById<VideoView>(R.id.video_view).holder
                .setFixedSize(videoParent.width, videoParent.height)

        resetImpressType()
        startPlay()
    }

    /**
     * Regaining focus always shows the placeholder and restarts playback only if it is unfinished
     * and stopped. Losing focus pauses a playing video.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (DEBUG) {
            Log.d(TAG, "onWindowFocusChanged: hasWindowFocus = $hasWindowFocus")
        }
        if (hasWindowFocus) {
            //可以重新播放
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
     * Set by completion or error and never reset, so every later startPlay counts as a replay.
     */
    private var isComplete = false
    private var mediaPlayer: MediaPlayer? = null

    /**
     * 设置静音
     */
    fun setVolumeMute() {
        // Has no effect until the prepared callback has stored mediaPlayer.
        mediaPlayer?.setVolume(0f, 0f)
    }

    /**
     * 设置正常音量
     */
    fun setVolumeVoiced() {
        mediaPlayer?.setVolume(1f, 1f)
    }

    internal fun setOnIEventListener(iDialogEventListener: InterstitialDialog.IDialogEventListener?) {
        this.iDialogEventListener = iDialogEventListener
    }

    fun setOnVideoPlayListener(listener: OnVideoPlayListener) {
        onVideoProgressVolumeListener = listener
    }

    /**
     * The click helper runs on every call, but the video and dialog listeners are notified only
     * when setClicked returns true.
     */
    fun dealClickEvent() {
        SspAdClickHelper.onClick(context, mAdOffer)
        if (mAdOffer.setClicked()) {
            videoListener?.onVideoClick()
            iDialogEventListener?.onAdClick()
        }
    }

    companion object {
        /**
         * Used only for the first status check; later polls use a literal 500.
         */
        const val CHECK_VIDEO_STATUS_MILLS = 500
        /**
         * UPDATE_PLAY_TIME and MSG_CHECK_VIDEO_STATUS share one handler, so their values must
         * differ for removeMessages to stop only one loop.
         */
        const val UPDATE_PLAY_TIME = 0

        const val TAG = "InterstitialVideoView"

        const val MSG_CHECK_VIDEO_STATUS = 1
    }
}
