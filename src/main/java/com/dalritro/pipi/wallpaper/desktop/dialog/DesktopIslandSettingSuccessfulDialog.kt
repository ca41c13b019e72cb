/*
 * Centered popup shown when the island setting has succeeded. On show it records a display event,
 * wires the close icon and the confirm button, and requests a forced ad into the flAd container.
 * Both buttons track their click and then call dismiss. That method is overridden to run the
 * caller's closListeners after the base dismissal, so the caller is told of each close made
 * through it.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AnalyticsTracker
import unnamed.CipherStrings

/**
 * 描述：灵动岛设置成功弹窗
 */
class DesktopIslandSettingSuccessfulDialog(
    var activity: Activity,
    private val activityEnter: String = "",
    private val orderId: String = "",
    private val objectState: String = "",
    val closListeners: () -> Unit,
) : BaseCenterPopupView(activity) {

    override fun onShow() {
        trackEvent("", CipherStrings.decodeText(""))
        setupClickListeners()
        loadAd()
    }

    /**
     * The base dismissal runs first and the caller's callback runs after it, once per dismiss
     * call.
     */
    override fun dismiss() {
        super.dismiss()
        closListeners.invoke()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_island_setting_success
    }

    private fun setupClickListeners() {
        findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener {
            trackEvent(CipherStrings.decodeText(""))
            dismiss()
        }
        findViewById<TextView>(R.id.tvSetCallSure).setOnClickListener {
            trackEvent(CipherStrings.decodeText(""))
            dismiss()
        }
    }

    /**
     * 在 flAd 容器中加载广告
     */
    private fun loadAd() {
        // Builds a controller for a fixed ad tag with forced display, bound to this layout's flAd
        // frame, so the ad renders inside the popup.
        val controller = AdController.AdControllerBuilder(AdTag.AD_33033)
            .withForceShow()
            .withContainer(AdContainer().apply {
                bindView(findViewById<FrameLayout>(R.id.flAd))
            })
            .build()
        // The request uses the activity passed to the constructor.
        controller.requestAd(activity)
    }

    /**
     * 统一埋点上报方法，自动填充 objectState、activityEnter 和 orderId。
     *
     * @param type 事件类型
     * @param action 事件动作码
     */
    private fun trackEvent(
        type: String,
        action: String = CipherStrings.decodeText("")
    ) {
        // Follows the same tracking shape as the repair dialog's trackEvent, but without the extra
        // field.
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                type,
                action,
                objectState = objectState,
                activityEnter = activityEnter,
                orderId = orderId
            )
        )
    }

}
