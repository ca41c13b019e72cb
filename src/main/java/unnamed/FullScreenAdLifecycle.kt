package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import cn.jpush.android.api.JPushInterface

import com.sybenor.glbz.R

import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.recommend.popular.PopularRecommendActivity

import org.greenrobot.eventbus.EventBus

/**
 * 功能:全屏广告生命周期
 *
 */
object FullScreenAdLifecycle : Application.ActivityLifecycleCallbacks{

    //是否在后台
    var isInBackground = false

    //下个页面是否要显示插屏广告
    var shouldShowMainAd = false

    //是否已加载好广告
    private var adReady: Boolean = false

    var adTimeoutMillis = 5000L

    private const val TIMEOUT_MSG_WHAT = 0x10001
    private val uiHandler = object : Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if(msg.what == TIMEOUT_MSG_WHAT && !adReady){//超时处理
                shouldShowMainAd = true
                Tag.logAndToast(CipherStrings.decodeText(""))
            }
        }
    }

    /**
     * 标记广告已准备好
     */
    fun markAdReady() {
        adReady = true
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStarted(activity: Activity) {
        startedActivityCount++
        Tag.logAndToast(CipherStrings.decodeText("") + activity.localClassName)
        if (isInBackground) {
            onActivityForeground(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (isTargetActivity(activity)) {
            AppManager.clearUserInfo()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStopped(activity: Activity) {
        startedActivityCount--
        Tag.logAndToast(CipherStrings.decodeText("") + activity.localClassName)
        if (startedActivityCount <= 0) {
            onEnterBackground(activity)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityResumed(activity: Activity) {
    }

    /**
     * APP进入后台，开始计时
     */
    private fun onEnterBackground(activity: Activity) {
        isInBackground = true
        Tag.logAndToast(CipherStrings.decodeText(""))
        uiHandler.removeCallbacksAndMessages(null)
        uiHandler.sendEmptyMessageDelayed(TIMEOUT_MSG_WHAT, adTimeoutMillis)
    }

    /**
     * 是否是目标Activity
     */
    private fun isTargetActivity(activity: Activity?): Boolean {
        return (activity?.javaClass?.name == CipherStrings.decodeText(""))&& AdConfigManager.isAdEnabled()
    }

    private fun resetAdFlags(){
        adReady = false
        shouldShowMainAd = false
    }

    /**
     * 成员变量：记录启动 Activity 的数量
     */
    var startedActivityCount: Int = 0

    /**
     * 是主Activity
     */
    private fun isMainActivity(activity: Activity): Boolean {
        return activity.javaClass.name == MainActivity::class.java.name
    }

    /**
     * 是在当前的activity栈中
     */
    private fun isActivityInStack(activity: Activity): Boolean {
        BaseActivity.activityStack().forEach {
            if (it.localClassName == activity.localClassName) {
                return true
            }
        }
        return false
    }

    /**
     * APP进入前台
     */
    private fun onActivityForeground(activity: Activity) {
        isInBackground = false
        Tag.logAndToast(CipherStrings.decodeText("") + activity.localClassName)
        //切换到前台，删除超时的消息
        uiHandler.removeCallbacksAndMessages(null)
        if (adReady) {
            //重置标记
            resetAdFlags()
            return
        }
        if (!isActivityInStack(activity)) {//不是当前的栈里面的
            return
        }
        if (!isAdDisabled(activity)) {
            //重置标记
            resetAdFlags()
            return
        }
        if (isMainActivity(activity)) {
            Tag.logAndToast(CipherStrings.decodeText(""))
            MainActivityAdManage.adAllowed = false
        }

        // 已加载完，正在下载 壁纸 的逻辑处理过程
        if (PopularRecommendActivity.stateAccessor.wallpaperDone && PopularRecommendActivity.stateAccessor.downloading) {
            //重置标记
            resetAdFlags()
            return
        }
        JPushInterface.setBadgeNumber(activity.applicationContext, 0)
        if (shouldShowMainAd) {
            //重置标记
            resetAdFlags()
            Tag.logAndToast(CipherStrings.decodeText(""))
            showFullScreenAd(activity)
        } else {
            postMainActivityEvent()
        }
    }

    /**
     * 显示全屏广告
     */
    private fun showFullScreenAd(activity: Activity) {
        var container: ViewGroup? = null
        var adView: View? = null
        val builder = AdController.AdControllerBuilder(CipherStrings.decodeText(""), CipherStrings.decodeText(""), AdType.FULL)
        val adCallback = object : AdCallback2() {
            override fun onAdClosed(adController: AdController) {
                container?.removeView(adView)
                if (!isInBackground) {
                    EventBus.getDefault().post(AdClosedEvent())
                }
                postMainActivityEvent()
            }

            override fun onAdDismissed(adController: AdController) {
                container?.removeView(adView)
                if (!isInBackground) {
                    EventBus.getDefault().post(AdClosedEvent())
                }
            }

            override fun onAdSkipped(adController: AdController) {
                container?.removeView(adView)
                if (!isInBackground) {
                    EventBus.getDefault().post(AdClosedEvent())
                }
            }

            override fun onAdLoaded(adController: AdController) {
                try {
                    container = activity.window.decorView as ViewGroup
                    adView = LayoutInflater.from(activity).inflate(R.layout.layout_ad_full_screen, null)
                    val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    container?.addView(adView, layoutParams)
                    val ufmAdContainer = AdContainer()
                    ufmAdContainer.rootView = adView?.findViewById<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.flAdRoot)
                    adController.show(activity, ufmAdContainer)
                } catch (e: Exception) {

                }
            }

            override fun onAdFinished(adController: AdController) {
                if (!isInBackground) {
                    EventBus.getDefault().post(AdClosedEvent())
                }
                postMainActivityEvent()
            }

            override fun onAdRequested( adController: AdController) {
                AdReporter2.reportRequest()
            }
        }
        builder.withCallback(adCallback)
                .build()
                .requestAd(activity)
    }

    private fun postMainActivityEvent() {
        if (BaseActivity.topActivity() is MainActivity) {
            EventBus.getDefault().post(MainActivityEvent())
        }
    }

    /**
     * 读取页面的广告标记
     */
    private fun isAdDisabled(ac: Activity) = if (ac is BaseActivity) ac.isAdBlocked() else false

}
