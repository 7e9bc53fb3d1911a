/*
 * Shows a four-step guide dialog: a banner that auto-advances through step pages, a row of step
 * badges under it, a title and two description lines. When a page is selected, the banner listener
 * highlights the matching badge through StepAdapter.selectStep and rewrites both description lines
 * for that step. Both adapters share the companion `steps` list: the banner reads its layouts, and
 * the badge row reads and flips its `selected` flags. The indicator must be set up before the
 * banner, because setupBanner fires the first page selection at once and that handler looks up the
 * indicator's adapter. Analytics record the first resume and each back, close and clean tap, and
 * the clean tap goes on to the static callback.
 */
package com.galmera.hulkadguidesdk.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.galmera.hulkadguidesdk.R
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.listener.OnPageChangeListener
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import sdk.anim.loader.LottieAssetLoader
import sdk.anim.loader.LottieConfig
import com.google.common.base.Supplier as InstanceProvider
import sdk.guide.core.ui.base.AdGuideCallback
import sdk.guide.core.analytics.AdGuideTracker
import sdk.guide.core.util.AnimationHelper
import sdk.guide.core.util.CoinTextSpan
import sdk.guide.core.util.DensityUtil
import sdk.guide.core.util.ClickListener as OnViewClickListener
import org.diversion.utility.ui.AnimationEffectButton

/**
 * Dialog-style activity. The view ids it looks up (fl_close, tv_title, tv_desc1, tv_desc2,
 * indicatorRecyclerView, banner, button) must all exist in ad_guide_activity_dialog. It holds no
 * state beyond the impression flag; the step state lives in the companion.
 */
class AdGuideDialogActivity : AppCompatActivity() {

    /**
     * Companion state outlives any single activity instance. A badge highlight set in one showing
     * is still set when the activity is opened again, until selectStep moves it.
     */
    companion object {
        // 0-点击下载，1-点击安装，2-点击打开应用，3-点击激励页
        private val steps = listOf(
            BannerItem(R.layout.ares_item_ad_guide_step1, false),
            BannerItem(R.layout.ares_item_ad_guide_step2, false),
            BannerItem(R.layout.ares_item_ad_guide_step3, false),
            BannerItem(R.layout.ares_item_ad_guide_step4, false),
        )

        @JvmField
        var cleanClickListener: AdGuideCallback? = null
    }

    /**
     * Guards logShown so it runs only on the first onResume of this instance. Returning from
     * another screen resumes again without logging. A recreated activity starts with false and
     * logs once more.
     */
    private var impressionLogged = false

    /**
     * Turns a color resource id into a packed ARGB int for the current theme. Every span and text
     * color below goes through it.
     */
    @ColorInt
    private fun resolveColor(@ColorRes color: Int): Int {
        return ContextCompat.getColor(this, color)
    }

    /**
     * The back press is logged before super handles it, so the event is recorded even though the
     * activity then closes.
     */
    override fun onBackPressed() {
        AdGuideTracker.logAction("back_press")
        super.onBackPressed()
    }

    /**
     * Setup order matters: setupIndicator must run before setupBanner. setupBanner calls
     * onPageSelected(0) right away, and that handler casts the indicator's adapter. If the adapter
     * were not set yet, the cast would give null and the first badge would stay unhighlighted.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ad_guide_activity_dialog)
        (findViewById<View>(R.id.fl_close)as FrameLayout).setOnClickListener(object : OnViewClickListener(){
            override fun onViewClicked(view: View?) {
                closeDialog()
            }
        })
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        setupTitle(tvTitle)
        val tvDesc1 = findViewById<TextView>(R.id.tv_desc1)
        val tvDesc2 = findViewById<TextView>(R.id.tv_desc2)
        val indicatorRecyclerView = findViewById<RecyclerView>(R.id.indicatorRecyclerView)
        setupIndicator(indicatorRecyclerView)
        // The banner is typed with the item class and the private adapter defined below, so
        // setAdapter in setupBanner accepts StepBannerAdapter.
        val banner = findViewById<Banner<BannerItem, StepBannerAdapter>>(R.id.banner)
        setupBanner(banner, tvDesc1, tvDesc2, indicatorRecyclerView)
        (findViewById<AnimationEffectButton>(R.id.button)).setOnClickListener(object : OnViewClickListener() {
            override fun onViewClicked(view: View?) {
                AdGuideTracker.logAction("clean_button")
                cleanClickListener?.onCleanClick(this@AdGuideDialogActivity)
            }
        })
    }

    /**
     * Logging in onResume rather than onCreate records the impression only once the dialog is
     * actually in the foreground.
     */
    override fun onResume() {
        super.onResume()

        if (impressionLogged.not()) {
            impressionLogged = true
            AdGuideTracker.logShown()
        }
    }

    /**
     * Builds the title as prefix + " 4 " + step text + two spaces + withdrawal text. Three spans
     * cover consecutive, non-overlapping ranges. For example, with a prefix of length 2 and a
     * suffix of length 6, the ranges are [0,2), [2,5) and [5,11).
     */
    private fun setupTitle(tvTitle: TextView) {
        val preText = getString(R.string.ares_easy)
        // The spaces around the digit fall inside the red 24sp span, so the number stands apart
        // from the neighboring text in that larger style.
        val middleText = " 4 "
        val suffixText = getString(R.string.ares_step) + "  " +
                getString(R.string.ares_quick_withdrawal)
        SpannableStringBuilder(
            "$preText$middleText$suffixText",
        )
            .apply {
                // TextAppearanceSpan takes its size in pixels, so the sp value is converted and
                // rounded first. This span sets the prefix to bold black at 22sp.
                setSpan(
                    TextAppearanceSpan(
                        null,
                        Typeface.BOLD,
                        DensityUtil.sp2px(this@AdGuideDialogActivity, 22f).roundToInt(),
                        ColorStateList.valueOf(resolveColor(R.color.black)),
                        null
                    ),
                    0,
                    preText.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // The middle span is the only red one and the only one at 24sp. Its end index is
                // preText.length + middleText.length, so changing middleText needs no other index
                // edits.
                setSpan(
                    CoinTextSpan(
                        null,
                        Typeface.BOLD,
                        DensityUtil.sp2px(this@AdGuideDialogActivity, 24f).roundToInt(),
                        ColorStateList.valueOf(resolveColor(R.color.red)),
                        null,
                    ),
                    preText.length,
                    preText.length + middleText.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                )
                // The last span runs to the full string length, so the suffix, including the two
                // joined strings and their separating spaces, is all bold black at 22sp.
                setSpan(
                    CoinTextSpan(
                        null,
                        Typeface.BOLD,
                        DensityUtil.sp2px(this@AdGuideDialogActivity, 22f).roundToInt(),
                        ColorStateList.valueOf(resolveColor(R.color.black)),
                        null,
                    ),
                    preText.length + middleText.length,
                    preText.length + middleText.length + suffixText.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                )
                // The builder is assigned inside apply, after all spans are set, so the TextView
                // receives the finished text in a single assignment.
                tvTitle.text = this
            }
    }

    /**
     * Lays the badges out left to right in one row, with spacing added by an item decoration
     * rather than by margins.
     */
    private fun setupIndicator(indicatorRecyclerView: RecyclerView) {
        indicatorRecyclerView.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        // DividerItemDecoration sizes its gap from the drawable's intrinsic size. A
        // GradientDrawable with no color set is used only for its size, 8dp wide and 0 high, so it
        // adds horizontal spacing and draws nothing visible.
        indicatorRecyclerView.addItemDecoration(DividerItemDecoration(
            this,
            DividerItemDecoration.HORIZONTAL
        ).apply {
            setDrawable(
                GradientDrawable()
                    .apply { setSize(
                        DensityUtil.dp2px(
                            indicatorRecyclerView.context, 8f
                        ).toInt(), 0
                    ) }
            )
        })
        // The adapter holds no data of its own; item count and selection come from the shared
        // companion `steps` list.
        indicatorRecyclerView.adapter = StepAdapter()
    }

    /**
     * Wires the banner to the step pages, sets a 2000 ms page interval, and attaches the listener
     * that keeps the badges and description text in sync with the visible page.
     */
    private fun setupBanner(
        banner: Banner<BannerItem, StepBannerAdapter>,
        tvDesc1: TextView,
        tvDesc2: TextView,
        indicatorRecyclerView: RecyclerView
    ) {
        // The second argument turns on infinite looping in the Banner library. That is why
        // StepBannerAdapter maps adapter positions back to data indices with getRealPosition.
        banner.setAdapter(StepBannerAdapter(), true)
        // Ties the banner to this activity's lifecycle, so the library can run or halt automatic
        // paging along with the screen.
        banner.addBannerLifecycleObserver(this)
        banner.setLoopTime(TimeUnit.SECONDS.toMillis(2))

        val bannerPageListener = object : OnPageChangeListener {
            // Each branch below sets tvDesc1 to an 18sp bold black action line. It then builds
            // tvDesc2 as prefix + padded amount + currency and reward text, in three consecutive
            // spans: orange 13sp, bold red 13sp, orange 13sp. A position outside 0–3 matches no
            // branch and leaves both texts as they were.
            override fun onPageSelected(position: Int) {
                // The safe cast yields null when the adapter is missing or of another type. The
                // highlight step is then skipped and the text is still updated.
                val stepAdapter = indicatorRecyclerView.adapter as? StepAdapter
                // 高亮Banner滚动步骤数字
                stepAdapter?.selectStep(position)

                // Cases 0 to 3 follow the order of `steps`. Reordering that list without
                // reordering these cases would pair a page's picture with another step's wording.
                when(position) {
                    0 -> {
                        tvDesc1.apply {
                            // The textSize property is in sp, unlike the span sizes below, which
                            // are given in converted pixels.
                            textSize = 18f
                            setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                            setTextColor(resolveColor(R.color.black))
                            text = getString(R.string.ares_click_to_download_app)
                        }

                        val preText = getString(R.string.ares_get_the_highest)
                        val suffixText = getString(R.string.ares_yuan) +
                                getString(R.string.ares_money_reward)
                        // Leading and trailing spaces fall inside the bold red span. For example,
                        // with a prefix of length 4, " 0.75 " has length 6, so the spans cover
                        // [0,4), [4,10), and from 10 to the end.
                        val maxCoinReward = " 0.75 "
                        SpannableStringBuilder(
                            "$preText$maxCoinReward$suffixText",
                        )
                            .apply {
                                // The prefix span starts at 0 and stops where the amount begins,
                                // so the amount's styling never bleeds into the prefix.
                                setSpan(
                                    TextAppearanceSpan(
                                        null,
                                        Typeface.NORMAL,
                                        DensityUtil.sp2px(this@AdGuideDialogActivity, 13f).roundToInt(),
                                        ColorStateList.valueOf(resolveColor(R.color.ares_color_FF5B00)),
                                        null
                                    ),
                                    0,
                                    preText.length,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                                // Only the amount, with its spaces, is bold and red. Its range is
                                // computed from the lengths of the strings actually joined above.
                                setSpan(
                                    CoinTextSpan(
                                        null,
                                        Typeface.BOLD,
                                        DensityUtil.sp2px(this@AdGuideDialogActivity, 13f).roundToInt(),
                                        ColorStateList.valueOf(resolveColor(R.color.red)),
                                        null,
                                    ),
                                    preText.length,
                                    preText.length + maxCoinReward.length,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                                )
                                // The closing span reaches the full string length, so every
                                // character of the currency and reward text is styled.
                                setSpan(
                                    CoinTextSpan(
                                        null,
                                        Typeface.NORMAL,
                                        DensityUtil.sp2px(this@AdGuideDialogActivity, 13f).roundToInt(),
                                        ColorStateList.valueOf(resolveColor(R.color.ares_color_FF5B00)),
                                        null,
                                    ),
                                    preText.length + maxCoinReward.length,
                                    preText.length + maxCoinReward.length + suffixText.length,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                                )
                                // tvDesc2 is replaced on every page change, so no text from the
                                // previous step carries over.
                                tvDesc2.text = this
                            }
                    }
                    // Same layout as case 0, with the install-action line and the amount " 1.25 ".
                    // That amount has length 6, the same as " 0.75 ", so the span boundaries match
                    // case 0 for equal prefix lengths.
                    1 -> {
                        tvDesc1.apply {
                            textSize = 18f
                            setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                            setTextColor(resolveColor(R.color.black))
                            text = getString(R.string.ares_click_to_install_app)
                        }

                        val preText = getString(R.string.ares_get_the_highest)
                        val suffixText = getString(R.string.ares_yuan) +
                                getString(R.string.ares_money_reward)
                        // The amount is padded with one space on each side, as in every case, so
                        // the red span covers those spaces too.
                        val maxCoinReward = " 1.25 "
                        SpannableStringBuilder(
                            "$preText$maxCoinReward$suffixText",
                        )
                            .apply {
                                // Orange prefix span over [0, preText.length), with normal weight
                                // at 13sp.
                                setSpan(
                                    TextAppearanceSpan(
                                        null,
                                        Typeface.NORMAL,
                                        DensityUtil.sp2px(this@AdGuideDialogActivity, 13f).roundToInt(),
                                        ColorStateList.valueOf(resolveColor(R.color.ares_color_FF5B00)),
                                        null
                                    ),
                                    0,
                                    preText.length,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                                // The red bold span over the padded amount. With a prefix of
                                // length 4, it covers [4,10).
                                setSpan(
                                    CoinTextSpan(
                                        null,
                                        Typeface.BOLD,
                                        DensityUtil.sp2px(this@AdGuideDialogActivity, 13f).roundToInt(),
                                        ColorStateList.valueOf(resolveColor(R.color.red)),
                                        null,
                                    ),
                                    preText.length,
                                    preText.length + maxCoinReward.length,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                                )
                                // Trailing orange span from the end of the amount to the end of
                                // the joined text.
                                setSpan(
                                    CoinTextSpan(
                                        null,
                                        Typeface.NORMAL,
                                        DensityUtil.sp2px(this@AdGuideDialogActivity, 13f).roundToInt(),
                                        ColorStateList.valueOf(resolveColor(R.color.ares_color_FF5B00)),
                                        null,
                                    ),
                                    preText.length + maxCoinReward.length,
                                    preText.length + maxCoinReward.length + suffixText.length,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                                )
                                // Sets the finished reward line once all three spans are attached.
                                tvDesc2.text = this
                            }
                    }
                    // Same layout as case 0, with the open-app action line. The amount " 0.5 " has
                    // length 5, one less than in cases 0 and 1, so the last span starts one index
                    // earlier for the same prefix.
                    2 -> {
                        tvDesc1.apply {
                            textSize = 18f
                            setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                            setTextColor(resolveColor(R.color.black))
                            text = getString(R.string.ares_click_to_open_app)
                        }

                        val preText = getString(R.string.ares_get_the_highest)
                        val suffixText = getString(R.string.ares_yuan) +
                                getString(R.string.ares_money_reward)
                        // The shorter padded amount shifts the suffix span start to preText.length
                        // + 5.
                        val maxCoinReward = " 0.5 "
                        SpannableStringBuilder(
                            "$preText$maxCoinReward$suffixText",
                        )
                            .apply {
                                // Orange prefix span, same style as the other cases.
                                setSpan(
                                    TextAppearanceSpan(
                                        null,
                                        Typeface.NORMAL,
                                        DensityUtil.sp2px(this@AdGuideDialogActivity, 13f).roundToInt(),
                                        ColorStateList.valueOf(resolveColor(R.color.ares_color_FF5B00)),
                                        null
                                    ),
                                    0,
                                    preText.length,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                                // Bold red span over " 0.5 ", spaces included.
                                setSpan(
                                    CoinTextSpan(
                                        null,
                                        Typeface.BOLD,
                                        DensityUtil.sp2px(this@AdGuideDialogActivity, 13f).roundToInt(),
                                        ColorStateList.valueOf(resolveColor(R.color.red)),
                                        null,
                                    ),
                                    preText.length,
                                    preText.length + maxCoinReward.length,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                                )
                                // Orange span over the currency and reward text, ending at the
                                // full string length.
                                setSpan(
                                    CoinTextSpan(
                                        null,
                                        Typeface.NORMAL,
                                        DensityUtil.sp2px(this@AdGuideDialogActivity, 13f).roundToInt(),
                                        ColorStateList.valueOf(resolveColor(R.color.ares_color_FF5B00)),
                                        null,
                                    ),
                                    preText.length + maxCoinReward.length,
                                    preText.length + maxCoinReward.length + suffixText.length,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                                )
                                // Assigns the styled line for this step.
                                tvDesc2.text = this
                            }
                    }
                    // The last step uses a different prefix resource (ares_highest_daily) in place
                    // of ares_get_the_highest. The span layout is unchanged.
                    3 -> {
                        tvDesc1.apply {
                            textSize = 18f
                            setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                            setTextColor(resolveColor(R.color.black))
                            text = getString(R.string.ares_click_on_the_benefits_page_to_withdraw)
                        }

                        // A different prefix length changes every later span boundary. Here they
                        // are all derived from preText.length, so no index is hard-coded.
                        val preText = getString(R.string.ares_highest_daily)
                        val suffixText = getString(R.string.ares_yuan) +
                                getString(R.string.ares_money_reward)
                        // Padded amount of length 5, so the suffix span starts at preText.length +
                        // 5.
                        val maxCoinReward = " 2.5 "
                        SpannableStringBuilder(
                            "$preText$maxCoinReward$suffixText",
                        )
                            .apply {
                                // Orange normal-weight prefix span at 13sp.
                                setSpan(
                                    TextAppearanceSpan(
                                        null,
                                        Typeface.NORMAL,
                                        DensityUtil.sp2px(this@AdGuideDialogActivity, 13f).roundToInt(),
                                        ColorStateList.valueOf(resolveColor(R.color.ares_color_FF5B00)),
                                        null
                                    ),
                                    0,
                                    preText.length,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                                // Bold red span over the padded amount.
                                setSpan(
                                    CoinTextSpan(
                                        null,
                                        Typeface.BOLD,
                                        DensityUtil.sp2px(this@AdGuideDialogActivity, 13f).roundToInt(),
                                        ColorStateList.valueOf(resolveColor(R.color.red)),
                                        null,
                                    ),
                                    preText.length,
                                    preText.length + maxCoinReward.length,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                                )
                                // Orange span over the remaining currency and reward text.
                                setSpan(
                                    CoinTextSpan(
                                        null,
                                        Typeface.NORMAL,
                                        DensityUtil.sp2px(this@AdGuideDialogActivity, 13f).roundToInt(),
                                        ColorStateList.valueOf(resolveColor(R.color.ares_color_FF5B00)),
                                        null,
                                    ),
                                    preText.length + maxCoinReward.length,
                                    preText.length + maxCoinReward.length + suffixText.length,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                                )
                                // Sets the last step's reward line.
                                tvDesc2.text = this
                            }
                    }
                }
            }

            // Only page selection drives the UI. Scroll offsets and state changes are ignored.
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // empty implementations
            }

            override fun onPageScrollStateChanged(state: Int) {
                // empty implementations
            }
        }
        // Registered after setAdapter, so only selections from here on reach the listener.
        banner.addOnPageChangeListener(bannerPageListener)
        // Called by hand so the first page's badge and description text are set right away,
        // without waiting for the first automatic page change. This needs the indicator adapter to
        // be set already, as onCreate arranges.
        bannerPageListener.onPageSelected(0)
    }

    /**
     * The close tap is logged before finish(), so the event is recorded even as the activity ends.
     */
    private fun closeDialog() {
        AdGuideTracker.logAction("close_button")
        finish()
    }

    /**
     * Badge row adapter with one ImageView per entry in `steps`. The selected badge is shown large
     * with its number image, and the others small with an empty image.
     */
    private class StepAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Moves the highlight to `position` with at most two item refreshes. It finds the current
         * highlight by scanning the flags, clears it and refreshes that badge, then sets and
         * refreshes the new one. Selecting the already highlighted index does nothing.
         */
        fun selectStep(position: Int) {
            // indexOfFirst returns -1 when no step is selected yet, as on first show. In that case
            // nothing is cleared below.
            val currentHighlightPosition = steps.indexOfFirst { it.selected }
            if (position == currentHighlightPosition) {
                return
            }
            // Clearing before setting keeps at most one flag true. A highlight left over from an
            // earlier showing of the dialog is also cleared here, because the list is shared.
            if (currentHighlightPosition != -1 && currentHighlightPosition < steps.size) {
                steps[currentHighlightPosition].selected = false
                notifyItemChanged(currentHighlightPosition)
            }
            // An out-of-range position, including -1, sets nothing. With the old highlight already
            // cleared, the row then shows all badges unselected.
            if (position != -1 && position < steps.size) {
                steps[position].selected = true
                notifyItemChanged(position)
            }
        }

        /**
         * The count always equals the number of steps, so badges and banner pages stay one-to-one.
         */
        override fun getItemCount(): Int {
            return steps.size
        }

        /**
         * The layout id of each item identifies which step it is, and so which number image to
         * show. Selected badges get a 24dp square with no top offset. Unselected ones get a 12dp
         * square with a 6dp top margin, which puts both on the same center line: 0 + 24/2 = 12 and
         * 6 + 12/2 = 12.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever creates bare ImageViews.
            val onBindItemView = holder.itemView as ImageView
            val context = onBindItemView.context
            val item = steps[position]
            // The branch is chosen by layout resource id, not by position. An item whose layout
            // matches none of these four ids would keep whatever size and image the view had
            // before.
            when(item.layoutRes) {
                // Step 1: numbered image when selected, empty image otherwise.
                R.layout.ares_item_ad_guide_step1 -> {
                    if (item.selected) {
                        onBindItemView.apply {
                            // Sizing goes through AnimationHelper.updateLayoutParams with a
                            // consumer object. The consumer, when given the item's
                            // RecyclerView.LayoutParams, writes width, height and top margin.
                            AnimationHelper.updateLayoutParams(
                                this,
                                Step1ActiveBadgeConsumer(DensityUtil.dp2px(context, 24f).toInt(), context),
                            )
                            // FIT_XY stretches the drawable to fill the square, so the same image
                            // asset works at both 24dp and 12dp.
                            scaleType = ImageView.ScaleType.FIT_XY
                            setImageDrawable(
                                AppCompatResources.getDrawable(
                                    context,
                                    R.drawable.ares_ic_ad_guide_number1
                                )
                            )
                        }
                    } else {
                        // Unselected step 1: a 12dp square with the shared empty image.
                        onBindItemView.apply {
                            AnimationHelper.updateLayoutParams(
                                this,
                                Step1InactiveBadgeConsumer(DensityUtil.dp2px(context, 12f).toInt(), context),
                            )
                            scaleType = ImageView.ScaleType.FIT_XY
                            setImageDrawable(
                                AppCompatResources.getDrawable(
                                    context,
                                    R.drawable.ares_ic_ad_guide_number_empty
                                )
                            )
                        }
                    }
                }
                // Step 2: same size rules as step 1, with its own number image.
                R.layout.ares_item_ad_guide_step2 -> {
                    if (item.selected) {
                        onBindItemView.apply {
                            AnimationHelper.updateLayoutParams(
                                this,
                                Step2ActiveBadgeConsumer(DensityUtil.dp2px(context, 24f).toInt(), context),
                            )
                            scaleType = ImageView.ScaleType.FIT_XY
                            setImageDrawable(
                                AppCompatResources.getDrawable(
                                    context,
                                    R.drawable.ares_ic_ad_guide_number2
                                )
                            )
                        }
                    } else {
                        // Unselected step 2: same small size and empty image as the other steps.
                        onBindItemView.apply {
                            AnimationHelper.updateLayoutParams(
                                this,
                                Step2InactiveBadgeConsumer(DensityUtil.dp2px(context, 12f).toInt(), context),
                            )
                            scaleType = ImageView.ScaleType.FIT_XY
                            setImageDrawable(
                                AppCompatResources.getDrawable(
                                    context,
                                    R.drawable.ares_ic_ad_guide_number_empty
                                )
                            )
                        }
                    }
                }
                // Step 3: same size rules, with the number3 image when selected.
                R.layout.ares_item_ad_guide_step3 -> {
                    if (item.selected) {
                        onBindItemView.apply {
                            AnimationHelper.updateLayoutParams(
                                this,
                                Step3ActiveBadgeConsumer(DensityUtil.dp2px(context, 24f).toInt(), context),
                            )
                            scaleType = ImageView.ScaleType.FIT_XY
                            setImageDrawable(
                                AppCompatResources.getDrawable(
                                    context,
                                    R.drawable.ares_ic_ad_guide_number3
                                )
                            )
                        }
                    } else {
                        // Unselected step 3: small size and empty image.
                        onBindItemView.apply {
                            AnimationHelper.updateLayoutParams(
                                this,
                                Step3InactiveBadgeConsumer(DensityUtil.dp2px(context, 12f).toInt(), context),
                            )
                            scaleType = ImageView.ScaleType.FIT_XY
                            setImageDrawable(
                                AppCompatResources.getDrawable(
                                    context,
                                    R.drawable.ares_ic_ad_guide_number_empty
                                )
                            )
                        }
                    }
                }
                // Step 4: same size rules, with the number4 image when selected.
                R.layout.ares_item_ad_guide_step4 -> {
                    if (item.selected) {
                        onBindItemView.apply {
                            AnimationHelper.updateLayoutParams(
                                this,
                                Step4ActiveBadgeConsumer(DensityUtil.dp2px(context, 24f).toInt(), context),
                            )
                            scaleType = ImageView.ScaleType.FIT_XY
                            setImageDrawable(
                                AppCompatResources.getDrawable(
                                    context,
                                    R.drawable.ares_ic_ad_guide_number4
                                )
                            )
                        }
                    } else {
                        // Unselected step 4: small size and empty image.
                        onBindItemView.apply {
                            AnimationHelper.updateLayoutParams(
                                this,
                                Step4InactiveBadgeConsumer(DensityUtil.dp2px(context, 12f).toInt(), context),
                            )
                            scaleType = ImageView.ScaleType.FIT_XY
                            setImageDrawable(
                                AppCompatResources.getDrawable(
                                    context,
                                    R.drawable.ares_ic_ad_guide_number_empty
                                )
                            )
                        }
                    }
                }
            }
        }

        /**
         * Every badge starts as a wrap_content ImageView. Binding then fixes its size, so the
         * first layout uses the consumer values and not the image's own size.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return StepViewHolder(ImageView(parent.context).apply {
                // RecyclerView.LayoutParams extends MarginLayoutParams, which is what lets the
                // consumers set topMargin.
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT,
                )
            })
        }

        /**
         * Holds the ImageView with no extra fields. All state comes from `steps` at bind time.
         */
        private class StepViewHolder(view: ImageView) : RecyclerView.ViewHolder(view)

        /**
         * Selected-badge sizing for step 1: a square of itemSize pixels, as passed by the caller
         * (24dp converted), with the top margin computed from 0dp.
         */
        private class Step1ActiveBadgeConsumer(
            val itemSize: Int,
            val context: Context
        ) : androidx.core.util.Consumer<RecyclerView.LayoutParams> {
            override fun accept(lp: RecyclerView.LayoutParams) {
                lp.apply {
                    height = itemSize
                    width = itemSize
                    topMargin = DensityUtil.dp2px(context, 0f).toInt()
                }
            }
        }

        /**
         * Unselected-badge sizing for step 1: a square of itemSize (12dp converted) with a 6dp top
         * margin, which centers it against a 24dp selected badge.
         */
        private class Step1InactiveBadgeConsumer(
            val itemSize: Int,
            val context: Context
        ) : androidx.core.util.Consumer<RecyclerView.LayoutParams> {
            override fun accept(lp: RecyclerView.LayoutParams) {
                lp.apply {
                    height = itemSize
                    width = itemSize
                    topMargin = DensityUtil.dp2px(context, 6f).toInt()
                }
            }
        }

        /**
         * Step 2 selected: same rule as step 1 selected, a square of itemSize with a top margin
         * computed from 0dp.
         */
        private class Step2ActiveBadgeConsumer(
            val itemSize: Int,
            val context: Context
        ) : androidx.core.util.Consumer<RecyclerView.LayoutParams> {
            override fun accept(lp: RecyclerView.LayoutParams) {
                lp.apply {
                    height = itemSize
                    width = itemSize
                    topMargin = DensityUtil.dp2px(context, 0f).toInt()
                }
            }
        }

        /**
         * Step 2 unselected: a square of itemSize with a 6dp top margin.
         */
        private class Step2InactiveBadgeConsumer(
            val itemSize: Int,
            val context: Context
        ) : androidx.core.util.Consumer<RecyclerView.LayoutParams> {
            override fun accept(lp: RecyclerView.LayoutParams) {
                lp.apply {
                    height = itemSize
                    width = itemSize
                    topMargin = DensityUtil.dp2px(context, 6f).toInt()
                }
            }
        }
        /**
         * Step 3 selected: a square of itemSize with a top margin computed from 0dp.
         */
        private class Step3ActiveBadgeConsumer(
            val itemSize: Int,
            val context: Context
        ) : androidx.core.util.Consumer<RecyclerView.LayoutParams> {
            override fun accept(lp: RecyclerView.LayoutParams) {
                lp.apply {
                    height = itemSize
                    width = itemSize
                    topMargin = DensityUtil.dp2px(context, 0f).toInt()
                }
            }
        }

        /**
         * Step 3 unselected: a square of itemSize with a 6dp top margin.
         */
        private class Step3InactiveBadgeConsumer(
            val itemSize: Int,
            val context: Context
        ) : androidx.core.util.Consumer<RecyclerView.LayoutParams> {
            override fun accept(lp: RecyclerView.LayoutParams) {
                lp.apply {
                    height = itemSize
                    width = itemSize
                    topMargin = DensityUtil.dp2px(context, 6f).toInt()
                }
            }
        }


        /**
         * Step 4 selected: a square of itemSize with a top margin computed from 0dp.
         */
        private class Step4ActiveBadgeConsumer(
            val itemSize: Int,
            val context: Context
        ) : androidx.core.util.Consumer<RecyclerView.LayoutParams> {
            override fun accept(lp: RecyclerView.LayoutParams) {
                lp.apply {
                    height = itemSize
                    width = itemSize
                    topMargin = DensityUtil.dp2px(context, 0f).toInt()
                }
            }
        }
        /**
         * Step 4 unselected: a square of itemSize with a 6dp top margin. The margin is converted
         * from dp at each call, using the stored context.
         */
        private class Step4InactiveBadgeConsumer(
            val itemSize: Int,
            val context: Context
        ) : androidx.core.util.Consumer<RecyclerView.LayoutParams> {
            override fun accept(lp: RecyclerView.LayoutParams) {
                lp.apply {
                    height = itemSize
                    width = itemSize
                    topMargin = DensityUtil.dp2px(context, 6f).toInt()
                }
            }
        }

    }

    /**
     * Banner pages built from the shared `steps` list. Each item's layout id doubles as its view
     * type, so onCreateHolder can inflate the right page. Every page plays the same looping hand
     * animation from assets.
     */
    private class StepBannerAdapter : BannerAdapter<BannerItem, RecyclerView.ViewHolder>(steps) {
        // 0-点击下载，1-点击安装，2-点击打开应用，3-点击激励页

        override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // viewType here is a layout resource id, supplied by getItemViewType below. It is
            // inflated without attaching, so the banner can add the view itself.
            val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            // The inflated layout params are replaced with MATCH_PARENT on both axes, so each page
            // fills the banner whatever the page layout declares at its root.
            itemView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            return BannerViewHolder(itemView)
        }

        /**
         * Runs for each page bind. Every page layout must contain a LottieAnimationView with id
         * animationView, because the lookup result is used without a null check.
         */
        override fun onBindView(
            holder: RecyclerView.ViewHolder,
            data: BannerItem,
            position: Int,
            size: Int
        ) {
            // 布局不回收，外面加了一层onPageSelected来高亮数字步骤
            holder.setIsRecyclable(false)

            val itemView = holder.itemView
            val context = itemView.context
            val lottieAnimationView = holder.itemView.findViewById<LottieAnimationView>(R.id.animationView)
            // A running animation is stopped before the new one starts, so a rebound page never
            // has two playbacks competing on one view.
            if (lottieAnimationView.isAnimating) {
                lottieAnimationView.cancelAnimation()
            }
            // The same asset file and the same config factory serve every page. Only the
            // surrounding page layout tells the steps apart.
            AnimationHelper.playLottie(
                lottieAnimationView,
                LottieAssetLoader.loadAsset(context, "lotties/hand/data.json"),
                HandAnimationProvider
            )
        }

        /**
         * Supplies the Lottie settings: images from the lotties/hand folder, plus the repeat
         * values shown below. A single object, but each get() builds and returns a new
         * LottieConfig.
         */
        object HandAnimationProvider : InstanceProvider<LottieConfig> {
            override fun get(): LottieConfig {
                return LottieConfig().apply {
                    setImageFolder("lotties/hand")
                    setRepeatCount(-1)
                    setRepeatMode(1)
                    play()
                }
            }

        }

        /**
         * Converts the looping adapter position to a data index before reading the layout id.
         * Without getRealPosition, positions past the last step would index outside the four-item
         * list.
         */
        override fun getItemViewType(position: Int): Int {
            return this.getData(getRealPosition(position)).layoutRes
        }

        /**
         * A plain holder. The page view needs no cached fields, because onBindView looks up its
         * animation view on each bind.
         */
        private class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }

    /**
     * One step: the layout for its banner page, and a mutable flag that StepAdapter.selectStep
     * sets and clears to mark the highlighted badge.
     */
    data class BannerItem(@LayoutRes val layoutRes: Int, var selected: Boolean)
}
