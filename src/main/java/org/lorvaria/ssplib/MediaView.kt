/*
 * A FrameLayout that plays an ad offer's video in an inflated template, runs its play, pause, mute
 * and seek-bar controls, and reports playback milestones to the offer's tracking URLs and to
 * listeners. startVideo sets the video path and sizes the surface to the parent. It then shows a
 * placeholder image and may start playback depending on displayType, while a background thread
 * loads a frame from the same URL into that placeholder. During playback a main-looper Handler
 * ticks once a second to refresh the time label and seek bar and to fire quarter, half and
 * three-quarter events. A separate 500 ms check hides the placeholder once the video really plays.
 * isComplete separates the first playback, whose start, milestones and completion are tracked,
 * from replays, and resumeOnFocus carries an interrupted playback across focus loss or detaching.
 */
package org.lorvaria.ssplib

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView

import java.util.Locale

import org.lorvaria.ssplib.net.ParamHelper
import org.lorvaria.ssplib.util.Util

/**
 * The layout is inflated in init, so every findViewById cast below relies on the ids of
 * native_video_player_layout being present with these view types; mAdOffer supplies the video URL,
 * macro values, tracking URLs and the clicked state.
 */
class MediaView @JvmOverloads constructor(context: Context, private val mAdOffer: SspAdOffer, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val MSG_UPDATE_PLAY_TIME = 0
        const val MSG_CHECK_VIDEO_STATUS = 1
        const val CHECK_VIDEO_STATUS_MILLS = 500
        const val TAG = "MediaView"
    }

    /**
     * Changed only by startVideo; values other than AUTO_DISPLAY and WIFI_AUTO_DISPLAY never start
     * playback automatically, leaving it to the play buttons.
     */
    var displayType: DisplayType = DisplayType.WIFI_AUTO_DISPLAY
        private set

    var videoListener: OnVideoListener? = null    // video 回调
    private var eventListener: INativeAdEventListener? = null      // other 回调。
    private lateinit var mainView: View
    /**
     * Set by onComplete, which also runs on a playback error, and never cleared, so every later
     * start is treated as a replay and skips start, milestone and completion tracking.
     */
    private var isComplete: Boolean = false
    /**
     * Set when focus loss or detaching interrupts active playback, and cleared on the next focus
     * gain whether or not playback resumes.
     */
    private var resumeOnFocus: Boolean = false
    /**
     * Captured in onPrepared; until then it is null, so the mute and voiced handlers only swap
     * icons without changing the volume.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * video displayed time progress
     * @return int mills
     */
    val videoDisplayProgressMills: Int
        get() {
            val videoView = findViewById<View>(R.id.video_view) as VideoView
            return videoView.currentPosition
        }

    /**
     * Runs on the main looper, so it may touch the views directly; both message loops are stopped
     * by removeMessages in onComplete, pausePlay, onError and onDetachedFromWindow.
     */
    private val mHandler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        if (msg.what == MSG_UPDATE_PLAY_TIME) {
            val videoView = findViewById<View>(R.id.video_view) as VideoView
            val mSeconds = videoView.currentPosition
            updateTimeFormat(findViewById<View>(R.id.video_currentTime) as TextView, mSeconds)
            // Fraction of the duration played, e.g. 3000 ms of a 12000 ms video gives 0.25, which
            // falls in the one-quarter band.
            val videoCurrentProgress = mSeconds.toDouble() / (findViewById<View>(R.id.video_view) as VideoView).duration
            val videoSeeBar = findViewById<View>(R.id.video_seekBar) as SeekBar
            // The seek bar's max is set to the duration in onPrepared, so progress is in
            // milliseconds, like currentPosition.
            videoSeeBar.progress = mSeconds

            // The bands do not overlap and each flag is cleared after it fires, so each milestone
            // fires at most once per view, replays included; a tick that skips a band misses it,
            // e.g. a 2000 ms video ticks at 0 and 1000 ms (0.5) and never reaches the quarter
            // band.
            if (videoCurrentProgress >= 0.25 && videoCurrentProgress < 0.5 && oneQuarter) {
                videoListener?.onVideoOneQuarter()
                if (!isComplete) {
                    // The macro is filled with the current time, the IP and the whole seconds
                    // played (3500 ms gives "3") just before the tracking call that uses it.
                    mAdOffer.setMacroVideo(System.currentTimeMillis().toString(), Util.getIp(), (mSeconds / 1000).toString())
                    SspAdTrack.doTrackVideoPlayProgress(mAdOffer, mAdOffer.urlVTPlayOneQuarter)
                }
                oneQuarter = false
            } else if (videoCurrentProgress >= 0.5 && videoCurrentProgress < 0.75 && half) {
                videoListener?.onVideoMiddle()
                if (!isComplete) {
                    mAdOffer.setMacroVideo(System.currentTimeMillis().toString(), Util.getIp(), (mSeconds / 1000).toString())
                    SspAdTrack.doTrackVideoPlayProgress(mAdOffer, mAdOffer.urlVTPlayHalf)
                }
                half = false
            } else if (videoCurrentProgress >= 0.75 && videoCurrentProgress < 1 && threeQuarter) {
                videoListener?.onVideoThreeQuarter()
                if (!isComplete) {
                    mAdOffer.setMacroVideo(System.currentTimeMillis().toString(), Util.getIp(), (mSeconds / 1000).toString())
                    SspAdTrack.doTrackVideoPlayProgress(mAdOffer, mAdOffer.urlVTPlayThreeQuarter)
                }
                threeQuarter = false
            }
            // Reschedules itself every second until onComplete, pausePlay or detaching from the
            // window removes pending
            // MSG_UPDATE_PLAY_TIME messages. Returning false lets the handler continue with its
            // own dispatch.
            msg.target.sendEmptyMessageDelayed(MSG_UPDATE_PLAY_TIME, 1000)
        } else if (msg.what == MSG_CHECK_VIDEO_STATUS) {
            // Status-check loop started by startPlay: it keeps polling every 500 ms until the
            // VideoView reports playing, then hides the placeholder once and stops.
            val videoView = findViewById<View>(R.id.video_view) as VideoView
            if (videoView.isPlaying) {
                delayImageGone()
            } else {
                msg.target.sendEmptyMessageDelayed(MSG_CHECK_VIDEO_STATUS, CHECK_VIDEO_STATUS_MILLS.toLong())
            }
            if (DEBUG) Log.d(TAG, ": MSG_CHECK_VIDEO_STATUS")
        }
        false
    })

    /**
     * Public milestone flags; resetting them to true makes the tick fire the matching milestone
     * again.
     */
    var oneQuarter = true
    var half = true
    var threeQuarter = true


    init {
        initUI()
    }

    /**
     * Shows the placeholder before any automatic start, so the image covers the video until
     * delayImageGone hides it.
     */
    private fun checkDisplayType() {
        placeHolderImpress()
        when (displayType) {   // only start video with display condition.
            DisplayType.AUTO_DISPLAY -> startPlay()
            // WIFI_AUTO_DISPLAY starts playback only when ParamHelper.getNetStatus returns "9";
            // otherwise the video waits for a tap.
            DisplayType.WIFI_AUTO_DISPLAY -> if (ParamHelper.getNetStatus(context) == "9") {
                startPlay()
            }
            else -> { }
        }
    }


    /**
     * Hides the placeholder 200 ms after the video is found playing or prepared, through the
     * view's own message queue, which the handler cleanup on detach does not clear.
     */
    private fun delayImageGone() {
        postDelayed({
            (findViewById<View>(R.id.image_view) as ImageView).visibility = GONE
        }, 200)
    }


    /**
     * Stores the touch-down coordinates on the offer; a null event would store the string "null"
     * for each value.
     */
    private fun downEventMacro(motionEvent: MotionEvent?) {
        mAdOffer.setMacroTouchDownEvent(motionEvent?.x.toString(), motionEvent?.y.toString(), motionEvent?.rawX.toString(), motionEvent?.rawY.toString())
    }

    private fun initUI() {
        mainView = inflate(context, R.layout.native_video_player_layout, this)
        (findViewById<View>(R.id.center_play_button) as ImageView).setOnClickListener(View.OnClickListener {
            if (!(findViewById<View>(R.id.video_view) as VideoView).isPlaying) {
                startPlay()
            } else {
                pausePlay()
            }
        })
        (findViewById<View>(R.id.controlbar_video_play_button) as ImageView).setOnClickListener(View.OnClickListener {
            if (!(findViewById<View>(R.id.video_view) as VideoView).isPlaying) {
                startPlay()
            }
        })
        (findViewById<View>(R.id.controlbar_video_pause_button) as ImageView).setOnClickListener(View.OnClickListener {
            if ((findViewById<View>(R.id.video_view) as VideoView).isPlaying) {
                pausePlay()
            }
        })
        (findViewById<View>(R.id.video_volume_voiced) as ImageView).setOnClickListener(View.OnClickListener {
            setVolumeMute()
            videoListener?.onVideoMute()
        })
        (findViewById<View>(R.id.video_volume_mute) as ImageView).setOnClickListener(View.OnClickListener {
            setVolumeVoiced()
            videoListener?.onVideoUnMute()
        })
        (findViewById<View>(R.id.video_main) as FrameLayout).setOnTouchListener(OnTouchListener { v, event ->
            if (DEBUG) Log.d(TAG, ": onTouch")
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (DEBUG) Log.d("SspLibAA", "MediaView -> ACTION_DOWN getRawX = ${(event.rawX.toInt())}")
                    if (DEBUG) Log.d("SspLibAA", "MediaView -> ACTION_DOWN getRawY = ${(event.rawY.toInt())}")
                    downEventMacro(event)
                }
                MotionEvent.ACTION_UP -> {
                    if (DEBUG) Log.d("SspLibAA", "MediaView -> ACTION_UP getRawX = ${(event.rawX.toInt())}")
                    if (DEBUG) Log.d("SspLibAA", "MediaView -> ACTION_DOWN getRawY = ${(event.rawY.toInt())}")
                    upEventMacro(event)
                }
            }
            false
        })

        (findViewById<View>(R.id.video_main) as FrameLayout).setOnClickListener(OnClickListener {
            if (DEBUG) Log.d(TAG, "setOnClickListener: ")
            // onClick runs on every tap, but the video and ad click callbacks fire only when
            // setClicked returns true.
            SspAdClickHelper.onClick(context, mAdOffer)
            if (mAdOffer.setClicked()) {
                videoListener?.onVideoClick()
                eventListener?.onClick()
            }
        })
        (findViewById<View>(R.id.video_view) as VideoView).setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mediaPlayer: MediaPlayer?) {
                if (DEBUG) Log.d(TAG, ": onCompletion")
                onComplete()
            }
        })
        (findViewById<View>(R.id.video_view) as VideoView).setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            // Every preparation resets the volume to full and shows the voiced icon, and sets the
            // end-time label and the seek bar range from the duration.
            override fun onPrepared(mp: MediaPlayer?) {
                mediaPlayer = mp
                setVolumeVoiced()
                updateTimeFormat(findViewById<View>(R.id.video_endTime) as TextView, (findViewById<View>(R.id.video_view) as VideoView).duration)
                (findViewById<View>(R.id.video_seekBar) as SeekBar).max = findViewById<VideoView>(R.id.video_view).duration
                if (!isComplete) {
                    delayImageGone()
                }
                if (DEBUG) Log.d(TAG, "setOnPreparedListener: prepared")
            }
        })
        (findViewById<View>(R.id.video_view) as VideoView).setOnErrorListener(object : MediaPlayer.OnErrorListener {
            // An error is handled as a completion: it fires the completion tracking if not yet
            // done, shows the replay controls and stops the status check; returning true marks the
            // error as handled, so the completion listener does not also run for it.
            override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                if (DEBUG) Log.d(TAG, "video play error: ")
                onComplete()
                if (mHandler.hasMessages(MSG_CHECK_VIDEO_STATUS)) {
                    mHandler.removeMessages(MSG_CHECK_VIDEO_STATUS)
                }
                return true
            }
        })
    }

    private fun onComplete() {
        if (!isComplete) {   // track completion only once
            // Completion is reported with the full duration in whole seconds, e.g. 15800 ms gives
            // "15".
            mAdOffer.setMacroVideo(System.currentTimeMillis().toString(), Util.getIp(), ((findViewById<View>(R.id.video_view) as VideoView).duration / 1000).toString())
            SspAdTrack.doTrackVideoPlayProgress(mAdOffer, mAdOffer.urlVTPlayComplete)
        }
        updateTimeFormat(findViewById<View>(R.id.video_currentTime) as TextView,
                (findViewById<View>(R.id.video_view) as VideoView).duration)
        (findViewById<View>(R.id.video_seekBar) as SeekBar).progress = (findViewById<View>(R.id.video_view) as VideoView).duration
        (findViewById<View>(R.id.center_play_button) as ImageView).alpha = 1f
        (findViewById<View>(R.id.controlbar_video_play_button) as ImageView).visibility = VISIBLE
        (findViewById<View>(R.id.controlbar_video_pause_button) as ImageView).visibility = GONE
        videoListener?.onVideoComplete()
        // Stops the one-second tick; isComplete is set last so the tracking check above sees the
        // state before this completion.
        if (mHandler.hasMessages(MSG_UPDATE_PLAY_TIME))
            mHandler.removeMessages(MSG_UPDATE_PLAY_TIME)
        isComplete = true
    }

    /**
     * Unlike start and milestones, the pause tracking URL fires on every pause, replays included.
     */
    private fun pausePlay() {
        (findViewById<View>(R.id.video_view) as VideoView).pause()
        videoListener?.onVideoPause()
        SspAdTrack.doTrackVideoPlayProgress(mAdOffer, mAdOffer.urlVTPause)
        (findViewById<View>(R.id.center_play_button) as ImageView).alpha = 1f
        (findViewById<View>(R.id.controlbar_video_pause_button) as ImageView).visibility = GONE
        (findViewById<View>(R.id.controlbar_video_play_button) as ImageView).visibility = VISIBLE
        if (mHandler.hasMessages(MSG_UPDATE_PLAY_TIME))
            mHandler.removeMessages(MSG_UPDATE_PLAY_TIME)
    }

    private fun placeHolderImpress() {
        findViewById<ImageView>(R.id.image_view).visibility = VISIBLE
    }

    /**
     * A frame of the video is fetched off the main thread and posted back to the ImageView; any
     * failure leaves the image unchanged, and the retriever is released in every case.
     */
    private fun resetImpressType() {
        Thread {
            val mmr = MediaMetadataRetriever()
            try {
                mmr.setDataSource(mAdOffer.adMainImageUrl, HashMap<String, String>())
                val bm = mmr.frameAtTime
                post { findViewById<ImageView>(R.id.image_view).setImageBitmap(bm) }
            } catch (e: Exception) {
            } finally {
                mmr.release()
            }
        }.start()
    }

    /**
     * Puts the controls in their playing state: seek bar at 0, center button fully transparent and
     * the pause button shown instead of play.
     */
    private fun restartResetViewStatus() {
        (findViewById<View>(R.id.video_seekBar) as SeekBar).visibility = VISIBLE
        (findViewById<View>(R.id.video_seekBar) as SeekBar).progress = 0
        (findViewById<View>(R.id.center_play_button) as ImageView).alpha = 0f
        (findViewById<View>(R.id.controlbar_video_play_button) as ImageView).visibility = GONE
        (findViewById<View>(R.id.controlbar_video_pause_button) as ImageView).visibility = VISIBLE
    }

    private fun setVolumeMute() {
        mediaPlayer?.setVolume(0f, 0f)
        (findViewById<View>(R.id.video_volume_mute) as ImageView).visibility = VISIBLE
        (findViewById<View>(R.id.video_volume_voiced) as ImageView).visibility = GONE
    }

    private fun setVolumeVoiced() {
        mediaPlayer?.setVolume(1f, 1f)
        (findViewById<View>(R.id.video_volume_voiced) as ImageView).visibility = VISIBLE
        (findViewById<View>(R.id.video_volume_mute) as ImageView).visibility = GONE
    }

    /**
     * The status check is scheduled before start so the placeholder hides only once playback is
     * really underway; start tracking and onVideoStart on the offer happen only before the first
     * completion.
     */
    private fun startPlay() {
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_VIDEO_STATUS, CHECK_VIDEO_STATUS_MILLS.toLong())
        if (isComplete) {
            videoListener?.onVideoReplay()
        } else {
            mAdOffer.setMacroVideo(System.currentTimeMillis().toString(), Util.getIp(), "0")
            SspAdTrack.doTrackVideoPlayProgress(mAdOffer, mAdOffer.urlVTPlayStart)
            mAdOffer.onVideoStart("OK")
        }

        restartResetViewStatus()
        (findViewById<View>(R.id.video_view) as VideoView).start()
        // Sends the first progress tick at once; it then reschedules itself each second.
        mHandler.sendEmptyMessage(MSG_UPDATE_PLAY_TIME)
        videoListener?.onVideoStart()
    }

    private fun upEventMacro(motionEvent: MotionEvent?) {
        mAdOffer.setMacroTouchUpEvent(motionEvent?.x.toString(), motionEvent?.y.toString(), motionEvent?.rawX.toString(), motionEvent?.rawY.toString())
    }


    /**
     * Milliseconds become minutes and seconds, e.g. 75500 gives 75 s, then 1 and 15; each %2d pads
     * to two characters with a space, so the text is " 1:15".
     */
    private fun updateTimeFormat(tv: TextView, mSeconds: Int) {
        val seconds = mSeconds / 1000
        val minute = seconds / 60
        val second = seconds % 60
        tv.text = String.format(Locale.CHINA, "%2d:%2d", minute, second)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (DEBUG) Log.d(TAG, "onWindowFocusChanged: hasWindowFocus = $hasWindowFocus")
        // On regaining focus, the placeholder is shown again and unfinished playback that was
        // paused by losing focus resumes. A finished video is left in its replay state.
        if (hasWindowFocus) {   // 获得焦点，再次播放
            // The placeholder is shown on every focus gain and is hidden again only when a later
            // playback triggers delayImageGone.
            placeHolderImpress()
            if (!isComplete) {  // 判断是否播放完毕，完毕就是 “重播状态”.
                if (resumeOnFocus && !(findViewById<View>(R.id.video_view) as VideoView).isPlaying) {
                    startPlay()
                    if (DEBUG) Log.d(TAG, "onWindowFocusChanged: 之前视频未播放完成，需要重新播放视频")
                }
            }
            resumeOnFocus = false
        } else {   // 失去焦点，暂停播放
            // Only an actively playing video is paused and marked for resuming, so a video the
            // user paused stays paused after focus returns.
            if ((findViewById<View>(R.id.video_view) as VideoView).isPlaying) {
                pausePlay()
                resumeOnFocus = true
            }
            if (DEBUG) Log.d(TAG, "onWindowFocusChanged: 失去焦点，暂停视频播放")
        }
    }

    override fun onDetachedFromWindow() {
        // A pending tick means playback was active, so resumeOnFocus is set; all handler messages
        // are then removed, but the VideoView itself is not paused here.
        if (mHandler.hasMessages(MSG_UPDATE_PLAY_TIME)) resumeOnFocus = true
        mHandler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    fun setAdEventListener(adEventIFace: INativeAdEventListener?) {
        eventListener = adEventIFace
    }


    /**
     * The VideoView's parent size is read at call time, so this should run after the parent has
     * been laid out; the frame loading starts after any automatic playback has begun.
     */
    fun startVideo(type: DisplayType) {
        displayType = type
        // The offer's adMainImageUrl serves as the video source here and as the frame source in
        // resetImpressType.
        findViewById<VideoView>(R.id.video_view).setVideoPath(mAdOffer.adMainImageUrl)
        findViewById<VideoView>(R.id.video_view).holder.setFixedSize((findViewById<VideoView>(R.id.video_view).parent as ViewGroup).width, (findViewById<VideoView>(R.id.video_view).parent as ViewGroup).height)
        checkDisplayType()
        resetImpressType()
    }
}
