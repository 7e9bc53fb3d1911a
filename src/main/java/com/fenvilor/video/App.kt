/*
 * Tinker ApplicationLike that runs app startup in two phases. First, onBaseContextAttached
 * initialises AppContext, stores the static application and instance handles, sets up crash
 * reporting and registers a startup callback. Then onCreate wires up remote config and listeners
 * (initXal), registers and starts the init tasks (appStartUp), configures the account SDK and
 * starts statistics. instance(), myApplication and proxy all need the first phase to have run.
 * Update checking and deferred SDK setup are pushed about 500 ms later onto the main coroutine
 * context.
 */
package com.fenvilor.video

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.tencent.tinker.entry.ApplicationLike
import com.fenvilor.video.base.WebViewActivity
import com.fenvilor.video.modules.splash.SplashActivity
import app.toast.SettingsPrefs
import app.toast.ToastUtil
import app.toast.AppSessionState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.core.AppContext
import app.device.ProcessUtils
import app.device.SignUtil
import app.crash.CrashReporter
import lib.event.listener.ListenerRegistry
import app.patch.TinkerLoader as PatchLoader
import app.permission.AutoPermissionConfig
import sdk.core.SdkCore
import wechat.login.WechatConfig
import lib.stat.core.StatSdk
import lib.update.init.DeferredSdkInit
import lib.xal.core.XalCore
import mod.main.init.ActivityCallbacks
import app.init.BusinessModuleInitTask
import mod.main.init.EnvInitTask
import mod.main.init.LogInitTask
import app.init.OdinInitTask
import mod.main.init.PushInitTask
import mod.main.init.ThirdPartyInitTask
import app.core2.CloudConfigRefresher
import app.core2.LaunchParamsHelper
import app.core2.LoginManager
import app.core2.NoOpIntentProvider
import app.core2.SdkConfig2
import app.core2.ServerUrlsProvider
import app.permission.model.GuideConfig
import app.permission.model.PermissionManager
import mod.startup.core.task.StartupInterceptor
import app.withdraw.TaskHub
import mod.upgrade.ApkUpdater
import org.corelab.daltarix.Daltarix

class App(
    application: Application,
    tinkerFlags: Int,
    tinkerLoadVerifyFlag: Boolean,
    applyStartTime: Long,
    applyResultTime: Long,
    tinkerResultIntent: Intent
) : ApplicationLike(
    application,
    tinkerFlags,
    tinkerLoadVerifyFlag,
    applyStartTime,
    applyResultTime,
    tinkerResultIntent
) {

    //进程名字
    private var currentProcessName: String? = null
    //activity监听
    private val activityLifeCycle = ActivityCallbacks
    /**
     * instance() uses !!, so calling it before onBaseContextAttached sets app throws
     * NullPointerException, and reading myApplication that early throws
     * UninitializedPropertyAccessException. proxy is built once, on first access, through
     * ProxyCacheFactory, which reads myApplication.
     */
    companion object {
        //jpush 初始化的时间
        var JPushRegisterWakeTime: Long = 0
        var GeTuiRegisterWakeTime: Long = 0
        lateinit var myApplication: Application
        private var app: App? = null

        /** The running ApplicationLike, set when its base context is attached. */
        @JvmStatic
        fun instance(): App = app!!

        //视频处理
        val proxy by lazy(ProxyCacheFactory)
    }

    /**
     * All six tasks are registered before start(application), and the callback from
     * onBaseContextAttached was registered earlier still. LogInitTask and PushInitTask are passed
     * as shared objects, the others as new instances.
     */
    private fun appStartUp() {
        WechatConfig.registerApp(AppContext.getContext(), "")
        StartupInterceptor.register(EnvInitTask())
        StartupInterceptor.register(ThirdPartyInitTask())
        StartupInterceptor.register(LogInitTask)
        StartupInterceptor.register(BusinessModuleInitTask())
        StartupInterceptor.register(OdinInitTask())
        StartupInterceptor.register(PushInitTask)
        StartupInterceptor.start(application)
    }

    private fun initAccountSDK() {
        // The local val shadows the SdkCore class name, so every setter below goes to this one
        // instance. Each setter runs before init(), and debug mode is set to true whatever
        // AppSessionState says.
        val SdkCore = SdkCore.getInstance(application)
        SdkCore.setStorage(SdkConfig2())
        SdkCore.setEventTypes(SdkConfig2.defaultIds)
        SdkCore.setUploader(SdkConfig2.ErrorHandler())
        SdkCore.setDebugMode(true)
        SdkCore.setSettings(SdkConfig2.EventReporter("Account"))
        SdkCore.init()
    }

    private fun initXALApkUpdate() {
        ApkUpdater.init(application, ApkUpdateConfig())
    }

    private fun initXal() {
        XalCore.init(application, ServerUrlsProvider::class.java)
        XalCore.addParamsListener(XalCore.ParamsListener { bundle ->
            LaunchParamsHelper.addSwitchStates(application, bundle)
        })
        remote.config.RemoteConfig.impl.prefetch()

        AutoPermissionConfig.setAutoRequestPermission(false)
        // CloudConfigRefresher.INSTANCE is hooked in three places: ListenerRegistry, and
        // RemoteConfig's stats and file-update listeners.
        ListenerRegistry.register(CloudConfigRefresher.INSTANCE)
        remote.config.RemoteConfig.impl.addStatsListener(
            CloudConfigRefresher.INSTANCE
        )
        remote.config.RemoteConfig.impl.addFileUpdateListener(
            CloudConfigRefresher.INSTANCE
        )

        remote.config.RemoteConfig.impl.setProvider(EmptyConfig())
        ListenerRegistry.register(LogConfig())

        // onCreate returns before this block runs. About 500 ms later, on the main context,
        // ApkUpdater gets its ApkUpdateConfig and DeferredSdkInit starts. GlobalScope ties the job
        // to no component.
        GlobalScope.launch(
            AppSessionState.mainContext()
        ) {
            kotlinx.coroutines.delay(500)
            initXALApkUpdate()
            DeferredSdkInit.init()
        }
    }

    /************ 生命周期 **************/
    override fun getBaseContext(base: Context?): Context {
        val baseContext = super.getBaseContext(base)
        return baseContext
    }

    override fun onBaseContextAttached(base: Context?) {
        super.onBaseContextAttached(base)
        // AppContext is set up first because later startup code, such as WechatConfig.registerApp
        // in appStartUp, reads AppContext.getContext().
        AppContext.init(
            application,
            34,
            "",
            false,
            "com.fenvilor.video",
            R.string.app_name,
            2131558400
        )

        // In debug mode the patch loader is installed here and again in onReady, which installs it
        // unconditionally.
        if (AppSessionState.isDebugMode()) {
            PatchLoader.install(this)
        }
        myApplication = application
        app = this
        //崩溃捕获
        CrashReporter.initCrashSdk(application, CrashReportConfig())

        Daltarix.a.a(application)

        SettingsPrefs.init(application)
        //注册startUp 启动项
        StartupInterceptor.register(object : StartupInterceptor.Callback {
            private val activities: List<Class<out Activity>> =
                listOf(
                    SplashActivity::class.java,
                    WebViewActivity::class.java
                )

            override fun isDebugMode(): Boolean {
                return AppSessionState.isDebugMode()
            }

            // Starts ListenerRegistry with the listeners initXal registered, attempts auto-login,
            // then installs and prepares the patch loader.
            override fun onReady() {
                //三方初始化
                ListenerRegistry.start()
                //账号系统，登录状态,自动登录
                LoginManager.instance.autoLogin();

                PatchLoader.install(this@App);
                PatchLoader.prepare();

            }

            // List.contains compares Class objects, so only these exact classes match; a subclass
            // of SplashActivity returns false.
            override fun isSplashActivity(activity: Class<out Activity?>): Boolean {
                return activities.contains(activity)
            }

            override fun launchSplash(context: Context) {
                SplashActivity.startActivity(context)
            }
        })
    }

    /**
     * initXal runs before appStartUp, so remote config, its provider and the ListenerRegistry
     * entries are in place before StartupInterceptor.start. The account SDK and StatSdk follow.
     */
    override fun onCreate() {
        super.onCreate()
        SignUtil.setAllowedSigns("33051");
        ToastUtil.init(application)
        currentProcessName = ProcessUtils.processName()
        application.registerActivityLifecycleCallbacks(activityLifeCycle)
        initXal()
        appStartUp()
        initAccountSDK()
        // In custom-style mode only, the permission guide uses colorPrimary as its main colour and
        // TaskHub gets a NoOpIntentProvider launcher.
        if (AppSessionState.isCustomStyle()) {
            val builder = GuideConfig.Builder()
            builder.setMainColor(ContextCompat.getColor(application, R.color.colorPrimary))
            PermissionManager.init(builder.build())
            TaskHub.setLauncher(NoOpIntentProvider())
        }
        StatSdk.init(StatConfig())
        if (AppSessionState.isDebugMode()) {
            PatchLoader.prepare()
        }
    }


}
