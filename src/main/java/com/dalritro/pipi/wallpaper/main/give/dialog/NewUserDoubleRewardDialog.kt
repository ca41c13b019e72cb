/*
 * Shows a full-screen popup with three actions, each ending in dismiss(). Close adds one set
 * count. "Once more" requests a rewarded ad and opens the week-VIP reward dialog if the ad was
 * earned, or the free-setup dialog if not. "Double receive" requests an ad and opens the
 * double-setup reward dialog. The overridden dismiss() logs an analytics event on every exit.
 * Views are read through a per-instance cache.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import unnamed.AnalyticsTracker
import unnamed.CipherStrings

class NewUserDoubleRewardDialog(var mContext:Activity) : BaseFullScreenPopupView(mContext) {

    override fun getImplLayoutId(): Int =   R.layout.dialog_new_user_double_reward

    override fun onCreate() {
        // A remaining count of -1 skips the hint, so the layout's own text stays.
        if(NewUserGiftManage.getRemainingNum()!= -1){
            val hint=CipherStrings.decodeText("")+NewUserGiftManage.getRemainingNum()+CipherStrings.decodeText("")
            (findCachedView(R.id.vipHint) as TextView).text=hint
        }


        initViewEvent()
        trackEvent("",CipherStrings.decodeText(""))

    }

    private fun initViewEvent(){
        (findCachedView(R.id.close) as ImageView).apply {

            fun onCloseClick(){
                // Close and once-more add a set count before dismissing; the double-receive path
                // does not.
                WallPaperModuleHelper.addSetCount(1)
                dismiss()
            }

            setOnClickListener {
                onCloseClick()
            }
        }

        //再次看广告
        (findCachedView(R.id.onceMore) as ConstraintLayout).apply {

            fun onOnceMoreClick(){

                trackEvent(CipherStrings.decodeText(""))
                // Only this path passes isOpenAd = true; double receive uses requestAdReward's
                // default.
                NewUserGiftManage.requestAdReward(context=mContext,
                    CipherStrings.decodeText(""),CipherStrings.decodeText(""),findCachedView(R.id.loadAdMasks), isOpenAd = true) {
                        rewardState ->
                    if (rewardState) {
                        //看了广告， 展示周会员奖励弹窗
                        NewUserGiftManage.showRewardDialog(mContext,RewardType.weekVip)
                    } else {
                        //没看广告， 展示免费领取弹窗
                        NewUserGiftManage.showRewardDialog(mContext, RewardType.freeSetup)
                    }
                    // This runs after either reward dialog is opened, so the count is added
                    // whether or not the ad was watched.
                    WallPaperModuleHelper.addSetCount(1)
                    dismiss()
                }
            }
            setOnClickListener {
                onOnceMoreClick()
            }
        }

        //双倍领取
        (findCachedView(R.id.doubleReceive) as ConstraintLayout).apply {

            fun onDoubleReceiveClick(){
                trackEvent(CipherStrings.decodeText(""))
                NewUserGiftManage.requestAdReward(context=mContext,
                    CipherStrings.decodeText(""),CipherStrings.decodeText(""),findCachedView(R.id.loadAdMasks)) {
                        // rewardState is not checked here, so the double-setup dialog opens
                        // whether or not the ad was watched.
                        rewardState -> NewUserGiftManage.showRewardDialog(mContext,RewardType.freeDoubleSetup)
                    dismiss()
                }
            }
            setOnClickListener {
                onDoubleReceiveClick()
            }
        }
    }

    private fun trackEvent(event: String, type: String = CipherStrings.decodeText("")) {
        val json = AnalyticsTracker.buildJson(element = CipherStrings.decodeText(""), pageName = CipherStrings.decodeText(""), event = event, type = type)
        AnalyticsTracker.track2(CipherStrings.decodeText(""), json)
    }

    /**
     * Every exit goes through here, including the ones in the ad callbacks, so each one logs an
     * event before the base class closes the popup.
     */
    override fun dismiss() {
        trackEvent(CipherStrings.decodeText(""))
        super.dismiss()
    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * getOrPut caches only found views. The inline lambda's return null leaves findCachedView
     * without storing anything, so a missing id is looked up again on the next call.
     */
    override fun findCachedView(id: Int): View? = viewCache.getOrPut(id) { findViewById<View?>(id) ?: return null } 
}
