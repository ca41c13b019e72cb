/*
 * Runs the app's launch sequence as a chain of steps on the main thread, then shows a splash ad or
 * a VIP page and leaves the launcher. startLaunch posts the first message, and each step's async
 * callback posts the next message to the handler, so the steps run strictly one after another. The
 * order is: init and consent, AB codes, main tab, ad switch, inner ad config, ad platform, user
 * state, video ringtone, then the final routing decision. Each network step moves on after both
 * success and failure, so a failed request never stops the chain. The navigated flag is shared by
 * both navigation methods, so only one target is started and the launcher finishes once.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABEnum
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.appconfig.VideoRingtoneConfig
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import com.dalritro.pipi.wallpaper.vip.GrantVipForLaunchAct
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import com.dalritro.pipi.wallpaper.widget.WidgetPopHelper
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.json.JSONObject
import unnamed.AbCallback
import unnamed.AbConfigCache
import unnamed.AdCallback2
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AdContainerHelper
import unnamed.AgreementCallback
import unnamed.AppConfig
import unnamed.Callback3
import unnamed.CipherStrings
import unnamed.ConfigCallback
import unnamed.ConfigLoader
import unnamed.ConsentGate
import unnamed.ExternalLinkChecker
import unnamed.IntentRouter
import unnamed.LaunchRecommendHelper
import unnamed.MainTabsProvider
import unnamed.OperationScheduler
import unnamed.PageActionSender
import unnamed.PageRouter
import unnamed.PageTracker
import unnamed.PushRegistrar
import unnamed.ABTestManager
import unnamed.ReminderRouter
import unnamed.SensorsTracker
import unnamed.SplashGate

/**
 * 启动页流程：依次请求各项配置，最后展示开屏广告并跳转
 */
class LauncherPresenter(mActivity: MyLauncherActivity) {

    /**
     * Launcher screen that every step works through: it supplies the views for the ad, the launch
     * intent used for routing, and the context used to start and finish activities.
     */
    var activity: MyLauncherActivity

    /**
     * Set by the first call to navigateToMain or navigateToGrantVip; later completion callbacks,
     * such as onAdClicked followed by onAdClosed, then do nothing instead of starting a second
     * activity.
     */
    private var navigated = false

    init {
        activity = mActivity
    }

    /**
     * Bound to the main looper, so every step runs on the UI thread whatever thread the SDK or
     * network callbacks arrive on.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                LaunchMessage.INIT.code -> initApp()
                LaunchMessage.REQUEST_AB_CODE.code -> listenMainTabReady()
                // Both run in one message: the widget pop and operation refresh start alongside
                // the main tab request instead of waiting for it.
                LaunchMessage.REQUEST_MAIN_TAB.code -> {
                    runPostLaunchTasks()
                    requestAdSwitch()
                }
                LaunchMessage.REQUEST_AD_SWITCH.code -> requestAppConfig()
                LaunchMessage.REQUEST_APP_CONFIG.code -> requestInnerAdConfig()
                LaunchMessage.REQUEST_PLATFORM_INFO.code -> requestAdPlatform()
                LaunchMessage.REQUEST_USER_INFO.code -> loadAppState()
                LaunchMessage.REQUEST_VIDEO_RINGTONE_INFO.code -> requestVideoRingtone()
                // Last link of the chain, reached only after the video ringtone request finishes
                // either way.
                LaunchMessage.EXECUTE_AD_AND_GO.code -> {
                    PayManager.initSupportDialogInfo()
                    checkAndNavigate()
                }
            }
        }
    }

    private fun sendLaunchMessage(message: LaunchMessage) {
        // The message is queued rather than called directly, so the next step starts after the
        // current callback has returned.
        handler.sendEmptyMessage(message.code)
    }

    /**
     * 用户信息
     *
     */
    private fun loadAppState() {
        // The chain advances only when AppManager delivers a state and the recommend config then
        // reports onFinish; if either never calls back, launch stops here.
        AppManager.addIntCallback(object : AppManager.IntCallback {
            override fun accept(state: Int) {
                Tag.logAndToast("${CipherStrings.decodeText("")}$state")
                LaunchRecommendHelper.loadConfig(object : LaunchRecommendHelper.LoadCallback {
                    override fun onFinish() {
                        sendLaunchMessage(LaunchMessage.REQUEST_VIDEO_RINGTONE_INFO)
                    }
                })
            }
        })
    }

    /**
     * 检查并导航
     *
     */
    private fun checkAndNavigate() {
        // Order of checks: VIP, then login, then first-handling of the splash gate. Example: not
        // VIP, not logged in, gate not handled, no special intent, not blocked, IAA mode on a
        // later day gives the grant VIP page with no ad; the same user on the first day gets the
        // ad and then main.
        PageTracker.trackPage(activity)
        val manager = AppManager
        // Basic VIP users skip the splash ad entirely.
        if (manager.isBasicVip()) {
            navigateToMain()
            return
        }
        if (manager.isLoggedIn()) {
            showLaunchAd { navigateToMain() }
            return
        }
        // SplashGate stays unhandled until navigateToGrantVip marks it, so the VIP page can be
        // chosen at most until that happens.
        if (!SplashGate.isHandled() && hasNoExternalIntent()) {
            if (manager.isLaunchBlocked()) {
                showLaunchAd { navigateToMain() }
            } else if (manager.isIapMode() || (manager.isIaaMode() && !manager.isFirstDay())) {
                navigateToGrantVip()
            } else {
                showLaunchAd { navigateToMain() }
            }
        } else {
            showLaunchAd { navigateToMain() }
        }
    }

    /**
     * 初始化App
     *
     */
    private fun initApp() {
        // Main screen ads stay off while launch is running.
        MainActivityAdManage.adAllowed = false
        Widget4DynamicWallpaperManager.initWidgets(activity)
        AdContainerHelper.init()
        SensorsTracker.initialize(activity.application)
        ConfigLoader.loadAll()
        PushRegistrar.register(activity.applicationContext)
        IntentRouter.routeIntent(activity.intent)
        MainTabsProvider.setPendingFragmentClass(
            activity.intent.getStringExtra(CipherStrings.decodeText("")) ?: ""
        )
        // Only this consent callback, and then the agreement check, continues the chain; the AB
        // cache load and postAB below run beside it and feed nothing into the message sequence.
        ConsentGate.awaitConsent(object : Callback3<Int> {
            override fun call(consentCode: Int) {
                checkPermissions {
                    PayManager.getVipProduct4SinglePay()
                    sendLaunchMessage(LaunchMessage.REQUEST_AB_CODE)
                }
            }
        })
        AbConfigCache.load(object : ConfigCallback {
            override fun onError(code: Int, message: String?) {
                // AB cache errors are only logged; launch continues regardless.
                Tag.logAndToast("${CipherStrings.decodeText("")}$code${CipherStrings.decodeText("")}$message")
            }
        })
        PiPiABManager.postAB(PiPiABEnum.All)
        NewAppWidgetManager.initialize(activity.applicationContext)
    }

    /**
     * 展示广告开屏
     *
     * @param onComplete
     */
    private fun showLaunchAd(onComplete: () -> Unit) {
        // onComplete is the navigation lambda; it may be reached through several callbacks for one
        // ad, and the navigated flag keeps that to one navigation.
        AdController.AdControllerBuilder(AdTag.AD_11001)
            .withCallback(object : AdCallback2() {

                // Cleared once an ad has loaded, so a later onAdFailed does not navigate while the
                // loaded ad is waiting to be shown.
                var shouldCallback = true
                override fun onAdLoaded(adController: AdController) {
                    // 加载成功：广告由 onAdReady 展示，关闭或点击后再跳转
                    shouldCallback = false
                    if (shouldCallback) {
                        onComplete()
                    }
                }

                // Navigates only when no ad loaded first.
                override fun onAdFailed(adController: AdController) {
                    if (shouldCallback) {
                        onComplete()
                    }
                }

                override fun onAdClosed(adController: AdController) {
                    onComplete()
                }

                override fun onAdReady(adController: AdController) {
                    // The loaded ad is drawn into flLaunch4Ad, and the llLaunchAd overlay is made
                    // visible before show is called.
                    val adContainer = AdContainer()
                    adContainer.bindView(activity.findViewById<FrameLayout>(R.id.flLaunch4Ad))
                    activity.findViewById<ConstraintLayout>(R.id.llLaunchAd)
                        .setVisibility(View.VISIBLE)
                    adController.show(activity, adContainer)
                }

                // A click leaves the launcher right away instead of waiting for the close.
                override fun onAdClicked(adController: AdController) {
                    onComplete()
                }

                override fun onAdError(adController: AdController) {
                    onComplete()
                }

                override fun onAdDismissed(adController: AdController) {
                    super.onAdDismissed(adController)
                }
            })
            .build()
            .requestAd(activity)
    }

    /**
     * 获取AB配置后请求主Tab
     *
     */
    private fun listenMainTabReady() {
        ABTestManager.fetchCodes(object : Callback3<Int> {
            // The AB code value is not used; any result moves the chain to the main tab step.
            override fun call(abCode: Int) {
                sendLaunchMessage(LaunchMessage.REQUEST_MAIN_TAB)
            }
        })
    }

    /**
     * 请求广告开关
     *
     */
    private fun requestAppConfig() {
        // Sent after the main tab step; the ad open state read here switches AdManager on or off
        // for the rest of the app.
        PageActionSender().sendNamedSS(object : AbCallback.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                Tag.logShort(CipherStrings.decodeText(""))
                sendLaunchMessage(LaunchMessage.REQUEST_APP_CONFIG)
            }

            override fun onSuccess(json: JSONObject?) {
                val bean = json?.let {
                    GsonUtils.fromJson(it.optString(CipherStrings.decodeText("")), AdBean::class.java)
                }
                Tag.logShort(
                    CipherStrings.decodeText("") + bean?.adOpenState
                )
                // Null JSON or a missing field gives 1, so ads are enabled by default; 0 disables
                // them, and any other value leaves AdManager as it was.
                when (bean?.adOpenState ?: 1) {
                    0 -> AdManager.disableAd()
                    1 -> AdManager.enableAd()
                }
                sendLaunchMessage(LaunchMessage.REQUEST_APP_CONFIG)
            }
        })
        // The refresh timer starts as soon as the request is sent, without waiting for its result.
        AdManager.startRefreshTimer()
    }

    /**
     * 请求主Tab配置
     *
     */
    private fun requestAdSwitch() {
        // Fetches the main tab layout; on success the parsed bean is stored even when it is null
        // because the JSON was null.
        PageActionSender().sendNamedGG(object : AbCallback.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                Tag.logAndToast(CipherStrings.decodeText(""))
                sendLaunchMessage(LaunchMessage.REQUEST_AD_SWITCH)
            }

            override fun onSuccess(json: JSONObject?) {
                val bean = json?.let {
                    GsonUtils.fromJson(it.optString(CipherStrings.decodeText("")), MainTabBean::class.java)
                }
                Tag.logAndToast(CipherStrings.decodeText(""))
                AppManager.setMainTabBean(bean)
                sendLaunchMessage(LaunchMessage.REQUEST_AD_SWITCH)
            }
        })
    }

    /**
     * 获取视频铃声配置
     *
     */
    private fun requestVideoRingtone() {
        // Final config request; its result, either way, triggers the splash ad and routing step.
        PageActionSender().sendNamedVideoRingtone(object : AbCallback.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                Tag.logShort(CipherStrings.decodeText(""))
                sendLaunchMessage(LaunchMessage.EXECUTE_AD_AND_GO)
            }

            override fun onSuccess(json: JSONObject?) {
                val bean = json?.let {
                    GsonUtils.fromJson(it.optString(CipherStrings.decodeText("")), VideoRingtoneConfig::class.java)
                }
                // A null bean leaves any earlier stored ringtone config untouched.
                bean?.let {
                    AppManager.setVideoRingtoneConfig(bean)
                }
                sendLaunchMessage(LaunchMessage.EXECUTE_AD_AND_GO)
            }
        })
    }

    /**
     * 跳转到GrantVipForLaunchAct
     *
     */
    private fun navigateToGrantVip() {
        if (!navigated) {
            navigated = true
            // The event source is tagged as the launch page so the VIP page can report where it
            // was opened from.
            GrantVipForLaunchAct.start(
                activity,
                EventHelper().apply { fromPage = PageTag.LAUNCH.des }
            )
            // Marks the gate so later launches take the ad path in checkAndNavigate.
            SplashGate.markHandled()
            activity.finish()
        }
    }

    /**
     * 根据启动intent跳转对应页面，默认进入MainActivity
     *
     */
    private fun navigateToMain() {
        if (!navigated) {
            navigated = true
            // Targets are tried in a fixed priority: stored flag with recommend enabled, daily
            // recommend push, custom push, reminder, external link, and otherwise MainActivity.
            if (AppManager.isStoredFlagSet() && LaunchRecommendHelper.isEnabled()) {
                LaunchRecommendHelper.showRecommend(activity)
            } else if (DayRecommendActivity.isPushIntent(activity.intent)) {
                // 每日推荐跳转
                DayRecommendActivity.start(activity, true)
            } else if (PushNotificationCustomManager.isFromPush(activity.intent)) {
                // 自定义推送，处理推送跳转业务
                PushNotificationCustomManager.handleNotificationIntent(
                    activity,
                    activity.intent
                )
            } else if (ReminderRouter.isReminderIntent(activity.intent)) {
                // 处理提醒通知点击跳转
                ReminderRouter.handleReminder(activity, activity.intent)
            } else if (ExternalLinkChecker.hasExternalLink(activity.intent)) {
                // 第三方链接跳转，根据routeType跳转不同页面
                val routeType = activity.intent.getIntExtra(CipherStrings.decodeText(""), 0)
                // routeType falls back to 0 when the intent carries no value.
                activity.startActivity(PageRouter.route(activity, routeType))
            } else {
                // The launch flag from the incoming intent is passed on to MainActivity,
                // defaulting to false.
                val launchFlag =
                    activity.intent.getBooleanExtra(CipherStrings.decodeText(""), false)
                val intent = Intent(activity, MainActivity::class.java)
                intent.putExtra(CipherStrings.decodeText(""), launchFlag)
                activity.startActivity(intent)
            }
            // The launcher finishes in every branch, so Back does not return to it.
            activity.finish()
        }
    }

    /**
     * 跳转到GrantVipAct
     *
     * @param activity
     */
    private fun navigateToGrantVipAct(activity: MyLauncherActivity) {
        // The event helper is set statically on BaseVipActivity before the start, so the VIP page
        // can read it on creation; any exception is printed and the launcher stays open.
        try {
            val eventHelper = EventHelper()
            eventHelper.fromPage = CipherStrings.decodeText("")
            BaseVipActivity.setEventHelper(eventHelper)
            val intent = Intent(activity, GrantVipAct::class.java)
            intent.putExtra(CipherStrings.decodeText(""), true)
            activity.startActivity(intent)
            activity.finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 判断启动intent
     *
     * @return 非每日推荐、推送、提醒跳转时返回true；带第三方链接时也返回true；否则返回false
     */
    private fun hasNoExternalIntent(): Boolean {
        // By operator grouping this is true when none of the first four checks match, or whenever
        // an external link is present. Example: a push intent that also carries an external link
        // still returns true.
        return !(LaunchRecommendHelper.isEnabled() ||
                DayRecommendActivity.isPushIntent(activity.intent) ||
                PushNotificationCustomManager.isFromPush(
                    activity.intent
                ) ||
                ReminderRouter.isReminderIntent(activity.intent)) ||
                ExternalLinkChecker.hasExternalLink(activity.intent)
    }

    /**
     * 刷新运营配置，并按启动intent弹出小组件引导
     *
     */
    private fun runPostLaunchTasks() {
        // Operation configs refresh on every launch; the widget pop is shown only for launches
        // that are plain or carry an external link.
        OperationScheduler.refreshAll()
        if (hasNoExternalIntent()) {
            WidgetPopHelper.showFor(activity)
        }
    }

    /**
     * 开始启动流程
     */
    fun startLaunch() {
        // Entry point; the rest of the chain follows from this one message.
        sendLaunchMessage(LaunchMessage.INIT)
    }

    /**
     * 请求广告平台信息
     */
    fun requestAdPlatform() {
        // Moves to the user state step once the platform info callback fires.
        AdManager.fetchPlatformInfo {
            sendLaunchMessage(LaunchMessage.REQUEST_USER_INFO)
        }
    }

    /**
     * 检查权限
     *
     * @param onComplete
     */
    fun checkPermissions(onComplete: () -> Unit) {
        // Continues when the user agrees, or when the result reports false; a true result does not
        // call onComplete here.
        AppConfig.showAgreement(activity, object : AgreementCallback {
            override fun onAgree() {
                onComplete()
            }

            override fun onResult(b: Boolean) {
                if (!b) {
                    onComplete()
                }
            }
        })
    }

    /**
     * 请求内部广告配置
     *
     */
    fun requestInnerAdConfig() {
        // Both outcomes move to the ad platform step; on success the parsed config is passed to
        // AdManager even when it is null.
        PageActionSender().sendNamedInnerAd(object : AbCallback.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                Tag.logAndToast("${CipherStrings.decodeText("")}$json")
                sendLaunchMessage(LaunchMessage.REQUEST_PLATFORM_INFO)
            }

            override fun onSuccess(json: JSONObject?) {
                Tag.logAndToast("${CipherStrings.decodeText("")}$json")
                val bean = json?.let {
                    GsonUtils.fromJson(it.optString(CipherStrings.decodeText("")), InnerAdConfigBean::class.java)
                }
                AdManager.setAdConfig(bean)
                sendLaunchMessage(LaunchMessage.REQUEST_PLATFORM_INFO)
            }
        })
    }

    /**
     * 取消待处理的消息
     *
     */
    fun cancelPending() {
        // Removes every queued step message; a request already in flight can still post a new
        // message when its callback fires.
        handler.removeCallbacksAndMessages(null)
    }

}
