/*
 * Shows a full-screen new-user gift popup whose reward comes from a rewarded ad. onCreate logs the
 * display and sets up the close button. It is shown at once for logged-in users and after a
 * configured delay for others. It then wires the clicks and, for users who are not logged in,
 * schedules an automatic ad. Tapping extract, or the timeout firing, requests the ad. grantReward
 * maps the result to a follow-up dialog. dismiss() then cancels pending work, marks the reward
 * shown the first time, and runs the close callback.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import unnamed.AnalyticsTracker
import unnamed.CipherStrings

/**
 * @desribe :  新用户领取礼物  弹窗
 *
 */
class NewUserGiftDialog(
    var mContext: Activity,
    val source: TriggerSource,
    var closeCallBack: () -> Unit
) : BaseFullScreenPopupView(mContext) {

    /**
     * Holds only the auto-ad timeout. Close, extract and dismiss clear it so the ad cannot start
     * after the user has acted.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate() {
        trackEvent("", CipherStrings.decodeText(""))
        updateCloseView()
        initViewEvent()
        scheduleAutoAd()
    }

    private fun scheduleAutoAd() {
        if (AppManager.isLoggedIn()) return
        if (AdManager.getAdConfig() != null) {

            // For example, newUserGiftShowAdTime = 5 posts the timeout 5000 ms later. A missing
            // config, or a value of 0 or less, schedules nothing.
            val timeoutSeconds = AdManager.getAdConfig()?.newUserGiftShowAdTime ?: 0
            if (timeoutSeconds > 0) {
                handler.postDelayed({ onAutoAdTimeout() }, timeoutSeconds * 1000L)
            }
        }
    }

    private fun onAutoAdTimeout() {
        trackEvent(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        showAd(isOpenAd = true)
    }


    fun initViewEvent() {
        (findCachedView(R.id.close) as ImageView).setOnClickListener {
            handler.removeCallbacksAndMessages(null)
            dismiss()
        }
        (findCachedView(R.id.extract) as LottieAnimationView).setOnClickListener {
            handler.removeCallbacksAndMessages(null)
            trackEvent(CipherStrings.decodeText(""))
            showAd(isOpenAd = false)
        }
    }

    private fun showAd(isOpenAd: Boolean) {
        Tag.logAndToast(CipherStrings.decodeText("") + isOpenAd + " ")
        // The ad code is chosen by trigger source: FirstSetUpWallpaper gets its own code, and
        // every other source shares the second one.
        val codeId = if (this.source == TriggerSource.FirstSetUpWallpaper) {
            CipherStrings.decodeText("")
        } else {
            CipherStrings.decodeText("")
        }
        NewUserGiftManage.requestAdReward(
            context = mContext,
            adCode = codeId,
            appKey = CipherStrings.decodeText(""),
            loadingView = findCachedView(R.id.loadAdMasks),
            isOpenAd = true
        ) { rewardState ->
            Tag.logAndToast(CipherStrings.decodeText("") + rewardState)
            // The reward is granted before dismiss() marks it shown, so the first unwatched result
            // still sees isRewardShown() as false and gets the first reward.
            grantReward(rewardState)
            dismiss()
        }
    }

    /**
     * Watched gives week VIP. Not watched gives the double-reward dialog if the reward was already
     * marked shown, or the first reward otherwise.
     */
    private fun grantReward(rewardState: Boolean) {
        if (rewardState) {
            //看了广告， 展示周会员奖励弹窗
            NewUserGiftManage.showRewardDialog(context = mContext, rewardType = RewardType.weekVip)
        } else {
            //没看广告
            if (NewUserGiftManage.isRewardShown()) {
                //第二次弹出，展示双倍领取
                NewUserGiftManage.showDoubleRewardDialog(mContext)
            } else {
                //没有展示过该弹窗，展示首次奖励
                NewUserGiftManage.showRewardDialog(
                    context = mContext,
                    rewardType = RewardType.firstReward
                )
            }
        }
    }

    fun updateCloseView() {
        val tvInfo = findCachedView(R.id.tvInfo) as TextView
        // The info text appears only for logged-in users.
        tvInfo.visibility = if (AppManager.isLoggedIn()) View.VISIBLE else View.GONE

        val showDelaySeconds = AdManager.getAdConfig()?.newUserGiftCloseViewTime ?: 0

        if (AppManager.isLoggedIn()) {
            findCachedView(R.id.close)?.visibility = View.VISIBLE
        } else {
            // This delay is posted on the close view, not on handler, so
            // removeCallbacksAndMessages does not cancel it. For example, a value of 3 shows the
            // button after 3000 ms, and a missing config gives 0, which posts it with no delay.
            findCachedView(R.id.close)?.postDelayed({
                showCloseButton()
            }, showDelaySeconds * 1000L)
        }
    }

    private fun showCloseButton() {
        findCachedView(R.id.close)?.visibility = View.VISIBLE
    }

    override fun dismiss() {
        handler.removeCallbacksAndMessages(null)
        trackEvent(CipherStrings.decodeText(""))
        NewUserGiftManage.run {
            // Marking shown and onHideTimeout happen only on the first dismissal. Later dismissals
            // skip both.
            if (!isRewardShown()) {
                markRewardShown()
                onHideTimeout()
            }
        }
        // The callback runs on every dismissal, before the base class closes the popup.
        closeCallBack()
        super.dismiss()
    }

    private fun trackEvent(event: String, type: String = CipherStrings.decodeText("")) {
        // Unlike the other dialog's tracker, this one adds the trigger source's name as content.
        AnalyticsTracker.track2(CipherStrings.decodeText(""), properties = AnalyticsTracker.buildJson(element = CipherStrings.decodeText(""), 
            pageName = CipherStrings.decodeText(""), event = event, type = type,content = source.sourceName.toString()))
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_new_user_gift

    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Same cache as above: found views are stored, and a missing id returns null without being
     * cached.
     */
    override fun findCachedView(id: Int): View? = viewCache.getOrPut(id) { findViewById<View?>(id) ?: return null } 
}
