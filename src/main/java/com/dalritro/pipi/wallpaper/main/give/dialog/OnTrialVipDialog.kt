/*
 * Shows a centered trial-VIP offer whose label is the PayManager group id, or fallback text when
 * that id is empty. Tapping the pulsing offer opens the VIP page, and the close icon dismisses the
 * popup. The dialog registers on EventBus in beforeShow and unregisters in onDismiss. A
 * SceneHolder event sets closeState to 1 and dismisses. onDismiss then passes closeState to
 * closeCall, so the caller gets 0 for a plain close and 1 for the event path.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.content.Context
import android.text.TextUtils

import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager

import kotlinx.android.synthetic.main.dialog_on_trial_vip.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AnalyticsTracker
import unnamed.SceneHolder
import unnamed.VipNavigator
import unnamed.CipherStrings

/**
 * 描述：试用会员弹窗，关闭时回调关闭状态
 */
class OnTrialVipDialog(
    var mContext: Context,
    var closeCall: (closeState: Int) -> Unit,
) : BaseCenterPopupView(mContext) {
    /**
     * Set to 1 only by onMessageEvent. Otherwise it stays 0 when onDismiss hands it to closeCall.
     */
    var closeState = 0

    override fun getImplLayoutId(): Int = R.layout.dialog_on_trial_vip

    override fun initViews() {
        super.initViews()
        clOnTrialVip.startPulse()
        var s = PayManager.getGroupId()
        // TextUtils.isEmpty also treats null as empty, so a missing group id falls back to the
        // decoded text.
        tvOnTrialVip.text = if (TextUtils.isEmpty(s)) CipherStrings.decodeText("") else s
        imgClose.setOnClickListener {
            AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),))
            dismiss()
        }
        // Opening the VIP page does not dismiss the dialog. It stays up until the user closes it
        // or a SceneHolder event arrives.
        clOnTrialVip.setOnClickListener {
            AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),))
            VipNavigator.navigateToVip(mContext, EventHelper().apply {
                fromPage = CipherStrings.decodeText("")
            })
        }
    }

    override fun onShow() {
        super.onShow()
        AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), null, CipherStrings.decodeText(""),))
    }

    override fun onDismiss() {
        super.onDismiss()
        // Matches the register in beforeShow, so each show and dismiss cycle leaves no
        // subscription behind before the callback runs.
        EventBus.getDefault().unregister(this)
        closeCall.invoke(closeState)
    }

    override fun beforeShow() {
        super.beforeShow()
        // Because the subscriber is sticky, a SceneHolder posted earlier is delivered as soon as
        // the dialog registers. It then dismisses at once with closeState 1.
        EventBus.getDefault().register(this)
    }

    override fun getMaxWidth(): Int {
        // Allows the popup to be as wide as the full screen.
        return ScreenUtils.getScreenWidth()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: SceneHolder) {
        // Must be set before dismiss so onDismiss reports 1 to closeCall.
        closeState = 1
        dismiss()
    }

}
