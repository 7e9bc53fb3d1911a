/*
 * A fragment for a profile and settings screen. It shows the account's nickname, avatar and user
 * id, and refreshes them when LoginManager reports an account change. It also offers back and
 * logout buttons. A personal-ad switch starts from a value resolved from remote config and a
 * stored preference, and each tap flips it and stores 0 or 1. Reading titleRes or backgroundRes
 * sets simpleLayout, and onViewCreated then hides the back button and title, so those getters must
 * be read before the view is created for that to apply.
 */
package m.u.a.y.personalad

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.fenvilor.video.modules.main.MainActivity
import app.account.userinfo.Account2
import app.feature.QuestionManager
import app.toast.AppInitializer
import app.toast.SettingsPrefs
import app.core2.LoginManager
import app.ui.base.BaseFragment
import app.ui.view.ImageLoader
import app.feature.MenuClickHandler
import app.video.client.databinding.SettingsBinding
import app.video.core.ui.tab.ScreenContract
import remote.config.RemoteConfig
import app.account.sdk.core.manager.AccountManager

   class PersonalAdSettingsFragment : BaseFragment(), ScreenContract {

    /**
     * Assigned in onCreateView; any use before that throws because it is lateinit.
     */
    private lateinit var binding: SettingsBinding
    /**
     * Becomes true as soon as either resource getter is read, and nothing resets it.
     */
    private var simpleLayout = false

    /**
     * In-memory copy of the switch state, kept in step with the stored preference by toggleSwitch.
     */
    private var adSwitchOn = false

    /**
     * A remote flag personal_ad_switch_f of 1 forces true whatever the user chose. Otherwise a
     * stored -1 (never set) falls back to personal_ad_switch_d, which defaults to 1. Any other
     * stored value is on only if it equals 1. For example, with f at 0 and 0 stored, the result is
     * false.
     */
    fun isPersonalAdsEnabled(): Boolean {
        if (RemoteConfig.impl.getInt(
                "personal_ad_switch_f", 0) == 1) {
            return true
        }

        val userSwitch = SettingsPrefs.getInt(KEY_PERSONAL_ADS_SWITCH, -1)
        if (userSwitch == -1) {
            // default switch
            return RemoteConfig.impl.getInt(
                "personal_ad_switch_d", 1) == 1
        }
        return userSwitch == 1
    }

    private fun toggleSwitch() {
        adSwitchOn = !adSwitchOn
        // Stores 1 or 0, so after the first tap the remote default branch is no longer reached.
        SettingsPrefs.putInt(KEY_PERSONAL_ADS_SWITCH, if (adSwitchOn) 1 else 0)
        binding.switchPersonalAd.setChecked(adSwitchOn)
    }

    private val switchClickListener = View.OnClickListener { v ->
        onSwitchClicked(v)
    }

    /**
     * Reading this getter has a side effect: it switches the screen to the simple layout.
     */
    override val titleRes: Int
        get() {
            simpleLayout = true
            return 2131755817
        }

    override val backgroundRes: Int
        get() {
            simpleLayout = true
            return 2131232012
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        binding = SettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setClickHandler(MenuClickHandler())

        // The switch shows the resolved state before its click listener is attached.
        adSwitchOn = isPersonalAdsEnabled()
        binding.switchPersonalAd.setCheckedImmediately(adSwitchOn)
        binding.switchPersonalAd.setOnClickListener(switchClickListener)

        if (simpleLayout) {
            binding.btnBack.visibility = View.GONE
            binding.tvTitle.visibility = View.GONE
        }

        // The title text depends on the feature check, and only the else branch shifts the header
        // down by the status bar height.
        if (QuestionManager.isFeatureAvailable()) {
            binding.tvTitle.text = "设置"
        } else {
            binding.tvTitle.text = "我的"
            this.adjustTopMargin(requireContext(), binding.clHeadPortrait)
        }
        binding.btnBack.setOnClickListener { v ->
            onBackClicked(v)
        }

        binding.btnLogout.setOnClickListener { v ->
            onLogoutClicked(v)
        }

        // Shows the current account at once, then updates through the observer registered with
        // this fragment.
        showAccount(AccountManager.getAccount(activity))
        LoginManager.instance.observeAccount(this, { account ->
            onAccountChanged(account)
        })
    }

    // Moves the view down by the status bar height
    fun adjustTopMargin(context: Context, view: View) {
        // Requires the view's layout params to be LinearLayout params; the margin grows in place,
        // so each call adds the status bar height again.
        val layoutParams = view.layoutParams as LinearLayout.LayoutParams
        val statusBarHeight = AppInitializer.getStatusBarHeight(context)
        layoutParams.topMargin += statusBarHeight
    }

    private fun onSwitchClicked(v: View) {
        toggleSwitch()
    }

    private fun onAccountChanged(newAccount: Account2?) {
        showAccount(newAccount)
    }

    /**
     * A null account leaves every view unchanged, and an empty nickname keeps the previous text.
     * An empty avatar URL loads a fallback resource, and the user id is always written.
     */
    private fun showAccount(account: Account2?) {
        if (account == null) {
            return
        }

        val nickname = account.nickname
        if (!android.text.TextUtils.isEmpty(nickname)) {
            binding.tvNickname.text = nickname
        }

        val avatar = account.pictureUrl
        if (!android.text.TextUtils.isEmpty(avatar)) {
            ImageLoader.companion.loadUrl(requireContext(), avatar, binding.ivHeadPortrait)
        } else {
            ImageLoader.companion.loadResource(requireContext(), 2131558400, binding.ivHeadPortrait)
        }
        binding.tvUserId.text = account.userId.toString()
    }

    private fun onBackClicked(v: View) {
        activity?.finish()
    }

    /**
     * After logging out, the activity either finishes with MainActivity.needRecreate set or
     * recreates itself, depending on the same feature check as the title.
     */
    private fun onLogoutClicked(v: View) {
        AccountManager.logout(activity)
        if (QuestionManager.isFeatureAvailable()) {
            MainActivity.needRecreate = true
            activity?.finish()
        } else {
            activity?.recreate()
        }
    }

    private val views: MutableMap<Int, View> = mutableMapOf()

    /**
     * Called from onDestroyView, so the map is emptied each time the view is torn down.
     */
    override fun clearViews() {
        views.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    companion object {
        /**
         * Stored values: 1 on, 0 off; when no value is stored, isPersonalAdsEnabled reads -1.
         */
        private const val KEY_PERSONAL_ADS_SWITCH = "key_personal_ads_switch"
    }
}
