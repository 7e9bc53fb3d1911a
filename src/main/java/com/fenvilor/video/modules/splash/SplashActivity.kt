/*
 * Runs the launch screen, which either takes a new user through privacy consent or may show a
 * splash ad, and then opens the main screen. onCreate goes through doAdjust, which may poll for a
 * while, and then runs checkAdsAndProceed on the main looper. checkAdsAndProceed picks one of four
 * paths: the privacy dialogs, SDK setup with a timed jump, a plain delayed jump, or loading an ad
 * with a timeout. Every path that goes on ends in goToNextScreen, except the privacy exit, which
 * only finishes. goToNextScreen uses the fields resumed, pendingNavigation, timedOut and state, so
 * a jump that comes while the screen is paused is held and retried from onResume.
 */
package com.fenvilor.video.modules.splash

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import ares.MessageHelper
import reward.withdraw.WithdrawType
import app.withdraw.task.TaskApi
import app.sdk.init.core.SdkInitializer
import app.ui.base.BaseActivity
import app.video.core.databinding.SplashAdBinding
import app.splash2.PrivacyAlertDialog
import app.splash2.PrivacyDialog
import app.splash2.SplashHandle
import app.splash2.SplashRegistry
import app.splash2.SplashViewModel
import app.ui.view.ViewAttachHelper
import app.core.AppContext
import app.device.PrivacyPolicyTracker
import remote.config.RemoteConfig
import com.fenvilor.video.R
import com.fenvilor.video.modules.main.MainActivity
import com.fenvilor.video.whitepackage.MainActivityWhite
import kotlinx.coroutines.launch
import app.toast.Analytics
import app.toast.AppInitializer
import app.toast.DialogQueue
import app.toast.HomeKeyAlertDialog
import app.toast.SettingsPrefs
import remote.config.RemoteConfig as WhitePackageConfig
import app.toast.AppSessionState

class SplashActivity : BaseActivity(), Handler.Callback, SplashHandle {

    /**
     * Runs on the main looper and sends its messages to handleMessage. Message 1 is a plain
     * delayed jump and message 2 is the ad timeout.
     */
    private val handler = Handler(Looper.getMainLooper(), this)
    private var privacyAlertDialog: PrivacyAlertDialog? = null
    private var privacyConfirmDialog: PrivacyDialog? = null
    private var splashBinding: SplashAdBinding? = null
    /**
     * Set only by message 2. It is volatile because it is written on the handler thread and read
     * in onResume.
     */
    @Volatile private var timedOut: Boolean = false
    private lateinit var splashAdViewModel: SplashViewModel
    /**
     * Becomes true in onResume and false in onPause. goToNextScreen uses it to decide whether to
     * start the next activity now or hold the jump.
     */
    private var resumed = false
    /**
     * The polling coroutine started by doAdjust. It is kept here so onDestroy and the polling
     * steps can cancel it.
     */
    private var adJob: kotlinx.coroutines.Job? = null
    /**
     * Set when goToNextScreen is called while paused, so onResume can do the jump later.
     */
    private var pendingNavigation = false

    // 简单加载状态
    private var state = LoadState.LOADING

    /**
     * LOADING is the start value. The ad callbacks move it to IMPRESSED, CLICKED or FINISH, and
     * onResume treats CLICKED and FINISH as ready to leave.
     */
    private enum class LoadState { LOADING, IMPRESSED, FINISH, CLICKED }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // Message 1 is sent when no ad will be shown, two seconds after the check.
            1 -> goToNextScreen()
            2 -> {
                // Set before the jump so that, if the screen is paused, onResume still sees the
                // timeout and retries.
                timedOut = true
                goToNextScreen()
            }
        }
        return true
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppInitializer.init(this)

        // 创建 ViewModel
        splashAdViewModel = ViewModelProvider(this).get(SplashViewModel::class.java)
        
        doAdjust{
            // The lambda returns the Boolean from handler.post, which matches doAdjust's parameter
            // type. Posting makes checkAdsAndProceed run on the main thread even when doAdjust
            // calls it from a background coroutine.
            handler.post { checkAdsAndProceed() }
        }

        SplashRegistry.INSTANCE.register(this)
    }

    override fun close() {
        finish()
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Removes every pending message and delayed runnable, including the 5100 ms auto jump, so
        // none of them can start an activity after this screen is destroyed.
        handler.removeCallbacksAndMessages(null)
        SplashRegistry.INSTANCE.closeAll()
        handler.removeCallbacksAndMessages(null)
        // Stops the doAdjust polling so it does not call checkAdsAndProceed after destroy.
        adJob?.cancel()
        
    }

    public override fun onPause() {
        super.onPause()
        resumed = false
    }

    public override fun onResume() {
        super.onResume()
        resumed = true
        
        // The jump is retried only when launch-ready is set. Before consent, a resume does nothing
        // here.
        if ((state == LoadState.FINISH || state == LoadState.CLICKED || timedOut || pendingNavigation)
            && AppSessionState.isLaunchReady()) {
            goToNextScreen()
        }
    }

    /**
     * Closes the privacy alert and jumps 5100 ms later. Only onDestroy clearing the handler
     * cancels this.
     */
    private fun scheduleAutoEnter() {
        privacyAlertDialog?.dismiss()
        handler.postDelayed({ 
            goToNextScreen()
        }, 5100L)
    }

    private fun checkAdsAndProceed() {
        // 首次逻辑：未同意隐私协议
        if (!AppSessionState.isLaunchReady()) {
            PrivacyPolicyTracker.onShow()
            showPrivacyAlert()
            return
        }

        // Launch-ready is set but privacy is not accepted, so the SDKs are set up and the timed
        // jump is used in place of an ad.
        if (!AppSessionState.isPrivacyAccepted()) {
            initSdksAndDelay()
            return
        }

        // 读取 remote config
        val load_type_value = RemoteConfig.impl.getIntWithDefault("juhe_ads_config.prop", "show_splash_ad", 0)
        val displayTimeSpan = RemoteConfig.impl.getLongWithDefault("juhe_ads_config.prop", "new_splash_ad_display_time_span", 0L)

        // With a span of 0, the elapsed-time check always passes. An ad also needs the ad flag and
        // a load type of exactly 1.
        val canShow =
            AppSessionState.isAdEnabled() &&
                    load_type_value == 1 &&
                    (System.currentTimeMillis() - getLastAdShowTime()) >= displayTimeSpan

        if (!canShow) {
            // With no ad, the screen waits two seconds and then sends message 1.
            handler.sendEmptyMessageDelayed(1, 2000L)
            return
        }

        // 加载广告
        splashBinding = SplashAdBinding.inflate(layoutInflater)
        setContentView(splashBinding?.root)

        val timeoutSeconds =
            RemoteConfig.impl.getLongWithDefault("juhe_ads_config.prop", "splash_ad_request_timeout", 5L)
        // The default of 5 seconds gives 5000 ms. The progress bar then goes from 0 to 100 over
        // 5000 ms, and message 2 fires at the same moment.
        val timeoutMs = timeoutSeconds * 1000

        // 进度动画
        val progressAnimator = ValueAnimator.ofInt(0, 100).apply {
            addUpdateListener(::updateProgress)
            duration = timeoutMs
            start()
        }

        // 超时处理
        handler.sendEmptyMessageDelayed(2, timeoutMs)

        // The four lambdas run in this order. The first cancels the timeout and replaces the
        // progress UI with the ad container. The second marks CLICKED. The third and fourth both
        // mark FINISH and jump unless the activity is finishing, and only the fourth also removes
        // the timeout.
        splashBinding?.adContainer?.let { container ->
            splashAdViewModel.loadSplash(
                timeoutMs,
                container,  // 传递原始 container
                {
                    // 1. 广告展示成功，移除超时消息
                    handler.removeMessages(2)

                    // 2. 隐藏倒计时和进度条
                    splashBinding?.countdownText?.visibility = View.GONE
                    splashBinding?.progressBar?.visibility = View.GONE

                    // 3. 调整容器显示及背景色
                    splashBinding?.adContainer?.visibility = View.VISIBLE
                    splashBinding?.adContainer?.setBackgroundColor(resources.getColor(org.lorvaria.mediation.ssp.R.color.black))
                    splashBinding?.skipLayout?.visibility = View.GONE

                    // 4. 更新状态机
                    state = LoadState.IMPRESSED
                },
                { state = LoadState.CLICKED },
                {
                    // FINISH is set before the jump so that, if the screen is paused, onResume
                    // still navigates.
                    state = LoadState.FINISH
                    if (!isFinishing) goToNextScreen()
                },
                {
                    state = LoadState.FINISH
                    handler.removeMessages(2) // 确保出错也取消超时
                    if (!isFinishing) goToNextScreen()
                }
            )
        }
    }

    private fun updateProgress(animator: ValueAnimator) {
        // The animator was built with ofInt, so the animated value is an Int. For example, at half
        // the timeout it shows 50 in both the text and the bar.
        val progress = animator.animatedValue as Int
        splashBinding?.countdownText?.text = getString(R.string.ad_progress_format, progress)
        splashBinding?.progressBar?.progress = progress
    }

    private fun goToNextScreen() {
        saveAdShowTime(this)
        // The ad-show time is saved before the resumed check, so a call made while paused still
        // records the time; navigation is then retried from onResume.
        if (!resumed) {
            pendingNavigation = true
            return
        }
        // In brisk mode, a task request with a fixed JSON body is sent before leaving. Its result
        // is not awaited.
        if (AppSessionState.isBriskMode()) {
            val body = "{\"type\":\"brisk\"}"
            TaskApi.fetchTaskWithParams(body, WithdrawType.WITHDRAW_DEPOSIT.toString(), null)
        }
        // Both branches finish this activity right after starting the target screen, so pressing
        // back does not return to the splash.
        if(isWhitePackage()){
            startActivity(Intent(this, MainActivityWhite::class.java))
            finish()

        }else{
            startActivity(Intent(this, MainActivity::class.java))
            finish()

        }
    }

    private fun isWhitePackage(): Boolean {
        // Returns true when the config value is 0 (also the default) or when the app is not
        // domestic. In those cases MainActivityWhite is opened.
        return WhitePackageConfig.getIntValue("w_d_v.prop","hx_white_package",0) == 0 || !AppContext.isDomestic()
    }

    private fun initSdksAndDelay() {
        // Marks launch-ready so later launches skip the privacy alert and onResume may navigate.
        AppSessionState.setLaunchReady(true)

        SdkInitializer.init(AppContext.getContext())

        // remote config 超时
        RemoteConfig.impl.timeout = 5000L * 3

        // 倒计时跳转首页
        scheduleAutoEnter()
    }

    private fun showPrivacyAlert() {
        // 使用 ViewAttachHelper 挂载弹窗
        privacyAlertDialog = ViewAttachHelper.attachView(this) {
            createPrivacyAlertDialog()
        }

        // Agreeing runs the same setup path as the confirm dialog. Disagreeing opens the second
        // confirm dialog instead of exiting.
        privacyAlertDialog?.setCallbacks(object : PrivacyAlertDialog.Callbacks {
            override fun onAgree() {
                Analytics.trackEvent("PrivacyAlertAgree", null, "Privacy")
                initSdksAndDelay()
                PrivacyPolicyTracker.onAgree()
            }

            override fun onDisagree() {
                Analytics.trackEvent("PrivacyAlertExit", null, "Privacy")
                showPrivacyConfirm()
                PrivacyPolicyTracker.onExit()
            }
        })

        Analytics.trackShow("PrivacyAlert",  "Animation", "Privacy", null)

        // The home-key listener only records analytics. The confirm dialog is checked before the
        // alert, so if both are up, the confirm event is the one logged.
        HomeKeyAlertDialog(this).apply {
            setListener(object : HomeKeyAlertDialog.Listener {
                override fun onShow() {}
                override fun onDismiss() {}
                override fun onHomeKey() {
                    when {
                        privacyConfirmDialog?.isShowing == true ->
                            Analytics.trackEvent("PrivicayAlertConfirmHome", null, "Privacy")

                        privacyAlertDialog?.let { ViewAttachHelper.hasView(this@SplashActivity,it.id) } == true ->
                            Analytics.trackEvent("PrivacyAlertHome", null, "Privacy")

                        else -> logSplashEvent("SplashExit", "HomeKey")
                    }
                }
            })
            show()
        }

    }

    private fun showPrivacyConfirm() {
        // Exiting here finishes the activity without going to the main screen. This is the only
        // path in this file that ends without goToNextScreen.
        val confirmDialog = PrivacyDialog(this).apply {
            setListener(object : PrivacyDialog.PrivacyDialogListener {
                override fun onAgree() {
                    initSdksAndDelay()
                    PrivacyPolicyTracker.onAgree()
                }

                override fun onExit() {
                    PrivacyPolicyTracker.onExit()
                    finish()
                }
            })
        }

        // The dialog is queued rather than shown directly. Its reference is kept so the home-key
        // handler can check isShowing.
        DialogQueue.enqueue(confirmDialog)
        privacyConfirmDialog = confirmDialog
        Analytics.trackPopup("PrivicayAlertConfirm",  "Animation", "Privacy", null)
    }

    private fun createPrivacyAlertDialog(): PrivacyAlertDialog {
        return PrivacyAlertDialog(this)
    }

    private fun doAdjust(then: () -> Boolean) {

        // Returning and domestic users go on at once, with no polling.
        if (AppSessionState.isLaunchReady()) {
            then()
            return
        }

        if (AppContext.isDomestic()) {
            then()
            return
        }

        // 国外包 → 走延迟轮询逻辑
        if (AppSessionState.isAdAllowed()) {
            val tryCount = 16
            val delayTime = 300L
            MessageHelper.showToastWithDuration(this, "正在加载", 0)
            // Each step waits 300 ms, so the last step (step 15) starts about 4500 ms in. then()
            // runs on the first step where ads are no longer allowed, or on step 15, and
            // cancelling the job stops any later steps.
            adJob = kotlinx.coroutines.GlobalScope.launch {
                repeat(tryCount) { step ->
                    launch(kotlinx.coroutines.Dispatchers.Default) {
                        Log.i(
                            "SplashActivity_log",
                            "thread=${Thread.currentThread().name}"
                        )

                        if (step == tryCount - 1) {
                            then()
                            adJob?.cancel()
                        } else if (!AppSessionState.isAdAllowed()) {
                            then()
                            adJob?.cancel()
                        }
                    }
                    kotlinx.coroutines.delay(delayTime)
                }
            }
        } else {
            // Ads are not allowed at the start, so the screen goes on immediately.
            then()
        }
    }


    /**
     * Saving is skipped when the configured interval is negative. With the default of 10, it
     * always saves the current time.
     */
    fun saveAdShowTime(activity: Activity) {
        // 广告展示时间间隔
        if(RemoteConfig.impl.getIntWithDefault(
                "juhe_ads_config.prop",
                "splash_next_time_interval",
                10
            ) < 0){
            return
        }

        SettingsPrefs.putLong(
            "key_splash_ads_last_show_time",
            System.currentTimeMillis()
        )
    }

    /**
     * Returns 0 if the time was never saved. The elapsed time is then the full current epoch
     * milliseconds, which passes any normal span.
     */
    private fun getLastAdShowTime(): Long {
        // 读取上次广告显示时间
        return SettingsPrefs.getLong(
            "key_splash_ads_last_show_time", 0L
        )

    }

    private fun logSplashEvent(action: String, label: String) {
        Analytics.track(action, null, "Splash", label)
    }

    companion object {
        /**
         * A null context is ignored. NEW_TASK is added for non-Activity contexts, because Android
         * requires it when starting an activity from outside an activity.
         */
        fun startActivity(context: Context?) {
            if (context == null) return
            context.startActivity(Intent(context, SplashActivity::class.java).apply {
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }
}
