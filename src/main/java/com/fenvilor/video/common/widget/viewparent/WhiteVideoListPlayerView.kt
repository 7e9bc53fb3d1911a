/*
 * Shows a vertically paged RecyclerView of video items that all share one AliListPlayer and one
 * player view, which is moved into whichever item's holder is current. setContentData loads each
 * page into the adapter and the local items list. It also registers every VideoQuestion URL with
 * the player under a random id and records position-to-id pairs in correlationTable. The
 * PagerLayoutManager callbacks choose the position to play, detach the player view when the
 * playing item changes state, and ask the listener for more data near the end. The paused and
 * onBackground flags decide whether a prepared video starts.
 */
package com.fenvilor.video.common.widget.viewparent

import android.app.Activity
import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.util.SparseArray
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import ares.MessageHelper
import answer.page.VideoAdapter
import app.ui.listener.Callback2
import com.aliyun.player.AliListPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.fenvilor.video.R
import com.fenvilor.video.modules.main.entities.ContentListWrap
import com.fenvilor.video.modules.main.entities.Item
import com.fenvilor.video.modules.tab_home.PagerLayoutManager
import sdk.content.api.model.VideoQuestion
import java.util.UUID

class WhiteVideoListPlayerView : FrameLayout {

    /**
     * One player view, holding the TextureView and cover image, reused for every item; playVideoAt
     * moves it into the current holder and releaseVideo takes it out.
     */
    private var playerContainer: View? = null
    private var coverImage: ImageView? = null
    private var textureView: TextureView? = null
    var recyclerView: RecyclerView? = null
        private set
    private var noDataView: DataNoView? = null
    private var errorView: DataErrorView? = null
    private var loadingView: View? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var player: AliListPlayer? = null
    private var refreshDataListener: OnRefreshDataListener? = null
    private var videoPlayerListener: OnVideoPlayerListener? = null
    private var layoutManager: PagerLayoutManager? = null
    var videoAdapter: VideoAdapter? = null
        private set
    private var items: MutableList<Item> = ArrayList()
    /**
     * Maps an adapter position to the id its URL was registered under with the player; positions
     * whose item is not a VideoQuestion have no entry.
     */
    var correlationTable: SparseArray<String>? = null
    /**
     * Set while the host is in the background; it blocks auto-start on prepare and stops
     * playVideoAt from switching the player's source.
     */
    private var onBackground = false
    private var paused = false
    /**
     * Set before asking for more data and cleared only in setContentData, so at most one near-end
     * load-more is requested at a time.
     */
    private var loadingMore = false
    /**
     * Set when a delivered page is empty; it stops further near-end loads and turns on the end
     * toast.
     */
    private var reachedEnd = false
    /**
     * Holds the playing position after onStateChanged released it, so onPageChanged will replay
     * that same position; it is reset to -1 in onCancel.
     */
    private var selectedIndex = -1
    private var gestureDetector: GestureDetector? = null
    private val preloadCount = 5

    /**
     * Position whose holder currently hosts the player view; onRenderingStart hides the thumbnail
     * of this holder.
     */
    private var playingIndex: Int = 0

    private var maxVisitedIndex = 0
    private var pendingIndex = 0

    /**
     * 获取最后一个视频项目的索引。
     */
    val lastVideoItemIndex: Int
        get() = videoAdapter?.lastIndex ?: 0

    /**
     * Delegates with a zero style attribute; the other constructor builds the views, player and
     * paging setup through initViews.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews()
    }

    fun setOnBackground(onBackground: Boolean) {
        this.onBackground = onBackground
        // Background and tap-to-pause share the paused flag, so returning from the background
        // resumes even a video the user had paused.
        if (onBackground) {
            pausePlayback()
        } else {
            resumePlayback()
        }
    }

    fun setOnRefreshDataListener(onRefreshDataListener: OnRefreshDataListener) {
        refreshDataListener = onRefreshDataListener
    }

    fun setOnVideoPlayerListener(onVideoPlayerListener: OnVideoPlayerListener) {
        videoPlayerListener = onVideoPlayerListener
    }

    // The player released on detach is made again on the next attach, with the ids of the loaded
    // items, and prepares the current one; it starts once neither paused nor in the background.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On the first attach the constructor has already made the player, so this runs only after
        // onDetachedFromWindow has cleared it.
        if (player == null) {
            initPlayer()
            correlationTable?.let { table ->
                for (k in 0 until table.size()) {
                    // Keys come from setContentData, which adds entries only for VideoQuestion
                    // items, so the cast holds for those entries.
                    addVideoUrl((items[table.keyAt(k)].contentItem as VideoQuestion).videoUrl, table.valueAt(k))
                }
                // moveTo prepares the video under that id; the prepared listener then starts it
                // unless paused or in the background.
                table.get(playingIndex)?.let { player?.moveTo(it) }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        player?.release()
        // Clearing the reference is what makes the next onAttachedToWindow build a new player.
        player = null
    }

    /**
     * 设置刷新布局的底部View。
     *
     * @param footer 刷新布局的底部View。
     */
    fun setRefreshFooter(footer: com.scwang.smart.refresh.layout.api.RefreshFooter) {
        refreshLayout?.setRefreshFooter(footer)
    }

    /**
     * 设置刷新布局的顶部View。
     *
     * @param header 刷新布局的顶部View。
     */
    fun setRefreshHeader(header: com.scwang.smart.refresh.layout.api.RefreshHeader) {
        refreshLayout?.setRefreshHeader(header)
    }

    fun initViews() {
        // Runs from the constructor, before this view has a parent, so rootView is this view and
        // the lookups find children of the inflated layout.
        inflate(context, R.layout.white_video_list_player_view, this)
        recyclerView = rootView.findViewById(R.id.rcv_home)
        refreshLayout = rootView.findViewById(R.id.refresh_layout)
        noDataView = rootView.findViewById(R.id.no_data_view)
        errorView = rootView.findViewById(R.id.data_error_view)
        loadingView = rootView.findViewById(R.id.loading_layout)
        refreshLayout?.setOnRefreshListener { _ ->
            if (refreshDataListener != null) {
                // Blocks near-end load-more until the refreshed page arrives in setContentData.
                loadingMore = true
                refreshDataListener?.onRefresh()
            }
        }
        // Footer load-more goes straight to the listener without setting loadingMore.
        refreshLayout?.setOnLoadMoreListener { _ -> refreshDataListener?.onLoadMore() }
        noDataView?.onReload = {
            noDataView?.visibility = GONE
            loadingView?.visibility = VISIBLE
            refreshDataListener?.onRefresh()
        }
        errorView?.onReload = {
            errorView?.visibility = GONE
            loadingView?.visibility = VISIBLE
            refreshDataListener?.onError()
        }
        initPlayer()
        initTextureView()
        // The layout manager must exist before initRecyclerView assigns it to the RecyclerView.
        initPagerLayoutManager()
        initRecyclerView()
    }

    fun initPlayer() {
        player = AliPlayerFactory.createAliListPlayer(context)
        // Each item's video repeats until the user pages away.
        player?.isLoop = true
        val config = player?.config
        config?.mClearFrameWhenStop = true
        player?.setConfig(config)
        // Playback begins here, after moveTo has prepared a source, and only if neither flag holds
        // it back.
        player?.setOnPreparedListener {
            if (!paused && !onBackground) {
                player?.start()
            }
        }
        player?.scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FILL
        // The thumbnail stays visible until the first frame renders, so the item shows no blank
        // frame.
        player?.setOnRenderingStartListener {
            val viewHolder = recyclerView?.findViewHolderForLayoutPosition(playingIndex)
            if (viewHolder is VideoAdapter.QuestionViewHolder) {
                viewHolder.thumbImage?.visibility = GONE
            }
        }
    }

    fun initTextureView() {
        // Inflated without a parent so it can be added to any holder later.
        playerContainer = inflate(context, R.layout.layout_textureview, null)
        coverImage = playerContainer?.findViewById(R.id.cover_image)
        textureView = playerContainer?.findViewById(R.id.textureView)
        textureView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                // Wraps the new SurfaceTexture for the player and redraws so the current frame
                // appears at once.
                val surface1 = Surface(surface)
                player?.setSurface(surface1)
                player?.redraw()
            }

            override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                player?.redraw()
            }

            // Returning true lets the TextureView release its SurfaceTexture; a new one comes
            // through onSurfaceTextureAvailable once the view is attached again.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
        gestureDetector = GestureDetector(
            context,
            object : GestureDetector.SimpleOnGestureListener() {
                // A confirmed single tap toggles play and pause; a double tap does not.
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    togglePlayPause()
                    return true
                }

                // Claiming the down event makes the touch listener return true, so the view keeps
                // receiving the rest of the gesture.
                override fun onDown(e: MotionEvent): Boolean {
                    return true
                }
            }
        )
        playerContainer?.setOnTouchListener { _, event ->
            // Pass the touch event to the GestureDetector
            gestureDetector?.onTouchEvent(event) ?: false
        }
    }

    fun initPagerLayoutManager() {
        // The manager and its listener are set only once, so calling this again does not replace
        // them.
        if (layoutManager == null) {
            layoutManager = PagerLayoutManager(
                context
            )
            layoutManager?.setItemPrefetchEnabled(true)
        }
        if (layoutManager?.hasNoListener() == true) {
            layoutManager?.setListener(object : Callback2 {

                override fun onCancel() {
                    val index = layoutManager?.findFirstVisibleItemPosition() ?: 0
                    // findFirstVisibleItemPosition gives -1 when nothing is visible, and the
                    // previous playingIndex is kept.
                    if (index != -1) {
                        playingIndex = index
                    }
                    // 判断是否接近底部，触发加载更多
                    val itemCount = videoAdapter?.itemCount ?: 0
                    // With 20 items, index 16 leaves 4, which is under preloadCount 5 and loads
                    // more; index 15 leaves 5 and does not.
                    if (itemCount - index < preloadCount && !loadingMore && !reachedEnd) {
                        loadingMore = true
                        notifyLoadMore()
                    }
                    playVideoAt(playingIndex)
                    selectedIndex = -1
                }

                override fun onStateChanged(isPlaying: Boolean, index: Int, view: View?) {
                    // State changes of items other than the playing one are ignored.
                    if (playingIndex != index) {
                        return
                    } else {
                        selectedIndex = index
                    }
                    // Stops the player and takes its view out of the holder, so the thumbnail
                    // shown below becomes the visible content.
                    releaseVideo()

                    val viewHolder = recyclerView?.findViewHolderForLayoutPosition(index)
                    if (viewHolder is VideoAdapter.QuestionViewHolder) {
                        viewHolder.thumbImage?.visibility = View.VISIBLE
                    }
                }

                override fun onPageChanged(index: Int, isDown: Boolean, view: View?) {
                    // Runs for a new position, or for the same one after onStateChanged released
                    // it.
                    if (playingIndex != index || selectedIndex == index) {
                        val item: Item? = videoAdapter?.items?.get(index)
                        val itemCount = videoAdapter?.itemCount ?: 0
                        // On the last item, the end toast appears only once an empty page has
                        // arrived.
                        if (itemCount == (index + 1)) {
                            if (reachedEnd) {
                                Toast.makeText(
                                    context,
                                    R.string.end_tips,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        // 判断是否接近底部，触发加载更多
                        if (itemCount - index < preloadCount && !loadingMore && !reachedEnd) {
                            loadingMore = true
                            notifyLoadMore()
                        }
                        playVideoAt(index)
                        playingIndex = index
                        if (item != null && item.index == -1) {
                            if (index > maxVisitedIndex) {
                                maxVisitedIndex = index
                            }
                            pendingIndex = 0
                        }
                    }
                }
            })
        }
    }

    fun initRecyclerView() {
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = layoutManager
        // The adapter needs an Activity; with any other context videoAdapter stays null, so item
        // counts read as 0.
        val activity: Activity? = context as? Activity
        activity?.let {
            videoAdapter = VideoAdapter(it) { isPlaying, _, _, _ ->
                videoPlayerListener?.onPlayingChanged(isPlaying)
            }
            recyclerView?.adapter = videoAdapter
        }
    }

    fun notifyLoadMore() {
        refreshDataListener?.onLoadMore()
    }

    /**
     * 切换播放暂停。
     */
    fun togglePlayPause() {
        if (paused) {
            resumePlayback()
        } else {
            pausePlayback()
        }
    }

    /**
     * 暂停播放。
     */
    fun pausePlayback() {
        // The cover image is shown over the paused frame.
        paused = true
        coverImage?.visibility = View.VISIBLE
        player?.pause()
    }

    /**
     * 恢复播放。
     */
    fun resumePlayback() {
        paused = false
        coverImage!!.visibility = View.GONE
        player?.start()
    }

    /**
     * 释放视频播放器。
     */
    fun releaseVideo() {
        // Only a FrameLayout parent is handled; the view is removed so it can be added to another
        // holder.
        val parent = playerContainer?.parent
        if (parent is FrameLayout) {
            parent.removeView(playerContainer)
        }
        player?.stop()
        // Detaches the surface from the stopped player; onSurfaceTextureAvailable supplies a new
        // one when the view is attached again.
        player?.setSurface(null)
    }

    /**
     * 播放指定位置的视频。
     *
     * @param position 视频的位置。
     */
    fun playVideoAt(position: Int) {
        if (position < 0 || position > items.size) {
            return
        }
        paused = false
        coverImage?.visibility = View.GONE
        // Nothing else happens unless the holder at this position is laid out and is a
        // QuestionViewHolder.
        val viewHolder = recyclerView?.findViewHolderForLayoutPosition(position)
        if (viewHolder is VideoAdapter.QuestionViewHolder) {
            val parent = playerContainer?.parent
            if (parent is FrameLayout) {
                // The view must leave its old parent first, since a View can only have one parent.
                parent.removeView(playerContainer)
            }
            val cardview = viewHolder.rootView
            // Index 0 puts the video under the holder's other children, which are drawn after it.
            cardview?.addView(playerContainer, 0)
            // In the background the view is moved but the player keeps its current source.
            if (!onBackground) {
                player?.moveTo(correlationTable?.get(position))
            }
        }
    }

    /**
     * 设置内容数据。
     *
     * @param content  包含内容列表的对象。
     * @param complete 内容数据加载完成后的回调。
     */
    fun setContentData(content: ContentListWrap, complete: () -> Unit) {
        // Each delivered page clears loadingMore, and an empty page marks the end of the list.
        reachedEnd = content.items.isEmpty()
        loadingMore = false

        loadingView?.visibility = GONE
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()

        val items = content.items.toMutableList()
        // Only pages the user asked for show the no-more-data toast; automatic loads stay silent.
        if (!content.isAuto && items.isEmpty()) {
            MessageHelper.showToastAsync(context, "没有更多数据")
        }
        errorView?.visibility = GONE
        // Offset 0 replaces the list and starts a new correlationTable; any other offset appends.
        if (content.offset == 0) {
            videoAdapter?.setItems(items)
            this.items = items
            refreshLayout?.setEnableLoadMore(true)
            correlationTable = SparseArray()
            // complete runs only when the first page has items; an empty first page shows the
            // no-data view.
            if (videoAdapter?.itemCount == 0) {
                noDataView?.visibility = VISIBLE
            } else {
                noDataView?.visibility = GONE
                complete()
            }
        } else {
            videoAdapter?.addItems(items)
            this.items.addAll(items)
        }
        // New ids start at the page's first position in the full list, so a later page keys its
        // entries after the earlier ones. For example, after a first page of 10 items, a second
        // page's items go under keys 10, 11 and so on.
        val idx = this.items.size - items.size
        // 设置视频的 URL
        for (i in items.indices) {
            // A fresh random id per registration keeps ids from different pages from colliding in
            // the player.
            val vid = UUID.randomUUID().toString()
            val itemData = items[i]
            val contentItem = itemData.contentItem
            val questionItem: VideoQuestion = if (contentItem is VideoQuestion) {
                contentItem
            } else {
                // Items that are not VideoQuestion get no URL and no table entry.
                continue
            }
            addVideoUrl(questionItem.videoUrl, vid)
            correlationTable?.put(idx + i, vid)
        }
    }

    /**
     * 添加视频的 URL。
     *
     * @param url 视频的URL。
     * @param vid 视频的id。
     */
    fun addVideoUrl(url: String?, vid: String?) {
        player?.addUrl(url, vid)
    }

    /**
     * 显示加载错误信息。
     *
     * @param errorMsg 错误信息。
     */
    fun showLoadError(errorMsg: String) {
        loadingView?.visibility = GONE
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
        // The error view replaces the list only when the list is empty; otherwise only the toast
        // shows.
        if (videoAdapter?.itemCount == 0) {
            errorView?.visibility = VISIBLE
        }
        MessageHelper.showToastAsync(context, errorMsg)
    }

    /**
     * onRefresh comes from pull-down and the no-data reload, onLoadMore from the footer and
     * near-end paging, and onError from the error view's reload.
     */
    interface OnRefreshDataListener {
        /**
         * 刷新数据调用
         */
        fun onRefresh()

        /**
         * 上拉到底部调用
         */
        fun onLoadMore()

        /**
         * 错误获取调用
         */
        fun onError()
    }

    interface OnVideoPlayerListener {
        fun onPlayingChanged(isPlaying: Boolean)
    }
}
