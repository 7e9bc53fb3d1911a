/*
 * Shows a withdrawal guide screen asking the user to either install or open the app stored in a
 * LocalStorage.Record, depending on the guide type passed in. onCreate reads the record, guide
 * type and source from the intent extras. It then fills the icon, name, step image and button
 * label, and wires the cancel and action buttons. Each step is reported through Analytics with a
 * label for install or open guidance. When the screen finishes, a finish event is logged and the
 * toast activity is started.
 */
package com.galmera.hulkadguidesdk.withdraw.internal

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galmera.hulkadguidesdk.R
import com.galmera.hulkadguidesdk.ui.AdGuideWithdrawToastActivity
import sdk.guide.core.analytics.Analytics
import sdk.guide.core.util.DensityUtil
import sdk.guide.core.util.ImageLoader
import sdk.guide.core.util.ClickListener as SingleClickListener
import sdk.guide.core.ui.base.BaseActivity
import org.diversion.utility.ui.AnimationEffectButton
import kotlin.math.roundToInt

class WithdrawAdLinkAppGuideActivity : BaseActivity() {

    /**
     * Intent extra keys that onCreate reads: the parcelable record, the serializable guide type
     * and the source string.
     */
    companion object {
        const val ARGS_RECORD = "record"
        const val ARGS_AD_GUIDE_WITHDRAW_TYPE = "ad_guide_withdraw_type"
        const val ARGS_FROM_SOURCE = "from_source"
    }

    private lateinit var record: LocalStorage.Record
    private lateinit var mAdGuideWithdrawType: AdGuideWithdrawType
    private lateinit var fromSource: String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extras bundle is null this block is skipped, and the lateinit fields stay unset
        // until their first read throws.
        intent.extras?.let {
            record = it.getParcelable<LocalStorage.Record>(ARGS_RECORD)
                ?: throw IllegalArgumentException("WithdrawAdLinkAppInstalledActivity requires args named $ARGS_RECORD")
            // A missing guide type, or a value of another type, makes this cast throw.
            mAdGuideWithdrawType = it.getSerializable(ARGS_AD_GUIDE_WITHDRAW_TYPE) as AdGuideWithdrawType
            fromSource = it.getString(ARGS_FROM_SOURCE)
                ?: throw IllegalArgumentException("WithdrawAdLinkAppInstalledActivity requires args named $ARGS_FROM_SOURCE")
        }


        setContentView(R.layout.adlink_activity_withdraw_adlink_app_installed_guide)

        // Cancelling logs a "later_withdrawals" click tagged with the guide kind, then closes the
        // screen.
        findViewById<TextView>(R.id.tv_cancel_withdraw).setOnClickListener(object : SingleClickListener() {
            override fun onViewClicked(view: View) {
                when (mAdGuideWithdrawType) {
                    AdGuideWithdrawType.INSTALL -> {
                        Analytics.trackClick(
                            "later_withdrawals",
                            null,
                            "install_guidelines"
                        )
                    }
                    AdGuideWithdrawType.OPEN -> {
                        Analytics.trackClick(
                            "later_withdrawals",
                            null,
                            "open_software_guidelines"
                        )
                    }
                }
                finish()
            }
        })
        val appIcon = findViewById<ImageView>(R.id.iv_app_icon)
        val iconUrl = record.appIconUrl
        // A null or empty URL shows the default drawable. Otherwise the loader receives 12dp
        // converted to pixels and rounded, for example 24 at density 2.0, with the default
        // drawable as its fallback image.
        if (iconUrl.isNullOrEmpty()) {
            appIcon.setImageResource(R.drawable.ares_icon_default_app)
        } else {
            ImageLoader.load(
                this,
                iconUrl,
                DensityUtil.dp2px(this, 12f).roundToInt(),
                R.drawable.ares_icon_default_app,
                appIcon
            )
        }

        //名字
        val appNameView = findViewById<TextView>(R.id.tv_app_name)
        val name = record.appName
        if (name.isNullOrEmpty()) {
            // INVISIBLE keeps the name's space in the layout, so the rest of the layout does not
            // shift when the name is blank.
            appNameView.visibility = View.INVISIBLE
        } else {
            appNameView.visibility = View.VISIBLE
        }
        appNameView.text = name
        //下载or打开
        val btnOpen = findViewById<AnimationEffectButton>(R.id.btn_open)

        val ivWithdrawGuideSchedule = findViewById<ImageView>(R.id.iv_withdraw_guide_schedule)
        // The guide type picks the button label and the step image, and logs the popup show with
        // fromSource and the matching guidance tag.
        when (mAdGuideWithdrawType) {
            AdGuideWithdrawType.INSTALL -> {
                btnOpen.text = getString(R.string.adlink_install_now)
                ivWithdrawGuideSchedule.setImageResource(R.drawable.wifi_pop_anzhuang)
                Analytics.trackShow(
                    "withdrawal_guidance_pop",
                    null,
                    fromSource,
                    "install_guidelines"
                )
            }
            AdGuideWithdrawType.OPEN -> {
                ivWithdrawGuideSchedule.setImageResource(R.drawable.wifi_pop_dakai)
                btnOpen.text = getString(R.string.adlink_open_now)
                Analytics.trackShow(
                    "withdrawal_guidance_pop",
                    null,
                    fromSource,
                    "open_software_guidelines"
                )
            }
        }

        // The action button runs the install or open step for the record, then logs a
        // "button_click" with the same guidance tag as the cancel button.
        btnOpen.setOnClickListener(object : SingleClickListener() {
            override fun onViewClicked(view: View) {
                when (mAdGuideWithdrawType) {
                    AdGuideWithdrawType.INSTALL -> {
                        startInstall(record)
                        Analytics.trackClick(
                            "button_click",
                            null,
                            "install_guidelines"
                        )
                    }
                    AdGuideWithdrawType.OPEN -> {
                        startOpen(record)
                        Analytics.trackClick(
                            "button_click",
                            null,
                            "open_software_guidelines"
                        )
                    }
                }
            }
        })
    }

    /**
     * The finish event carries the record's ad position id. The toast activity is started before
     * the base class finishes its own work.
     */
    override fun onFinish() {
        Analytics.trackFinish("open_software_finish", null, record.adPositionId)
        AdGuideWithdrawToastActivity.start(this)
        super.onFinish()
    }

    /**
     * Every when in this activity branches on both values, so adding a value needs a new branch in
     * each of them.
     */
    enum class AdGuideWithdrawType {
        INSTALL, OPEN
    }
}
