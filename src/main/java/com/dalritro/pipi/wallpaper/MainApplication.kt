/*
 * Prepares the application process. Before onCreate it fills the CaseStrings fields. In onCreate
 * it stores the application in the companion and then, only in the main process, starts storage,
 * network, consent, tracking, ad, push, download, charging, lock, overlay, widget, routing and
 * refresh-layout helpers in a fixed order. Several steps read ReadyGate consent, some once at
 * startup and some on every call through registered callbacks. The companion keeps two references,
 * instance and current, and its accessors prefer current and fall back to instance.
 */
package com.dalritro.pipi.wallpaper

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.pipi.wallpaper.networkv2.NetConfigHelper
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.json.JSONObject
import unnamed.AdLogger
import unnamed.AppConfig3
import unnamed.AppHelper
import unnamed.CaseStrings
import unnamed.ConsentGate
import unnamed.DecorateServiceManager
import unnamed.FullScreenAdLifecycle
import unnamed.HeaderProvider
import unnamed.MmkvHelper
import unnamed.NetConfig
import unnamed.PetOverlayManager
import unnamed.PushRegistrar
import unnamed.ReadyGate
import unnamed.SdkInitializer
import unnamed.SensorsTracker
import unnamed.ServiceBootstrap
import unnamed.CipherStrings

/**
 * 主应用程序类
 */
class MainApplication : Application() {

    /**
     * 配置基础参数
     */
    private fun configureCrashReporter() {
        // Runs from attachBaseContext, so these fields are set before onCreate starts. ver is
        // fixed at 161 here.
        CaseStrings.apply {
            whether = false
            mainActivity = MainActivity::class.java.canonicalName ?: CipherStrings.decodeText("")
            host = CipherStrings.decodeText("")
            ver = 161
            path = CipherStrings.decodeText("")
            token = CipherStrings.decodeText("")
            biz = CipherStrings.decodeText("")
            salt = ""
            aes = ""
            think = ""
            dream = ""
            thank = ""
            there = ""
            package1 = CipherStrings.decodeText("")
            backup = CipherStrings.decodeText("")
            package2 = ""
            dist = CipherStrings.decodeText("")
            package3 = ""
            package4 = CipherStrings.decodeText("")
            package5 = CipherStrings.decodeText("")
            package6 = CipherStrings.decodeText("")
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Called after super, so the base context is attached first. Unlike initSdks, this runs in
        // every process.
        configureCrashReporter()
    }

    override fun onCreate() {
        super.onCreate()
        
        // 输出调试日志
        Tag.logAndToast(CipherStrings.decodeText("") + System.currentTimeMillis())
        
        // 调试模式下开启日志
        if (AppConfig3.isDebug()) {
            AdLogger.setDebug(true)
        }
        // Must come before initSdks: initHttpConfig reads the lateinit instance and would throw
        // UninitializedPropertyAccessException if it were still unset. It is set in every process.
        instance = this
        initSdks()
    }

    private fun initSdks() {
        // 只在主进程中初始化
        if (AppHelper.getProcessName(this) != packageName) {
            // Secondary processes stop here. They have instance but never current, so currentApp
            // falls back to instance there.
            return
        }
        
        // 初始化基础组件
        MmkvHelper.initialize(this)
        
        // 初始化网络配置
        initHttpConfig()
        // By this point initHttpConfig has already handed its NetConfig to AppConfig3.
        NetConfigHelper.initialize(this)
        
        ReadyGate.initConsent()

        SensorsTracker.instance.initialize(this)

        MainActivityAdManage.adAllowed
        MainActivityAdManage.markSessionStart()
        PushRegistrar.register(this)
        SdkInitializer.init()
        // From here on, currentApp returns this object through current rather than the lateinit
        // instance.
        current = this
        // Registered in Application.onCreate, before any activity of this process is created, so
        // these callbacks see each activity from its first lifecycle event.
        registerActivityLifecycleCallbacks(FullScreenAdLifecycle)
        initHeaders()
        //文件下载初始化
        DownloadHelper.init(this)
        //充电管理
        ChargeManager.init(this)
       DecorateServiceManager.startDecorateIfEnabled(this)
        // 锁屏服务
         TextLockManager.instance.restartTextLockService(this)

        ServiceBootstrap.init(this)
        PetOverlayManager.init(this)

        // 桌面灵动岛
        DesktopIslandManager.attachApplication(this)
        MyAppWidgetHelper.attachApplication(this)

        // 初始化监听器
        initListener()
        // 初始化路由
        initRouter()
        // Consent is read only once here. If it is not granted yet, this method leaves the widget
        // manager uninitialized.
        if (ReadyGate.isConsentGranted()) {
            NewAppWidgetManager.instance.initialize(applicationContext)
        }
        // Both creators ignore the context the layout passes and build the header and footer with
        // the application. They act as defaults for SmartRefreshLayout instances created
        // afterwards.
        setupRefreshCreators()
    }


    /**
     * 初始化监听器
     */
    private fun initListener() {
        // 仅在调试模式下注册
        if (AppConfig3.isDebug()) {
            // Only debug builds register this callback. It asks ReadyGate on each call, so its
            // answers follow later consent changes.
            ConsentGate.setCallback(object : ConsentGate.Callback {
                override fun isDeferred(): Boolean {
                    return ReadyGate.isPrivacyPending()
                }

                override fun isConsentGranted(): Boolean {
                    return ReadyGate.isConsentGranted()
                }

            })
        }
    }

    private fun initHeaders() {
        HeaderProvider.setCallback(object : HeaderProvider.Callback {
            override fun getHeaders(): JSONObject? {
                // Consent is checked on every request. Headers switch from null to the report JSON
                // as soon as ReadyGate reports consent, with no need to register again.
                return if (!ReadyGate.isConsentGranted()){
                    null
                }else{
                    AppManager.instance.buildReportJson()
                }

            }

        })
    }

    /**
     * 初始化路由
     */
    private fun initRouter() {
        if (AppConfig3.isDebug()) { // 打开日志
            ARouter.openLog()
            ARouter.openDebug()
            ARouter.printStackTrace() // 打印日志的时候打印线程堆栈
        }
        // ARouter reads the debug switches above during init, so they have to be set before this
        // call.
        ARouter.init(this)
    }

    /**
     * 设置SmartRefreshLayout的全局刷新头和尾的构建器
     */
    private fun setupRefreshCreators() {
        // 设置全局的Header，仿Material Design 风格来Header
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, layout: RefreshLayout ->
            MaterialHeader(this@MainApplication)
        }

        // 设置全局的Footer，使用经典的Footer
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, layout: RefreshLayout ->
            ClassicsFooter(this@MainApplication)
        }
    }

    private fun initHttpConfig() {
        // Builds a config with version 1. It passes the companion instance to AppConfig3, which is
        // why onCreate sets instance before calling initSdks.
        val netConfig = NetConfig.Builder()
            .setVersion(1)
            .setBaseUrl(CipherStrings.decodeText(""))
            .setAppKey("")
            .setChannel(CipherStrings.decodeText(""))
            .setSecret("").build()
        AppConfig3.setNetConfig(instance, netConfig)
    }

    /**
     * instance is set in onCreate in every process. current is set only by initSdks in the main
     * process or through setCurrent.
     */
    companion object AppAccessor {
        lateinit var instance: MainApplication
        
        private var current: MainApplication? = null

        /** The running application (the one set last, else [instance]), as the widgets and helpers take it. */
        @get:JvmName("currentApp")
        val currentApp: MainApplication get() = current ?: instance

        @JvmStatic
        fun getCurrentApp(): MainApplication = currentApp

        /**
         * Throws UninitializedPropertyAccessException if called while current is null and onCreate
         * has not yet set instance.
         */
        @JvmStatic
        fun getAppContext(): Context = currentApp.applicationContext

        /**
         * Unlike currentApp, this returns null in secondary processes and in the main process
         * until initSdks sets current.
         */
        fun getCurrent(): MainApplication? {
            return current
        }

        /**
         * Passing null makes currentApp fall back to instance again.
         */
        fun setCurrent(app: MainApplication?) {
            current = app
        }
    }
}
