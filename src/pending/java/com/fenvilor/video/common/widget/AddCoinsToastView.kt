/*
 * Shows a reward toast that drops down, then flies the coin icon, the yuanbao icon or both toward
 * a point taken from a target view while they shrink, and finally hides itself and runs a caller's
 * callback. Each public show method sets the mode and label texts, records the end point through
 * captureIconOffsets and starts the show animator. The show animator's end places the real icons
 * over their halos and posts a delayed hide. The hide animator collapses the container, and its
 * end starts the shrink animator, whose end calls reset. The three animators are built once and
 * reused, and the showing flag blocks new messages until reset clears it.
 */
package com.fenvilor.video.common.widget

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import kotlin.math.max
import kotlin.math.min

/**
 * 奖励toastView 向下滑动
 */
@SuppressLint("ViewConstructor")
class AddCoinsToastView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    // 动画相关
    private var yuanbaoStartX = 0
    /**
     * Start positions for the shrink flight, written by placeIcons when the show animation ends
     * and read on every frame of the shrink animation.
     */
    private var yuanbaoStartY = 0
    private var coinStartX = 0
    private var coinStartY = 0
    /**
     * Each delta is start minus end, so subtracting delta times progress lands the icon on its end
     * point at progress 1. For x the end is the icon x saved in captureIconOffsets; for y it is
     * windowY minus margin.
     */
    private var coinDeltaX = 0
    private var coinDeltaY = 0
    private var yuanbaoDeltaX = 0
    private var yuanbaoDeltaY = 0
    /**
     * 显示模式：coin, yuanbao, both
     */
    private var mode = 0
    /**
     * Values compared in every when on mode; mode starts at 0, which is the coin value.
     */
    private var MODE_COIN = 0
    private val MODE_YUANBAO = 1
    private val MODE_BOTH = 2


    // 动画属性
    private var showAnimator: ValueAnimator? = null
    /**
     * Each animator is created on its first run and kept, so its listeners read mode and the
     * offset fields at frame time rather than at creation.
     */
    private var hideAnimator: ValueAnimator? = null
    private var shrinkAnimator: ValueAnimator? = null
    /**
     * Set by each show method and cleared only in reset, so a show call during a toast returns
     * early and its message and callback are dropped.
     */
    private var showing = false
    /**
     * Invoked once, as the last step of reset; the next accepted show call replaces it.
     */
    private var callback: (() -> Unit)? = null

    // 视图引用
    private var container: ViewGroup? = null
    /**
     * Looked up once after inflation; every use goes through ?., so a missing id only skips that
     * view.
     */
    private var coinHalo: ImageView? = null
    private var coinIcon: ImageView? = null
    private var yuanbaoHalo: ImageView? = null
    private var yuanbaoIcon: ImageView? = null
    private var coinText: TextView? = null
    private var yuanbaoText: TextView? = null

    // containers for labels
    private var yuanbaoLabel: View? = null
    /**
     * placeIcons adds each label's x and y to the container's and the halo's, treating halo
     * positions as relative to the label and label positions as relative to the container.
     */
    private var coinLabel: View? = null

    // 尺寸参数
    private var coinIconX = 0
    /**
     * Icon x values read before the show starts; the shrink flight ends back at these x positions.
     */
    private var yuanbaoIconX = 0

    /**
     * Target view's y in window coordinates; the icons fly to this value minus margin.
     */
    private var windowY = 0

    // 动画时长（毫秒）
    private val showDurationMs = 300L

    /**
     * All three animators reuse showDurationMs, so a full toast takes about 300 + 600 + 300 + 300
     * = 1500 ms. This pause is also re-armed when the view is reattached while showing.
     */
    private val hideDelayMs = 600L

    // 容器展开的最大高度（px）
    private var maxOffset = 160f

    /**
     * Converted to px in init, then replaced by the measured width on every layout pass.
     */
    private var layoutWidth = 200f

    /**
     * In px after init, and added to each y delta so the icons stop margin pixels above windowY.
     * At density 2 it becomes 60 * 2 + 0.5 = 120.5, and the delta adds its Int part, 120.
     */
    private var margin = 60f

    /**
     * A single instance, so removeCallbacks can drop a pending hide before reposting it or when
     * animations are cancelled.
     */
    private val hideRunnable = Runnable {
        startHideAnimation()
    }

    /**
     * Size fields start in dp and are converted once here; at density 3, maxOffset becomes 160 * 3
     * + 0.5 = 480.5 px. Inflating with this view as the parent attaches the layout, so root is
     * this view.
     */
    init {
        maxOffset = dpToPx(context, maxOffset)
        layoutWidth = dpToPx(context, layoutWidth)
        margin = dpToPx(context, margin)

        // 加载布局
        val root = LayoutInflater.from(context).inflate(R.layout.layout_add_coins_toast, this)
        container = root.findViewById(R.id.container)
        coinHalo = root.findViewById(R.id.coin_halo)
        coinIcon = root.findViewById(R.id.coin_icon)
        yuanbaoHalo = root.findViewById(R.id.yuanbao_halo)
        yuanbaoIcon = root.findViewById(R.id.yuanbao_icon)
        coinText = root.findViewById(R.id.tv_coin)
        yuanbaoText = root.findViewById(R.id.yuanbao_tv)
        yuanbaoLabel = root.findViewById(R.id.yuanbao_label)
        coinLabel = root.findViewById(R.id.coin_label)
    }


    /**
     * Stops the animators and the pending hide while detached. showing stays true, so
     * onAttachedToWindow can schedule the hide again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimations()
    }

    /**
     * A toast cut off by detaching still gets a fresh hide after hideDelayMs, so the hide, the
     * shrink and reset, with its callback, can still run.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (showing) {
            removeCallbacks(hideRunnable)
            postDelayed(hideRunnable, hideDelayMs)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        layoutWidth = width.toFloat()
    }


    /**
     * The coin icon stays hidden until the show animation ends. captureIconOffsets must run before
     * startShowAnimation, because placeIcons at the show's end computes the deltas from the values
     * it records.
     */
    fun showCoinMessage(
        viewTarget: View,
        msg: String,
        callback: (() -> Unit)?
    ) {
        if (showing) return
        mode = MODE_COIN
        this.visibility = VISIBLE

        yuanbaoLabel?.visibility = GONE
        coinLabel?.visibility = VISIBLE
        yuanbaoIcon?.visibility = INVISIBLE
        coinIcon?.visibility = VISIBLE
        coinText?.text = msg

        this.callback = callback
        showing = true
        captureIconOffsets(viewTarget)
        startShowAnimation()
    }


    /**
     * Same sequence as showCoinMessage, but the yuanbao label and text are shown and the coin
     * label is GONE.
     */
    fun showYuanbaoMessage(
        viewTarget: View,
        msg: String,
        callback: (() -> Unit)?
    ) {
        if (showing) return
        mode = MODE_YUANBAO
        this.visibility = VISIBLE

        yuanbaoLabel?.visibility = VISIBLE
        coinLabel?.visibility = GONE
        yuanbaoIcon?.visibility = VISIBLE
        coinIcon?.visibility = INVISIBLE
        yuanbaoText?.text = msg

        this.callback = callback
        showing = true
        captureIconOffsets(viewTarget)
        startShowAnimation()
    }


    /**
     * Shows both labels; during the shrink each icon follows its own start point and delta.
     */
    fun showBothMessage(
        viewTarget: View,
        coinMsg: String,
        yuanbaoMsg: String,
        callback: (() -> Unit)?
    ) {
        if (showing) return
        mode = MODE_BOTH
        this.visibility = VISIBLE

        coinLabel?.visibility = VISIBLE
        yuanbaoLabel?.visibility = VISIBLE
        yuanbaoText?.text = yuanbaoMsg
        coinText?.text = coinMsg
        coinIcon?.visibility = VISIBLE
        yuanbaoIcon?.visibility = VISIBLE

        this.callback = callback
        showing = true
        captureIconOffsets(viewTarget)
        startShowAnimation()
    }


    /**
     * Grows the container height from 0 to maxOffset, with alpha following the fraction but capped
     * at 0.8. The early return keeps a running show from restarting.
     */
    private fun startShowAnimation() {
        if (showAnimator?.isRunning == true) return
        if (showAnimator == null) {
            showAnimator = ValueAnimator.ofFloat(0f, maxOffset).apply {
                duration = showDurationMs
                addUpdateListener { anim ->
                    val value = anim.animatedValue as Float
                    // With maxOffset 480.5, a frame value of 240 gives alpha about 0.5; from about
                    // 384.4 px onward alpha stays at 0.8.
                    container?.alpha = min(value / maxOffset, 0.8f)
                    setViewHeight(container, value.toInt())
                }
                addListener(
                    object : AnimatorListener {
                        override fun onAnimationStart(arg0: Animator) {
                        }

                        // The icons are placed only once the growth has finished, since placeIcons
                        // reads the current positions of the container, labels and halos. The hide
                        // is then posted, replacing any earlier post.
                        override fun onAnimationEnd(arg0: Animator) {
                            container?.alpha = 0.8f
                            placeIcons()
                            removeCallbacks(hideRunnable)
                            postDelayed(hideRunnable, hideDelayMs)
                        }

                        override fun onAnimationCancel(arg0: Animator) {
                        }

                        override fun onAnimationRepeat(arg0: Animator) {
                        }
                    })
            }
        }
        // 初始设置：显示光环，隐藏原图标
        container?.visibility = VISIBLE
        // The halos appear while the real icons stay INVISIBLE until placeIcons moves them over
        // the halos.
        when (mode) {
            MODE_COIN -> {
                coinHalo?.visibility = VISIBLE
                coinIcon?.visibility = INVISIBLE
            }
            MODE_YUANBAO -> {
                yuanbaoHalo?.visibility = VISIBLE
                yuanbaoIcon?.visibility = INVISIBLE
            }
            MODE_BOTH -> {
                yuanbaoHalo?.visibility = VISIBLE
                coinHalo?.visibility = VISIBLE
                coinIcon?.visibility = INVISIBLE
                yuanbaoIcon?.visibility = INVISIBLE
            }
        }
        showAnimator?.start()
    }

    /**
     * Moves each real icon over its halo by summing the container, label and halo positions, then
     * saves that spot and the distance to the end point. Example: container x 0, label 40 and halo
     * 10 give x 50; with coinIconX 300 the delta is -250, so the shrink moves x from 50 to 300.
     * Any missing view counts as 0.
     */
    private fun placeIcons() {
        // 1) 容器坐标
        val containerX = container?.x ?: 0f
        val containerY = container?.y ?: 0f

        // 2) label 坐标
        val coinLabelX = coinLabel?.x ?: 0f
        val coinLabelY = coinLabel?.y ?: 0f
        val yuanbaoLabelX = yuanbaoLabel?.x ?: 0f
        val yuanbaoLabelY = yuanbaoLabel?.y ?: 0f

        // 光环在 label 内的偏移
        val coinHalOffsetX = coinHalo?.x ?: 0f
        val coinHalOffsetY = coinHalo?.y ?: 0f
        val yuanbaoHalOffsetX = yuanbaoHalo?.x ?: 0f
        val yuanbaoHalfoffsetY = yuanbaoHalo?.y ?: 0f

        // 3) 将真实 icon 移为光环位置
        when (mode) {
            MODE_COIN -> {
                coinIcon?.let { icon ->
                    // 缩放恢复
                    icon.scaleX = 1f
                    icon.scaleY = 1f

                    // 计算目标 X/Y = container 的位置 + label 的偏移 + halo 在 label 的偏移
                    icon.x = containerX + coinLabelX + coinHalOffsetX
                    icon.y = containerY + coinLabelY + coinHalOffsetY

                    // 计算 coin 飞入 toast 的位移（用于后续 shrink）
                    val iconStartXi = icon.x.toInt()
                    val iconStartYi = icon.y.toInt()
                    coinDeltaX = (icon.x - coinIconX).toInt()
                    // Example: icon y 100, windowY 900 and margin 120 give a delta of 100 - 900 +
                    // 120 = -680, so the flight ends at y 780, which is 900 - 120.
                    coinDeltaY = (icon.y - windowY).toInt()
                    coinDeltaY += margin.toInt()
                    coinStartX = iconStartXi
                    coinStartY = iconStartYi

                    icon.visibility = VISIBLE
                }
            }
            MODE_YUANBAO -> {
                yuanbaoIcon?.let { icon ->
                    icon.scaleX = 1f
                    icon.scaleY = 1f

                    icon.x = containerX + yuanbaoLabelX + yuanbaoHalOffsetX
                    icon.y = containerY + yuanbaoLabelY + yuanbaoHalfoffsetY

                    val iconStartXi = icon.x.toInt()
                    val iconStartYi = icon.y.toInt()
                    yuanbaoDeltaX = (icon.x - yuanbaoIconX).toInt()
                    yuanbaoDeltaY = (icon.y - windowY).toInt()
                    yuanbaoDeltaY += margin.toInt()
                    yuanbaoStartX = iconStartXi
                    yuanbaoStartY = iconStartYi

                    icon.visibility = VISIBLE
                }
            }
            // The two icons write separate start and delta fields, so the shrink moves them along
            // independent paths.
            MODE_BOTH -> {
                // 元宝与金币都按相同方式放置
                yuanbaoIcon?.let { icon ->
                    icon.scaleX = 1f
                    icon.scaleY = 1f
                    icon.x = containerX + yuanbaoLabelX + yuanbaoHalOffsetX
                    icon.y = containerY + yuanbaoLabelY + yuanbaoHalfoffsetY

                    val iconStartXi = icon.x.toInt()
                    val iconStartYi = icon.y.toInt()
                    yuanbaoDeltaX = (icon.x - yuanbaoIconX).toInt()
                    yuanbaoDeltaY = (icon.y - windowY).toInt()
                    yuanbaoDeltaY += margin.toInt()
                    yuanbaoStartX = iconStartXi
                    yuanbaoStartY = iconStartYi

                    icon.visibility = VISIBLE
                }
                coinIcon?.let { icon ->
                    icon.scaleX = 1f
                    icon.scaleY = 1f
                    icon.x = containerX + coinLabelX + coinHalOffsetX
                    icon.y = containerY + coinLabelY + coinHalOffsetY

                    val iconStartXi = icon.x.toInt()
                    val iconStartYi = icon.y.toInt()
                    coinDeltaX = (icon.x - coinIconX).toInt()
                    coinDeltaY = (icon.y - windowY).toInt()
                    coinDeltaY += margin.toInt()
                    coinStartX = iconStartXi
                    coinStartY = iconStartYi

                    icon.visibility = VISIBLE
                }
            }
        }
    }


    /**
     * Reverses the show: height runs from maxOffset down to 0 under the same alpha rule. Before it
     * starts, the halos are hidden and the real icons are shown at full scale.
     */
    private fun startHideAnimation() {
        if (hideAnimator?.isRunning == true) return
        if (hideAnimator == null) {
            hideAnimator = ValueAnimator.ofFloat(maxOffset, 0f).apply {
                duration = showDurationMs
                addUpdateListener { anim ->
                    val value = anim.animatedValue as Float
                    container?.alpha = min(value / maxOffset, 0.8f)
                    setViewHeight(container, value.toInt())
                }
                addListener(
                    object : AnimatorListener {
                        override fun onAnimationStart(arg0: Animator) {
                        }

                        // Reached after a complete collapse; alpha is forced to 0 and the shrink
                        // then starts from the positions placeIcons saved.
                        override fun onAnimationEnd(arg0: Animator) {
                            container?.alpha = 0f
                            startShrinkAnimation()
                        }

                        override fun onAnimationCancel(arg0: Animator) {
                        }

                        override fun onAnimationRepeat(arg0: Animator) {
                        }
                    })
            }
        }

        // 恢复 icon 显示，隐藏 halo
        when (mode) {
            MODE_COIN -> {
                coinHalo?.visibility = INVISIBLE
                coinIcon?.visibility = VISIBLE
                coinIcon?.scaleX = 1f
                coinIcon?.scaleY = 1f
            }
            MODE_YUANBAO -> {
                yuanbaoHalo?.visibility = INVISIBLE
                yuanbaoIcon?.visibility = VISIBLE
                yuanbaoIcon?.scaleX = 1f
                yuanbaoIcon?.scaleY = 1f
            }
            MODE_BOTH -> {
                coinHalo?.visibility = INVISIBLE
                coinIcon?.visibility = VISIBLE
                coinIcon?.scaleX = 1f
                coinIcon?.scaleY = 1f
                yuanbaoHalo?.visibility = INVISIBLE
                yuanbaoIcon?.visibility = VISIBLE
                yuanbaoIcon?.scaleX = 1f
                yuanbaoIcon?.scaleY = 1f
            }
        }
        hideAnimator?.start()
    }


    /**
     * Over progress 0 to 1, each icon's scale falls linearly to a floor of 0.5, reached at
     * progress 0.5, while x and y move linearly by their deltas. At progress 0.25 the scale is
     * 0.75, and a y delta of -680 has moved the icon 170 px down.
     */
    private fun startShrinkAnimation() {
        if (shrinkAnimator?.isRunning == true) return
        if (shrinkAnimator == null) {
            shrinkAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = showDurationMs
                addUpdateListener { anim ->
                    val progress = anim.animatedValue as Float
                    when (mode) {
                        MODE_COIN -> {
                            coinIcon?.let { icon ->
                                icon.scaleX = max(1 - progress, 0.5f)
                                icon.scaleY = max(1 - progress, 0.5f)
                                icon.x = (coinStartX - coinDeltaX * progress)
                                icon.y = (coinStartY - coinDeltaY * progress)
                            }
                        }
                        MODE_YUANBAO -> {
                            yuanbaoIcon?.let { icon ->
                                icon.scaleX = max(1 - progress, 0.5f)
                                icon.scaleY = max(1 - progress, 0.5f)
                                icon.x = (yuanbaoStartX - yuanbaoDeltaX * progress)
                                icon.y = (yuanbaoStartY - yuanbaoDeltaY * progress)
                            }
                        }
                        MODE_BOTH -> {
                            coinIcon?.let { icon ->
                                icon.scaleX = max(1 - progress, 0.5f)
                                icon.scaleY = max(1 - progress, 0.5f)
                                icon.x = (coinStartX - coinDeltaX * progress)
                                icon.y = (coinStartY - coinDeltaY * progress)
                            }
                            yuanbaoIcon?.let { icon ->
                                icon.scaleX = max(1 - progress, 0.5f)
                                icon.scaleY = max(1 - progress, 0.5f)
                                icon.x = (yuanbaoStartX - yuanbaoDeltaX * progress)
                                icon.y = (yuanbaoStartY - yuanbaoDeltaY * progress)
                            }
                        }
                    }
                }
                addListener(
                    object : AnimatorListener {
                        override fun onAnimationStart(arg0: Animator) {
                        }

                        override fun onAnimationEnd(arg0: Animator) {
                            // 重置
                            reset()
                        }

                        override fun onAnimationCancel(arg0: Animator) {
                        }

                        override fun onAnimationRepeat(arg0: Animator) {
                        }
                    })
            }
        }
        shrinkAnimator?.start()
    }

    /**
     * Ends the cycle. It clears showing first, so the callback may start a new toast, then hides
     * all icons and halos, restores their scale and sets this view GONE. The callback runs last.
     * The container's height and alpha remain at 0 from the hide animation.
     */
    private fun reset() {
        showing = false
        cancelAnimations()
        coinHalo?.visibility = INVISIBLE
        coinIcon?.visibility = INVISIBLE
        yuanbaoHalo?.visibility = INVISIBLE
        yuanbaoIcon?.visibility = INVISIBLE
        coinIcon?.scaleX = 1f
        coinIcon?.scaleY = 1f
        yuanbaoIcon?.scaleX = 1f
        yuanbaoIcon?.scaleY = 1f
        visibility = GONE
        callback?.invoke()
    }

    /**
     * Drops the pending hide and cancels all three animators. reset calls it from inside the
     * shrink's end listener, after the shrink has already finished.
     */
    private fun cancelAnimations() {
        removeCallbacks(hideRunnable)
        showAnimator?.cancel()
        shrinkAnimator?.cancel()
        hideAnimator?.cancel()
    }

    /**
     * Multiplies by display density and adds 0.5, returning a Float; for example, 60 dp at density
     * 2.75 gives 165.5.
     */
    fun dpToPx(context: Context, dp: Float): Float {
        val scale = context.resources.displayMetrics.density
        return (dp * scale + 0.5f)
    }

    /**
     * Writes the height into the existing layout params and assigns them back so the view lays out
     * again at the new height; a null view is ignored.
     */
    private fun setViewHeight(view: View?, height: Int) {
        if (view != null) {
            val layoutParams = view.layoutParams
            layoutParams.height = height
            view.layoutParams = layoutParams
        }
    }


    /**
     * Records where the flight ends: the target's y in window coordinates and each icon's current
     * x. Each show method calls it before starting the show animation, so these x values are read
     * before placeIcons moves the icons.
     */
    private fun captureIconOffsets(iconTarget: View) {
        val windowLoc = IntArray(2)

        // 目标 View 在 window 中的位置，y 作为图标飞向的终点参考
        iconTarget.getLocationInWindow(windowLoc)
        // 记录金币初始 x
        coinIcon?.let { icon ->
            coinIconX = icon.x.toInt()
        }

        // 记录元宝初始 x
        yuanbaoIcon?.let { icon ->
            yuanbaoIconX = icon.x.toInt()
        }
        windowY = windowLoc[1]
    }
}
