/*
 * Shows a vertically paged list of video question items and plays them through one Aliyun list
 * player, moving a single shared player container (texture view plus cover image) into the holder
 * on screen. PagerLayoutManager page callbacks drive playback: they choose the item, ask the host
 * for more data near the end, and under answer type 0 may insert native ads or show reward ads;
 * under answer type 1 those ad checks run after the adapter reports an answer. Loaded content
 * registers each video URL with the player under a random UUID, kept in uuidMap so moveTo can
 * switch by URL. The player is released on detach and rebuilt on attach, and the host feeds data
 * through onContentLoaded, finishLoading and showLoadError.
 */
package com.fenvilor.video.modules.tab_home

import android.app.Activity
import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.core.AppContext
import sdk.content.api.model.VideoQuestion
import com.aliyun.player.AliListPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.fenvilor.video.R
import com.fenvilor.video.common.widget.viewparent.DataErrorView
import com.fenvilor.video.common.widget.viewparent.DataNoView
import com.fenvilor.video.modules.main.entities.ContentListWrap
import com.fenvilor.video.modules.main.entities.Item
import app.ads.loader2.AdLoader2
import app.feature.QuestionManager
import app.feature.audio.SoundPlayer
import app.ui.listener.Callback2
import app.core2.AdConfig
import app.core2.VideoAdConfig
import answer.page.VideoAdapter as QuestionListAdapter
import ares.MessageHelper
import app.toast.Analytics
import java.util.UUID

/**
 * 视频列表播放视图
 */
class VideoListPlayerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Host-supplied data source; onRefresh comes from pull-to-refresh and the empty and error
     * reload buttons, onLoadMore from the footer and from loadMore().
     */
    interface RefreshDataListener {
        fun onRefresh()
        fun onLoadMore()
    }

    /**
     * Answer events from the adapter callback arrive in order: onQuestionStart first,
     * onRewardReady only for a right answer, then onAnswered with questionAnswering passed as its
     * onBackground argument.
     */
    interface VideoPlayerListener {
        fun onQuestionStart()
        fun onAnswered(rightAnswered: Boolean, onBackground: Boolean,questionInfo: VideoQuestion.QuestionInfo, index: Int)
        fun onRewardReady()
    }

    // 问题计数
    private var videoWatchCount = 0
    /**
     * Counts answers since the last reward ad and is the index tested against the reward spacing
     * under answer type 1; showRewardAdIfNeeded resets it when an ad is shown. videoWatchCount
     * above counts answers toward native ad spacing and is reset by maybeInsertAd and on landing
     * on an ad item.
     */
    private var questionCount = 0

    // 正在播放的视频序号
    private var playingIndex = 0

    /**
     * Inflated once and reparented into whichever holder is played, so only one video surface
     * exists at a time.
     */
    private var playerContainer: View? = null

    // 播放视频封面图片
    private var coverImage: ImageView? = null

    private var textureView: TextureView? = null

    /**
     * Readable from outside but assigned only in initViews.
     */
    var recyclerView: RecyclerView? = null
        private set
    private var noDataView: DataNoView? = null
    private var errorView: DataErrorView? = null
    private var loadingView: View? = null
    private var refreshLayout: SmartRefreshLayout? = null

    private var refreshDataListener: RefreshDataListener? = null

    private var videoPlayerListener: VideoPlayerListener? = null

    /**
     * Null between onDetachedFromWindow and the next onAttachedToWindow, which is why every use
     * goes through a safe call.
     */
    private var player: AliListPlayer? = null

    private var layoutManager: PagerLayoutManager? = null

    private var adapter: QuestionListAdapter? = null

    /**
     * Passed to onAnswered and set to false after each answer.
     */
    private var questionAnswering = false

    /**
     * Maps a video URL to the UUID it was added to the player under; a repeated URL keeps only the
     * last UUID in the map. Replaced with an empty map on a first-page load.
     */
    private var uuidMap: HashMap<String, String> = HashMap()

    // 是否在后台
    private var onBackground = false

    // 当前是否手动暂停了
    private var paused: Boolean = true

    /**
     * Set by pull-to-refresh and by the pager's near-end trigger, cleared in onContentLoaded;
     * while true, paging starts no further load-more.
     */
    private var refreshing = false

    /**
     * Cleared in onContentLoaded; while true, the pager blocks load-more and shows the last-video
     * toast on the final item.
     */
    private var loadingMore = false

    /**
     * Position that was deselected while playing, so onPageChanged replays it instead of skipping
     * it as already playing; -1 means none, restored by onCancel.
     */
    private var pendingIndex = -1

    private var gestureDetector: GestureDetector? = null

    /**
     * Load-more starts when fewer than this many items remain from the current position: with 20
     * items, position 16 gives 20 - 16 = 4 < 5.
     */
    private val loadMoreThreshold = 5

    /**
     * Highest position reached on an ad item or by an ad insertion; answers on holders below it do
     * not count toward ad spacing.
     */
    private var maxVisitedIndex = 0

    /**
     * Position of the last reward ad; a new one needs a strictly greater position, so scrolling
     * back never repeats it.
     */
    private var lastRewardIndex = 0

    /**
     * Mirrors the items given to the adapter; its size bounds the index accepted by
     * playAtPosition.
     */
    private var videoList: MutableList<Item> = ArrayList()

    init {
        // Builds views, player, pager and adapter at construction, in the order initViews fixes.
        initViews()
    }

    /**
     * Falls back to 0 when there is no adapter, which happens when the context is not an Activity.
     */
    val lastVideoItemIndex: Int
        get() = adapter?.lastIndex ?: 0

    val videoAdapter: QuestionListAdapter?
        get() = adapter

    /**
     * Returning to the foreground resumes playback even if the user had paused it with a tap.
     */
    fun setOnBackground(onBackground: Boolean) {
        this.onBackground = onBackground
        if (onBackground) {
            pausePlayback()
        } else {
            resumePlayback()
        }
    }

    fun setOnRefreshDataListener(onRefreshDataListener: RefreshDataListener) {
        refreshDataListener = onRefreshDataListener
    }

    fun setOnVideoPlayerListener(onVideoPlayerListener: VideoPlayerListener) {
        videoPlayerListener = onVideoPlayerListener
    }

    fun setRefreshFooter(refreshFooter: com.scwang.smart.refresh.layout.api.RefreshFooter) {
        refreshLayout?.setRefreshFooter(refreshFooter)
    }

    fun setRefreshHeader(refreshHeader: com.scwang.smart.refresh.layout.api.RefreshHeader) {
        refreshLayout?.setRefreshHeader(refreshHeader)
    }

    fun loadMore() {
        refreshDataListener?.onLoadMore()
    }

    /**
     * Driven by single taps on the player container.
     */
    fun togglePlayback() {
        if (paused) {
            resumePlayback()
        } else {
            pausePlayback()
        }
    }

    /**
     * Setting paused also stops the prepared listener from auto-starting a newly prepared source.
     */
    fun pausePlayback() {
        paused = true
        coverImage?.visibility = View.VISIBLE
        player?.pause()
    }

    /**
     * Targets one past the last visible item; the pager callbacks then pick it up and play it.
     */
    fun scrollToNext() {
        layoutManager?.apply {
            var nextIndex = findLastVisibleItemPosition()
            nextIndex += 1
            smoothScrollToPosition(recyclerView, null, nextIndex)
        }
    }

    /**
     * Only the cover changes while the player is null after detach.
     */
    fun resumePlayback() {
        paused = false
        coverImage!!.visibility = View.GONE
        player?.start()
    }

    /**
     * Pulls the shared container out of its holder and unbinds the surface; playAtPosition puts
     * the container back.
     */
    fun detachPlayer() {
        (playerContainer?.parent as? FrameLayout)?.removeView(playerContainer)
        player?.apply {
            stop()
            setSurface(null)
        }
    }

    /**
     * Creates the pager once and installs callbacks only when it has no listener, so repeated
     * calls never stack listeners.
     */
    private fun initLayoutManager() {
        if (layoutManager == null) {
            layoutManager = PagerLayoutManager(context).apply {
                isItemPrefetchEnabled = true
            }
        }
        if (layoutManager?.hasNoListener() == true) {
            layoutManager?.setListener(object : Callback2 {
                override fun onPageChanged(position: Int, isNext: Boolean, view: View) {
                    // Skips a repeat for the playing position unless that page was just deselected
                    // and its player detached.
                    if (playingIndex == position && pendingIndex != position) {
                        return
                    }
                    val currentItem = adapter?.items?.get(position)
                    var itemCount = adapter?.itemCount ?: 0
                    // 最后一个视频
                    if (itemCount == position + 1 && loadingMore) {
                        Toast.makeText(context, R.string.last_video_toast, Toast.LENGTH_SHORT).show()
                    }
                    // Near-end trigger: asks the host through loadMore and sets refreshing so the
                    // next pages do not ask again before onContentLoaded.
                    if (itemCount - position < loadMoreThreshold && !refreshing && !loadingMore) {
                        refreshing = true
                        loadMore()
                    }
                    val holder = recyclerView?.findViewHolderForAdapterPosition(position)
                    // Answer type 0 handles ads on page change; the reward check uses the item
                    // index minus one, floored at 0. Item index 5 with reward spacing 4 gives 4 %
                    // 4 == 0, so an ad may show, and the video is then placed without auto-start.
                    if (QuestionManager.isFeatureAvailable() && VideoAdConfig.getAnswerType() == 0) {
                        prefetchNextVideo(currentItem, position)
                        showRewardAdIfNeeded(
                                if ((currentItem?.index ?: 0) - 1 < 0) 0 else (currentItem?.index ?: 0) - 1,
                                position
                        ).also { showed ->
                            playingIndex = position
                            playAtPosition(playingIndex, !showed)
                        }
                    } else {
                        // Other answer types play only once the holder is laid out as a question
                        // holder.
                        if (holder is QuestionListAdapter.QuestionViewHolder) {
                            playingIndex = position
                            playAtPosition(playingIndex)
                        }
                    }

                    // Landing on an ad item (index -1) raises maxVisitedIndex and restarts the
                    // native ad count.
                    if (currentItem?.index == -1) {
                        if (position > maxVisitedIndex) {
                            maxVisitedIndex = position
                        }
                        videoWatchCount = 0
                    }
                }

                // When the playing page is deselected, it is remembered in pendingIndex, the
                // player is detached and its thumbnail shown again.
                override fun onStateChanged(selected: Boolean, position: Int, view: View) {
                    if (playingIndex == position) {
                        pendingIndex = position
                        detachPlayer()
                        val holder = recyclerView?.findViewHolderForLayoutPosition(position)
                        (holder as? QuestionListAdapter.QuestionViewHolder)?.apply {
                            thumbImage?.visibility = View.VISIBLE
                        }
                    }
                }

                // A swipe that snaps back replays the first visible item without auto-start; a
                // result of -1 keeps the old playingIndex.
                override fun onCancel() {
                    val currentIndex = layoutManager?.findFirstVisibleItemPosition() ?: 0
                    if (currentIndex != -1) {
                        playingIndex = currentIndex
                    }
                    var itemCount = adapter?.itemCount ?: 0
                    if (itemCount - currentIndex < loadMoreThreshold && !refreshing && !loadingMore) {
                        refreshing = true
                        loadMore()
                    }
                    playAtPosition(playingIndex, false)
                    pendingIndex = -1
                    if (QuestionManager.isFeatureAvailable() && VideoAdConfig.getAnswerType() == 0) {
                        // Under type 0 the prefetch check here always uses the first item at
                        // position 0.
                        val currentItem = adapter?.items?.get(0)
                        prefetchNextVideo(currentItem, 0)
                    }
                }
            })
        }
    }

    /**
     * The adapter is created only when the context is an Activity; otherwise it stays null and
     * adapter reads fall back to defaults.
     */
    private fun initAdapter() {
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = layoutManager
        (context as? Activity)?.run {
            adapter = QuestionListAdapter(this) { rightAnswered, questionInfo, holder, position ->
                // 发送回调
                videoPlayerListener?.onQuestionStart()
                // Only answers at or past maxVisitedIndex count, so re-answering earlier items
                // leaves the ad counters unchanged.
                if (holder.layoutPosition >= maxVisitedIndex) {
                    videoWatchCount += 1
                    questionCount += 1
                    // 回答问题后再插入广告
                    if (QuestionManager.isFeatureAvailable() && VideoAdConfig.getAnswerType() == 1) {
                        val currentItem = adapter?.items?.get(position)
                        maybeInsertAd(currentItem, position)
                        showRewardAdIfNeeded(questionCount, position)
                    }
                }
                // A right answer plays the alert sound and signals a reward before onAnswered; a
                // wrong one plays a click.
                if (rightAnswered) {
                    Analytics.onEvent("answer_right")
                    SoundPlayer.instance.playAlert(this)
                    videoPlayerListener?.onRewardReady()
                } else {
                    Analytics.onEvent("answer_wrong")
                    SoundPlayer.instance.playClick(this)
                }
                videoPlayerListener?.onAnswered(rightAnswered, questionAnswering,questionInfo,position)
                // 当前问题回答完毕
                questionAnswering = false
            }
            recyclerView?.adapter = adapter
        }
    }

    private fun initViews() {
        // Inflates into this view; the child ids are then looked up through rootView.
        View.inflate(context, R.layout.fragment_list_video_play_view, this)
        recyclerView = rootView.findViewById(R.id.recyclerView)
        refreshLayout = rootView.findViewById(R.id.refreshLayout)
        noDataView = rootView.findViewById(R.id.noDataView)
        errorView = rootView.findViewById(R.id.errorView)
        loadingView = rootView.findViewById(R.id.loadingView)

        // Pull-to-refresh acts only when a host listener is set.
        refreshLayout?.setOnRefreshListener(OnRefreshListener {
            refreshDataListener?.run {
                refreshing = true
                onRefresh()
            }
        })
        refreshLayout?.setOnLoadMoreListener(OnLoadMoreListener {
            refreshDataListener?.run {
                onLoadMore()
            }
        })
        // Both reload buttons hide themselves, show the loading view and ask the host for a fresh
        // first page.
        noDataView?.onReload = {
            noDataView?.visibility = View.GONE
            loadingView?.visibility = View.VISIBLE
            refreshDataListener?.onRefresh()
        }
        errorView?.onReload = {
            errorView?.visibility = View.GONE
            loadingView?.visibility = View.VISIBLE
            refreshDataListener?.onRefresh()
        }
        initPlayer()

        initTextureAndGestures()

        // The pager must exist before initAdapter, which attaches it to the RecyclerView.
        initLayoutManager()

        initAdapter()
    }

    private fun initTextureAndGestures() {
        // Inflated without a parent so playAtPosition can add it at index 0 of a holder's root,
        // beneath the holder's own views.
        playerContainer = inflate(context, R.layout.video_play_layout, null)
        coverImage = playerContainer?.findViewById(R.id.coverImage)

        textureView = playerContainer?.findViewById(R.id.textureView)
        // Binds the texture's surface to the player when it appears and redraws the current frame;
        // on destruction it stops and unbinds, and returning true lets the SurfaceTexture be
        // released.
        textureView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                player?.apply {
                    setSurface(Surface(surface))
                    redraw()
                }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                player?.surfaceChanged()
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                player?.apply {
                    stop()
                    setSurface(null)
                }
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        }

        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // 单击切换播放与暂停
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                togglePlayback()
                return true
            }

            // 消费按下事件，才能收到后续的单击
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }
        })

        // With no detector the touch is not consumed and passes on.
        playerContainer?.setOnTouchListener { _, event ->
            gestureDetector?.onTouchEvent(event) ?: false
        }
    }

    // The player released on detach is made again on the next attach, with the loaded urls, and
    // prepares the current item, also in the background; it starts once neither paused nor in the
    // background.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (player == null) {
            initPlayer()
            uuidMap.forEach { (url, uuid) -> addVideoUrl(url, uuid) }
            (adapter?.items?.getOrNull(playingIndex)?.contentItem as? VideoQuestion)
                    ?.let { uuidMap[it.videoUrl] }?.let { player?.moveTo(it) }
        }
    }

    /**
     * Releases the native player; setting null makes onAttachedToWindow rebuild it.
     */
    override fun onDetachedFromWindow() {
        player?.release()
        player = null
        super.onDetachedFromWindow()
    }

    private fun initPlayer() {
        player = AliPlayerFactory.createAliListPlayer(context).apply {
            isLoop = true
        }
        // Lets the list player preload three sources around the current one.
        player?.setPreloadCount(3)
        val config = player?.config
        config?.apply {
            mClearFrameWhenStop = true
            mStartBufferDuration = 250
        }
        player?.config = config
        // A prepared source starts only when neither paused nor in the background; otherwise
        // resumePlayback starts it later.
        player?.setOnPreparedListener {
            if (!paused && !onBackground) {
                player?.start()
            }
        }
        player?.scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FILL
        // Hides the playing holder's thumbnail once the first frame renders.
        player?.setOnRenderingStartListener {
            val holder = recyclerView?.findViewHolderForLayoutPosition(playingIndex)
            (holder as? QuestionListAdapter.QuestionViewHolder)?.apply {
                thumbImage?.visibility = View.GONE
            }
        }
    }

    /**
     * Under answer type 0, an item whose index leaves remainder 1 against the native spacing gets
     * an ad spacing positions ahead. Spacing 4 and item index 5 at position 6 give 5 % 4 = 1 and
     * insertIndex 10, which is appended if it equals the item count or inserted if item 10 is not
     * already an ad. Changes are posted so they run outside the scroll callback.
     */
    private fun prefetchNextVideo(currentItem: Item?, y: Int) {
        if (currentItem == null) return
        // 安装超过三天视为老用户
        val space = if (System.currentTimeMillis() - AppContext.installTime() > 259200000L) {
            VideoAdConfig.getOlduserNativeAdSpace()
        } else {
            VideoAdConfig.getNewuserNativeAdSpace()
        }
        if (currentItem.index > -1) {
            val remain = currentItem.index.rem(space)
            if (remain == 1) {
                val insertIndex = y + space
                // Targets beyond the end of the list are skipped.
                if (insertIndex <= (adapter?.itemCount ?: 0)) {
                    val nativeAd = AdLoader2.INSTANCE.loadVideoListAd()
                    if (nativeAd != null) {
                        if (insertIndex == adapter!!.itemCount) {
                            recyclerView?.post {
                                adapter?.addItem(
                                        Item(
                                                index = -1,
                                                contentItem = null,
                                                ad = nativeAd
                                        )
                                )
                            }
                        } else if (adapter!!.items[insertIndex].index != -1) {
                            recyclerView?.post {
                                adapter?.insertItem(
                                        y + space,
                                        Item(
                                                index = -1,
                                                contentItem = null,
                                                ad = nativeAd
                                        )
                                )
                            }
                        }
                    } else {
                        // With no ad ready, a load is submitted with the fallback position and
                        // strategy, and nothing is inserted this time.
                        AdLoader2.INSTANCE.submitNativeAd(
                                "app_position_id_video_list",
                                AdConfig.getFallbackReliveAdPositionId(),
                                AdConfig.getFallbackReliveStrategy()
                        )
                    }
                }
            }
        }
    }

    /**
     * Under answer type 1, an answer at position y past maxVisitedIndex, when videoWatchCount is a
     * positive multiple of the native spacing and an item follows y, puts an ad two slots after y.
     * Spacing 3, third counted answer at y = 7 with 12 items gives an insert at 9 unless item 9 is
     * already an ad; with 9 items, y + 2 == 9 appends instead.
     */
    private fun maybeInsertAd(currentItem: Item?, y: Int) {
        if (currentItem == null) return
        val answerAdSpace = if (System.currentTimeMillis() - AppContext.installTime() > 259200000L) {
            VideoAdConfig.getOlduserNativeAdSpace()
        } else {
            VideoAdConfig.getNewuserNativeAdSpace()
        }
        val rewardAdSpace = if (System.currentTimeMillis() - AppContext.installTime() > 259200000L) {
            VideoAdConfig.getOlduserRewardAdSpace()
        } else {
            VideoAdConfig.getNewuserRewardAdSpace()
        }
        if (currentItem.index > -1 && y > maxVisitedIndex && videoWatchCount > 0 && videoWatchCount % answerAdSpace == 0 && y + 1 < (adapter?.itemCount
                        ?: 0)
        ) {
            // The marker moves and the count resets before loading, so a failed load still
            // restarts the spacing.
            maxVisitedIndex = y
            videoWatchCount = 0
            val nativeAd = AdLoader2.INSTANCE.loadVideoListAd()
            if (nativeAd != null) {
                if (y + 2 == (adapter?.itemCount ?: -1)) {
                    recyclerView?.post {
                        adapter?.addItem(
                                Item(
                                        index = -1,
                                        contentItem = null,
                                        ad = nativeAd
                                )
                        )
                    }
                } else if (adapter!!.items[y + 1 + 1].index != -1) {
                    recyclerView?.post {
                        adapter?.insertItem(
                                y + 1 + 1,
                                Item(
                                        index = -1,
                                        contentItem = null,
                                        ad = nativeAd
                                )
                        )
                    }
                }
            } else {
                AdLoader2.INSTANCE.submitNativeAd(
                        "app_position_id_video_list",
                        AdConfig.getFallbackReliveAdPositionId(),
                        AdConfig.getFallbackReliveStrategy()
                )
            }
        }
    }

    /**
     * Returns true only when a reward ad is shown: view type 0 at position, position above
     * lastRewardIndex, and index a multiple of the reward spacing, where index 0 qualifies.
     * Spacing 5, index 10, position 12 and lastRewardIndex 8 show an ad and set lastRewardIndex to
     * 12; a load failure shows a toast.
     */
    private fun showRewardAdIfNeeded(index: Int, position: Int): Boolean {
        val rewardAdSpace = if (System.currentTimeMillis() - AppContext.installTime() > 259200000L) {
            VideoAdConfig.getOlduserRewardAdSpace()
        } else {
            VideoAdConfig.getNewuserRewardAdSpace()
        }
        if (adapter?.getItemViewType(position) == 0) {
            if (position > lastRewardIndex && index % rewardAdSpace == 0) {
                Analytics.trackEvent("wd_video_list_ad_reward", "", "index:$index")
                lastRewardIndex = position
                questionCount = 0
                AdLoader2.INSTANCE.showVideoListAd({}, VideoListRewardLogger, {}, {
                    MessageHelper.showToastAsync(context, "加载失败")
                })
                return true
            }
        }
        return false
    }

    /**
     * Moves the shared container into holder i and switches the player to that item's UUID. paused
     * follows autoPlay even when the holder is not laid out, and in the background the switch is
     * skipped.
     */
    fun playAtPosition(i: Int, autoPlay: Boolean = true) {
        if (i >= 0 && i <= videoList.size) {
            paused = !autoPlay
            coverImage?.visibility = View.GONE
            val holder = recyclerView?.findViewHolderForLayoutPosition(i)
            (holder as? QuestionListAdapter.QuestionViewHolder)?.apply {
                (playerContainer?.parent as? FrameLayout)?.run {
                    removeView(playerContainer)
                }
                rootView?.addView(playerContainer, 0)

                adapter?.items?.get(i)?.run {
                    if (contentItem is VideoQuestion) {
                        (contentItem as VideoQuestion).run {
                            val uuid = uuidMap[videoUrl]
                            // A URL never registered in uuidMap leaves the player on its current
                            // source.
                            if (uuid != null && !onBackground) player?.moveTo(uuid)
                        }
                    }
                }

            }
        }
    }

    /**
     * Does nothing while the player is null; onAttachedToWindow re-adds every URL from uuidMap.
     */
    fun addVideoUrl(url: String, uuid: String) {
        player?.addUrl(url, uuid)
    }

    /**
     * With noMoreData, load-more is disabled and the footer finishes after a 200 ms delay;
     * otherwise it finishes successfully.
     */
    fun finishLoading(noMoreData: Boolean) {
        refreshLayout?.finishRefresh()
        refreshLayout?.setEnableLoadMore(!noMoreData)
        if (noMoreData) {
            refreshLayout?.finishLoadMore(200, false, false)
        } else {
            refreshLayout?.finishLoadMore(true)
        }
    }

    /**
     * The error view appears only when the list is empty; the message is always toasted.
     */
    fun showLoadError(errorMsg: String) {
        loadingView?.visibility = View.GONE
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
        if (adapter?.itemCount == 0) {
            errorView?.visibility = View.VISIBLE
        }
        MessageHelper.showToastAsync(context, errorMsg)
    }

    /**
     * Clears both load flags and all spinners, then either replaces the list at offset 0 or
     * appends to it. complete runs only for a non-empty first page, before the new URLs are added
     * to the player; a non-auto empty result is toasted.
     */
    fun onContentLoaded(content: ContentListWrap, complete: () -> Unit) {
        loadingMore = false
        refreshing = false
        loadingView?.visibility = View.GONE
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
        val items = content.items.toMutableList()
        if (!content.isAuto && items.isEmpty()) {
            MessageHelper.showToastAsync(context, "没有更多数据")
        }
        errorView?.visibility = View.GONE
        if (content.offset == 0) {
            adapter?.setItems(items)
            videoList = items
            refreshLayout?.setEnableLoadMore(true)
            // A new map means lookups find only UUIDs registered from this page on.
            uuidMap = HashMap()
            if (adapter?.itemCount == 0) {
                noDataView?.visibility = View.VISIBLE
            } else {
                noDataView?.visibility = View.GONE
                complete()
            }
        } else {
            adapter?.addItems(items)
            videoList.addAll(items)
        }
        for (i in 0 until items.size) {
            items[i].run {
                // A UUID is generated for every item but used only for video questions.
                val uuid = UUID.randomUUID().toString()
                if (contentItem is VideoQuestion) {
                    addVideoUrl((contentItem as VideoQuestion).videoUrl, uuid)
                    uuidMap[(contentItem as VideoQuestion).videoUrl] = uuid
                }
            }
        }
    }

}
