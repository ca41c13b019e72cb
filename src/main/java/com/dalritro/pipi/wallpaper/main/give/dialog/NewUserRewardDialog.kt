/*
 * Shows a full-screen new-user reward popup whose content depends on rewardType. initViews logs a
 * show event, fills the views for that type, then wires the close and confirm buttons to dismiss.
 * On dismiss, a weekVip reward is ended through NewUserGiftManage and logged, while every other
 * type adds rewardDays set counts through WallPaperModuleHelper. rewardDays stays 1 unless
 * freeDoubleSetup rolls 2 or 3, so the amount granted depends on initViews having run before
 * dismiss.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

import java.util.Random

import kotlinx.android.synthetic.main.dialog_new_user_reward.view.*

import unnamed.AnalyticsTracker
import unnamed.CipherStrings

class NewUserRewardDialog(var mContext: Activity, var rewardType: RewardType) : BaseFullScreenPopupView(mContext) {
    /**
     * Set counts granted on dismiss: 1 for freeSetup and firstReward, replaced by a random 2 or 3
     * for freeDoubleSetup.
     */
    private var rewardDays = 1


    override fun initViews() {
        trackEvent("", CipherStrings.decodeText(""))
        // freeSetup and firstReward share one binder, so both keep the layout's own text and the
        // default rewardDays of 1.
        when (rewardType) {
            RewardType.freeSetup -> {
                this.bindPlainReward()
            }

            RewardType.firstReward -> {
                this.bindPlainReward()
            }

            RewardType.freeDoubleSetup -> {
                this.bindDoubleReward()
            }

            RewardType.weekVip -> {
                this.bindWeekVip()
            }
        }


        bindClickListeners()
    }

    override fun getImplLayoutId() = R.layout.dialog_new_user_reward

    /**
     * Leaves the layout's views as inflated.
     */
    private fun bindPlainReward() {

    }

    private fun bindWeekVip() {
        rewardTitle.text = CipherStrings.decodeText("")
        rewardDetail.text = CipherStrings.decodeText("")
        rewardImage.setBackgroundResource(R.mipmap.new_user_reward_week_vip)

    }

    private fun bindDoubleReward() {
        // The rolled value is shown in both texts and later passed to addSetCount, so the
        // displayed and granted counts match.
        rewardDays = randomRewardDays()
        rewardTitle.text = "$rewardDays${CipherStrings.decodeText("")}"
        rewardDetail.text = CipherStrings.decodeText("") + rewardDays
    }

    private fun bindClickListeners() {
        close.setOnClickListener {
            dismiss()
        }
        // Confirm logs its own event and then goes through dismiss, which logs again and grants
        // the reward. Close takes only the dismiss path, so it grants the same reward.
        confirm.setOnClickListener {
            trackEvent(CipherStrings.decodeText(""))
            dismiss()
        }
    }


    // 随机返回 2 或 3
    private fun randomRewardDays(): Int {
        return 2 + Random().nextInt(2)
    }

    override fun dismiss() {
        trackEvent(CipherStrings.decodeText(""))
        // Only weekVip skips addSetCount; any other type grants rewardDays, whichever button
        // closed the popup.
        if (rewardType == RewardType.weekVip) {
            NewUserGiftManage.dismissRewardView()
            AnalyticsTracker.track2(CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), "", CipherStrings.decodeText("")))
        } else {
            WallPaperModuleHelper.addSetCount(rewardDays)
        }
        super.dismiss()
    }

    /**
     * Each event carries rewardType.detail as its last field, so every logged action identifies
     * which reward was shown.
     */
    private fun trackEvent(eventAction: String, eventSource: String = CipherStrings.decodeText("")) {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                eventAction,
                eventSource,
                rewardType.detail.toString()
            )
        )
    }
}
