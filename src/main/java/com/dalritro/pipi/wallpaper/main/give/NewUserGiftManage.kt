/*
 * Manages the new-user gift feature: a floating reward view, its scroll-driven show and hide, the
 * gift dialogs, and rewarded-ad requests. One singleton keeps the attached view, a main-looper
 * handler, and the two loaded data beans (gift info and gift task state). Showing is gated by the
 * VIP, ad and config checks, and a preference flag records whether the gift page was already
 * shown. Data arrives through asynchronous PageActionSender callbacks, so getters return fallbacks
 * until a response has been parsed.
 */
package com.dalritro.pipi.wallpaper.main.give

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.bean.GiftUserInfo
import com.dalritro.pipi.wallpaper.main.give.bean.NewUserGiftBean
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserDoubleRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserGiftDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.RewardType
import com.dalritro.pipi.wallpaper.main.give.dialog.TriggerSource
import java.util.ArrayList
import org.json.JSONObject
import unnamed.AbCallback
import unnamed.AdCallback2
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AdPreloader
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.CustomToast
import com.lxj.xpopup.XPopup
import unnamed.PageActionSender
import unnamed.SlideAnimator

/**
 * 新用户礼包 管理类
 */
@SuppressLint("StaticFieldLeak")
object NewUserGiftManage : RecyclerView.OnScrollListener() {
    /**
     * Preference key for the shown flag, shared by isRewardShown and markRewardShown.
     */
    private val rewardShownKey = CipherStrings.decodeText("")
    private var rewardView: View? = null
    /**
     * Built on the thread that first touches this object; the !! throws if that thread has no
     * Looper.
     */
    private val handler = Handler(Looper.myLooper()!!)
    private var giftBean: NewUserGiftBean? = null
    private var giftInfo: GiftUserInfo? = null

    /**
     * A null ad config makes the comparison null == 0, which is false, so a missing config does
     * not block the dialog; only an explicit 0 does.
     */
    fun shouldShowRewardDialog(): Boolean {
        return if (AppManager.isBasicVip() || !AdManager.shouldShowAd() || AdManager.getAdConfig()?.showNewUserGift == 0) {
            false
        } else !isRewardShown()
    }

    /**
     * Uses the same gate as shouldShowRewardDialog, but it must pass before the view is stored,
     * because attachScrollListener and the scroll handlers depend on rewardView being set.
     */
    fun showForRewardView(view: View) {
        //判断是否可以显示新用户礼包
        if (AppManager.isBasicVip() || !AdManager.shouldShowAd() || AdManager.getAdConfig()?.showNewUserGift == 0) {
            return
        }
        rewardView = view
        updateRewardView()
        /**
         * 如果礼包页面已经显示过， 不再显示用户礼包弹窗
         */
        if (isRewardShown()) {
            onHideTimeout()
        } else {
            showNewUserGiftDialog(ActivityUtils.getTopActivity(), TriggerSource.NewUserHome)
        }
    }

    /**
     * Only slides the view in after the gift page has been shown once, posted to the view so it
     * runs after layout.
     */
    fun showRewardViewIfNeeded() {
        if (!isRewardShown()) return
        rewardView?.post {
            slideInRewardView()
        }
    }

    private fun hideAfterDelay() {
        onHideTimeout()
    }

    fun onHideTimeout() {

    }

    /**
     * Every lookup is null-safe, so calling this with no view attached has no effect.
     */
    private fun updateRewardView() {
        val freeRewardsText = rewardView?.findViewById<TextView>(R.id.freeRewardsText)
        val videoImageView = rewardView?.findViewById<ImageView>(R.id.videoImageView)
        freeRewardsText?.text =
            CipherStrings.decodeText("")
        videoImageView?.setBackgroundResource(R.mipmap.ic_give_free_chance_vip_steer)
        rewardView?.findViewById<ImageView>(R.id.freeRewardsClose)
            ?.setOnClickListener(this::onCloseClicked)
        rewardView?.setOnClickListener(this::onFloatClicked)
    }

    private fun slideInRewardView() {
        SlideAnimator.slideIn(rewardView!!, 200)
    }

    /**
     * 当我们点击了 红包悬浮icon
     */
    private fun onFloatClicked(view: View) {
        // Records the float click before the dialog opens, so the event is logged even if showing
        // fails.
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )
        // Opens the dialog on whichever activity is on top, not necessarily the one holding the
        // view.
        showNewUserGiftDialog(ActivityUtils.getTopActivity(), TriggerSource.FloatView)
    }


    private fun onCloseClicked(view: View) {
        // 关闭红包悬浮窗
        dismissRewardView()
    }

    /**
     *  当我们关闭了红包icon view
     */
    fun dismissRewardView() {
        // Posting defers the hide until the view's queued work has run; with no view attached
        // nothing happens.
        rewardView?.post {
            hideRewardView()
        }
    }

    /**
     * Clearing the reference makes later showRewardViewIfNeeded and attachScrollListener calls do
     * nothing until showForRewardView stores a view again.
     */
    private fun hideRewardView() {
        rewardView?.visibility = View.GONE
        rewardView = null
    }

    /**
     * When the list comes to rest, the hide is scheduled after 1500 ms. Any drag or fling first
     * shows the view, then clears every pending message on the handler, so scrolling again within
     * 1.5 s cancels the scheduled hide.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // 滑动屏幕结束
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            handler.postDelayed(::hideAfterDelay, 1500)
        } else {
            showRewardViewIfNeeded()
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Registers only after a view was attached, which means the showing gate already passed.
     */
    fun attachScrollListener(view: RecyclerView) {
        if (rewardView == null) return
        view.addOnScrollListener(this)
    }

    /**
     * 用户是否已经显示了 礼包页面
     */
    fun isRewardShown(): Boolean {
        return SPUtils.getInstance().getBoolean(rewardShownKey, false)
    }

    /**
     * 标记用户是否已经显示了礼包页面
     */
    fun markRewardShown() {
        SPUtils.getInstance().put(rewardShownKey, true)
    }

    /***************************获取数据相关************************************************************/
    private var lastFetchTime = 0L

    /**
     * Refetches when nothing is loaded or the last successful fetch is over 10 s old. Example: a
     * fetch succeeded at t=0 and a call comes at t=12000 ms; 12000 > 10000, so it fetches.
     */
    fun fetchGiftInfoIfStale() {
        if (giftInfo == null || System.currentTimeMillis() - lastFetchTime > 10 * 1000L) {
            val pageActionSender = PageActionSender()
            pageActionSender.requestWithCallback(object : AbCallback.JsonCallback {
                override fun onSuccess(response: JSONObject?) {
                    // The timestamp moves only on success, so failed requests are retried on the
                    // next call.
                    lastFetchTime = System.currentTimeMillis()
                    // A null response clears previously loaded info, and getters return to their
                    // fallbacks.
                    giftInfo = if (response == null) null else GsonUtils.fromJson(
                        response.optString(CipherStrings.decodeText("")), GiftUserInfo::class.java
                    )
                }

                override fun onFailure(response: JSONObject?) {

                }

            })
        }
    }

    fun canShowNewUserGift(): Boolean {
        // Adds a condition on top of the usual gate: the AllWallpaper type count must be exactly
        // 1. A null config passes, because null != 0 is true.
        return !AppManager.isBasicVip() && AdManager.shouldShowAd() && AdManager.getAdConfig()?.showNewUserGift != 0 && WallPaperModuleHelper.getTypeCount(
            WallpaperEnumType.AllWallpaper
        ) == 1
    }

    /**
     * Returns the fixed fallback 5600 until gift info has loaded.
     */
    fun getActivityUserCount(): Int {
        if (giftInfo == null) {
            return 5600
        }
        return giftInfo!!.activityUserCount
    }

    /**
     * The context must be an Activity or the cast throws; back press cannot dismiss the dialog.
     */
    fun showDoubleRewardDialog(context: Context) {
        XPopup.Builder(context).dismissOnBackPressed(false).asCustom(NewUserDoubleRewardDialog(context as Activity)).show()
    }

    fun showRewardDialog(context: Context, rewardType: RewardType) {
        XPopup.Builder(context).dismissOnBackPressed(false).asCustom(NewUserRewardDialog(context as Activity, rewardType)).show()
    }

    /**
     * The empty fallback is a new list each call, so changes to it are not kept.
     */
    fun getActivityUsers(): ArrayList<UserInfo> {
        if (giftInfo == null) {
            return ArrayList()
        }
        return giftInfo!!.activityUserList
    }

    /**
     * Returns -1 when no task state is loaded. Otherwise returns needNum minus completeNum; for
     * example, needNum 5 and completeNum 3 give 2.
     */
    fun getRemainingNum(): Int {
        if (giftBean == null) {
            return -1
        }
        return giftBean!!.needNum - giftBean!!.completeNum
    }

    /**
     * Refreshes giftBean. A null response clears it, and AppManager.addIntCallback runs after each
     * successful response.
     */
    private fun requestUserInfo() {
        val params = JSONObject()
        params.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        params.put(CipherStrings.decodeText(""), 0)
        val pageActionSender = PageActionSender()
        pageActionSender.sendObjectRequest(params, object : AbCallback.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                giftBean = if (response == null) null else GsonUtils.fromJson(
                    response.optString(CipherStrings.decodeText("")), NewUserGiftBean::class.java
                )
                AppManager.addIntCallback()
            }

            override fun onFailure(response: JSONObject?) {

            }

        })
    }

    /**
     * The close callback is forwarded from the dialog's own close lambda; by default it does
     * nothing.
     */
    fun showNewUserGiftDialog(
        activity: Activity, source: TriggerSource,
        closeCallBack: () -> Unit = {}
    ) {
        XPopup.Builder(activity).dismissOnBackPressed(false).asCustom(NewUserGiftDialog(activity, source) {
            closeCallBack()
        }).show()
    }

    /**
     * True only when task state is loaded and taskStatus equals 2; false when giftBean is null.
     */
    private fun isTaskDone(): Boolean {
        return giftBean?.run { taskStatus == 2 } ?: false
    }

    /**
     * Shows loadingView, then requests a forced rewarded ad on the given context, which must be an
     * Activity. onResult is reported when the ad closes.
     */
    fun requestAdReward(
        context: Context, adCode: String, appKey: String, loadingView: View? = null, isOpenAd: Boolean = false, onResult: (Boolean) -> Unit
    ) {
        loadingView?.visibility = View.VISIBLE
        AdController.AdControllerBuilder(
            adCode,
            appKey,
            AdType.MOTIVATIONAL
        ).withForceShow().withContainer(AdContainer()).withCallback(object : AdCallback2() {
            // Per-request flag; onAdClosed calls onResult only after it is set.
            private var isReward = false
            override fun onAdClosed(instance: AdController) {
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        CipherStrings.decodeText(""),
                        appKey,
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText("")
                    )
                )
                // The result reflects giftBean as it is at close time, so a refresh started in
                // onAdLoaded counts only if its response has already arrived.
                if (isReward) {
                    onResult(isTaskDone())
                }
            }

            override fun onAdRewarded(instance: AdController) {
                isReward = true
            }

            override fun onAdShown(instance: AdController) {

            }

            // On failure the loading view is hidden and a toast is shown; onResult is not called.
            override fun onAdFailed(instance: AdController) {
                loadingView?.visibility = View.GONE
                ToastUtils.showLong(CipherStrings.decodeText(""))
            }

            override fun onAdLoaded(instance: AdController) {
                // 按配置额外请求广告
                if (AdManager.isSpecialChannelPromoted()) {
                    // These extra ads use the top activity, not the context passed in.
                    val activity = ActivityUtils.getTopActivity()
                    AdController.AdControllerBuilder(AdTag.AD_22020)
                        .withShowOnLoad().withForceShow().build().requestAd(activity)
                    AdController.AdControllerBuilder(AdTag.AD_11006).withForceShow().build().requestAd(activity)
                    AdController.AdControllerBuilder(AdTag.AD_20004)
                        .withShowOnLoad().withForceShow().build().requestAd(activity)
                }
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        CipherStrings.decodeText(""),
                        appKey,
                        actionType = CipherStrings.decodeText("")
                    )
                )
                // Hides the loading indicator once the ad is ready and sets the reward flag, so
                // closing the ad reports a result.
                loadingView?.visibility = View.GONE
                isReward = true
                CustomToast(context, R.layout.toast_customize_ui_layout).show()
                // The gift task state is refreshed only for requests made with isOpenAd.
                if (isOpenAd) {
                    // 刷新礼包信息
                    requestUserInfo()
                }
            }
        }).build().requestAd(context as Activity)
    }
}
