/*
 * A full-screen overlay that asks the user to accept privacy terms. It shows a welcome title with
 * its tail in color, and a policy paragraph with two clickable phrases that open web pages. Taps
 * on the agree and disagree buttons go to the Callbacks object given through setCallbacks. Once
 * the host calls startProgress, the policy views give way to a progress bar and label that an
 * animation drives from 0 to 100 over five seconds. Detaching the view cancels that animation.
 */
package app.splash2

import android.animation.ValueAnimator
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.fenvilor.video.R
import com.fenvilor.video.base.WebViewActivity
import app.toast.Analytics
import app.toast.AppInitializer
import toolkit.android.common.core.util.NavigationBarConfig
import app.ui.base.BaseTouchLayout
import app.core.AppContext

    class PrivacyAlertDialog @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : BaseTouchLayout(context, attrs, defStyleAttr),
    View.OnClickListener {

    /**
     * Receives the user's choice. onClick calls onAgree or onDisagree by button id, and nothing is
     * called while no Callbacks has been set.
     */
    interface Callbacks {
        fun onDisagree()
        fun onAgree()
    }

    /**
     * Kept so that onDetachedFromWindow can cancel it; it stays null until startProgress runs.
     */
    private var progressAnimator: ValueAnimator? = null
    private val welcomeTitle: TextView
    private val policyContent: TextView
    private val agreeButton: TextView
    private val disagreeButton: TextView
    private val progressBar: ProgressBar
    private val progressText: TextView
    private val policyGroup: Group
    private val progressGroup: Group

    init {
        // Inflates the layout into this view, so the findViewById calls below search its own
        // children; each !! requires that id to exist in that layout.
        View.inflate(context, 2131493331, this)
        policyGroup = findViewById<Group>(2131296797)!!
        progressGroup = findViewById<Group>(2131296798)!!
        welcomeTitle = findViewById<TextView>(2131299071)!!
        progressText = findViewById<TextView>(R.id.tv_progress)!!
        progressBar = findViewById<ProgressBar>(2131296871)!!
        disagreeButton = findViewById<TextView>(2131296539)!!
        agreeButton = findViewById<TextView>(2131296535)!!
        policyContent = findViewById<TextView>(2131298945)!!

        // Both buttons share this view's onClick, which tells them apart by view id.
        disagreeButton.setOnClickListener(this)
        agreeButton.setOnClickListener(this)
        val welcome = context.getString(2131755683)
        // The color span runs from the app name's first index to the end of the welcome text. For
        // example, with a 20-character text whose name starts at 8, characters 8 to 19 are
        // colored.
        val appNameIndex = welcome.indexOf(context.getString(R.string.app_name))
        val sp = SpannableStringBuilder(welcome)
        val span = ForegroundColorSpan(ContextCompat.getColor(context, 2131099849))
        sp.setSpan(span, appNameIndex, welcome.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        welcomeTitle.text = sp
        // 隐私协议相关信息配置
        val privacyContent = context.getString(2131755673)
        val privacyUrl = context.getString(2131755676)
        val userAgreementUrl = context.getString(2131755046)
        val spannableString = SpannableStringBuilder(privacyContent)
        // Each bracketed phrase found in the policy text gets its own clickable span, opening the
        // privacy URL or the user agreement URL.
        setLinkSpan(spannableString, privacyContent, "《隐私协议》",
            PrivacyClickableSpan(context, privacyUrl)
        )
        setLinkSpan(spannableString, privacyContent, "《用户协议》",
            UserAgreementClickableSpan(context, userAgreementUrl)
        )
        policyContent.text = spannableString
        // ClickableSpans in a TextView respond to taps only with LinkMovementMethod set.
        policyContent.movementMethod = LinkMovementMethod.getInstance()

        // When a navigation bar height is reported, the disagree button's bottom margin becomes
        // that height plus 28 dp so it sits above the bar. With a height of zero, the layout's own
        // margin stays.
        val frameworkBarHeight = NavigationBarConfig(context, true, true).getNavigationBarHeight()
        if (frameworkBarHeight > 0) {
            val layoutParams = disagreeButton.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.bottomMargin = frameworkBarHeight + AppInitializer.dpToPx(context, 28f)
            disagreeButton.layoutParams = layoutParams
        }

        // Key events reaching this listener are passed to onKeyBack, whose result reports them as
        // handled or not.
        setOnKeyListener { _, keyCode, event ->
            onKeyBack(
                keyCode,
                event
            )
        }
    }

    override fun onDismiss() {
    }

    /**
     * Logs a page event each time the overlay is shown.
     */
    override fun onShow() {
        Analytics.logPageEvent("PrivacyAlert", "", "", "")
    }

    /**
     * Spans the first occurrence of text in content, so content must be the same string the
     * builder was built from for the indices to match.
     */
    private fun setLinkSpan(spb: SpannableStringBuilder, content: String, text: String, span: ClickableSpan) {
        val index = content.indexOf(text)
        spb.setSpan(span, index, index + text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Swaps the policy group for the progress group and animates an integer from 0 to 100 over
     * 5000 ms, with each frame passed to onProgressUpdate.
     */
    fun startProgress() {
        policyGroup.visibility = View.INVISIBLE
        progressGroup.visibility = View.VISIBLE
        progressAnimator = ValueAnimator.ofInt(0, 100).apply {
            addUpdateListener { onProgressUpdate(it) }
            duration = 5000L
            start()
        }
        progressText.visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
    }

    /**
     * Puts the current integer into the formatted label string and sets the bar to the same value.
     */
    private fun onProgressUpdate(animator: ValueAnimator) {
        val value = animator.animatedValue as Int
        progressText.text =  context.getString(2131755675, value)
        progressBar.progress = value
    }

    private var callbacks: Callbacks? = null

    /**
     * Ids other than the two buttons are ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            2131296535 -> callbacks?.onAgree()
            2131296539 -> callbacks?.onDisagree()
        }
    }

    /** Takes the overlay off the screen it was attached to. */
    fun dismiss() {
        (parent as? android.view.ViewGroup)?.removeView(this)
    }

    fun setCallbacks(cb: Callbacks?) {
        callbacks = cb
    }

    /**
     * Stops further progress updates once the view has left the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        progressAnimator?.cancel()
    }

    /**
     * Opens its URL in WebViewActivity and logs a click, and it draws the link in the same color
     * resource the welcome title uses.
     */
    private class UserAgreementClickableSpan(private val context: Context, private val url: String)
        : ClickableSpan() {
        override fun onClick(widget: View) {
            WebViewActivity.start(context, url)
            Analytics.logClickEvent("UserAgreement", null, "PrivacyAlert")
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ContextCompat.getColor(AppContext.getContext(), 2131099849)
        }
    }

    /**
     * Same as the user agreement span, with its own click event name.
     */
    private class PrivacyClickableSpan(private val context: Context, private val url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            WebViewActivity.start(context, url)
            Analytics.logClickEvent("Privacy", null, "PrivacyAlert")
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ContextCompat.getColor(AppContext.getContext(), 2131099849)
        }
    }

    /**
     * Returns true only for KEYCODE_BACK; every other key returns false.
     */
    fun onKeyBack(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return false
    }

    companion object
}
