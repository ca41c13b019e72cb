/*
 * Asks the user to agree before paying, in a centered popup whose agree button stays locked during
 * a countdown. Each tick reposts itself on the agree view until the count reaches zero, and
 * dismissal cancels any pending tick. Events are tracked on show, cancel and agree. Agree
 * dismisses and then calls callback with 1. Cancel only dismisses. Two links build a launch string
 * from an agreement URL and a title, and they leave the popup open.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.LaunchHelper

@SuppressLint("ViewConstructor")
class MakeSureAgree4PayDialog(context: Context, var callback: (Int) -> Unit) :
    BaseCenterPopupView(context) {

    private val viewCache = mutableMapOf<Int, View?>()

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun <T> findCachedView(id: Int): T? {
        return viewCache.getOrPut(id) {
            findViewById<View>(id)
        } as? T
    }

    /**
     * The countdown length in seconds, read once when the dialog is built. It is 3 when the config
     * or its value is null.
     */
    private var remainingSeconds = AdManager.getAdConfig()?.alipayRemainTime ?: 3

    /**
     * 64dp narrower than the screen. For example, 1080 - 192 = 888px at density 3.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        // The countdown starts first so the agree button is already disabled when its click
        // listener is bound.
        startCountdown()
        bindClicks()
    }

    private fun startCountdown() {
        updateAgreeButton()
    }

    // 每秒倒计时一次，刷新同意按钮
    private val countdownRunnable = Runnable {
        remainingSeconds--
        updateAgreeButton()
    }

    private fun updateAgreeButton() {
        if (remainingSeconds > 0) {
            findCachedView<TextView>(R.id.tvAgree)
                ?.let {
                    it.text = CipherStrings.decodeText("") + remainingSeconds + CipherStrings.decodeText("")
                    // The runnable is posted on this view's handler, so onDismiss removes it from
                    // the same view.
                    it.postDelayed(countdownRunnable, 1000)
                    // A disabled view delivers no clicks, so agree cannot fire during the
                    // countdown.
                    it.isEnabled = false
                }
        } else {
            // This branch is reached at zero or below. A config value of 0 unlocks the button at
            // once, and no tick is posted.
            findCachedView<TextView>(R.id.tvAgree)?.let {
                it.text = CipherStrings.decodeText("")
                it.isEnabled = true
            }
        }
    }

    private fun bindClicks() {
        // Cancel tracks an event and dismisses without calling callback.
        findCachedView<TextView>(R.id.tvCancel)?.setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                )
            )
            dismiss()
        }
        findCachedView<TextView>(R.id.tvAgree)?.setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                )
            )

            // The popup is dismissed before the caller is told the user agreed.
            dismiss()
            callback.invoke(1)
        }

        findCachedView<TextView>(R.id.tvAgreeVip)?.setOnClickListener {
            val url = AppManager.getVipAgreementUrl()
            val title = CipherStrings.decodeText("")
            LaunchHelper.dispatchLaunch(
                context, CipherStrings.decodeText("") + url + CipherStrings.decodeText("") + title + CipherStrings.decodeText("")
            )
        }

        findCachedView<TextView>(R.id.tvAgreeAuto)?.setOnClickListener {
            val url = AppManager.getAutoPayAgreementUrl()
            val title = CipherStrings.decodeText("")
            LaunchHelper.dispatchLaunch(
                context,
                CipherStrings.decodeText("") + url + CipherStrings.decodeText("") + title + CipherStrings.decodeText("")
            )
        }
    }

    override fun onShow() {
        super.onShow()
        // Tracked on every show. The third field is passed as null.
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""), CipherStrings.decodeText(""), null,
                CipherStrings.decodeText("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Stops a pending tick so the countdown does not keep running after the popup closes.
        findCachedView<TextView>(R.id.tvAgree)?.let {
            it.removeCallbacks(countdownRunnable)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_sure_agree_for_pay_dialog
    }
}
