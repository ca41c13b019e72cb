/*
 * Shows a centered retention popup that offers a VIP product with its price, original price and a
 * countdown. onCreate fills the prices, wires the close and open buttons, and starts a
 * once-per-second timer that shows startTimeLong and counts it down. onDismiss cancels that timer.
 * Close runs closeCallback and then dismisses. Open dismisses and then hands the product to
 * openCallback. A tracking event is sent on show and on each button click.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import kotlinx.android.synthetic.main.dialog_retain_vip_layout.view.*
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import java.util.Timer
import java.util.TimerTask

/**
 * 挽留弹窗
 */
class RetainVipDialog(mContext: Context, vipProductBean: VipProductBean, closeCallback: () -> Unit, openCallback : (VipProductBean)->Unit) :
    BaseCenterPopupView(mContext) {

    var mContext :Context = mContext
    var vipProductBean: VipProductBean = vipProductBean
    var closeCallback : () -> Unit = closeCallback
    var openCallback : (VipProductBean) -> Unit = openCallback

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_retain_vip_layout
    }
    /**
     * Created on first use by startTime and cancelled in onDismiss.
     */
    private val timer by lazy { Timer() }
    //剩余时间
    var startTimeLong : Long = 30 * 60 * 1000L

    private fun startTime() {
        // Fires at once and then every 1000 ms on the Timer's own thread, so view updates are
        // posted through runOnMain.
        timer.schedule(object : TimerTask() {
            override fun run() {
                runOnMain {
                    // Starting at 1,800,000 ms, the first tick shows 1,800,000. After 1800 ticks
                    // the value reaches 0, and the next tick hides the timer view. The task keeps
                    // firing until dismissal.
                    if (startTimeLong > 0){
                        ttvTimer.setTime(startTimeLong)
                        // Decremented after display so the full remaining time is shown first.
                        startTimeLong -= 1000
                    }else{
                        ttvTimer.visibility = View.GONE
                    }
                }
            }
        },0,1000)
    }

    override fun onCreate() {
        super.onCreate()
        tvPrice.text = vipProductBean.showAmount
        tvOriginPrice.text = CipherStrings.decodeText("") + vipProductBean.originAmount
        imgClose.setOnClickListener {
            AnalyticsTracker.track2(CipherStrings.decodeText(""),AnalyticsTracker.buildJson(CipherStrings.decodeText(""),CipherStrings.decodeText(""),CipherStrings.decodeText(""),CipherStrings.decodeText("")))
            closeCallback()
            dismiss()
        }
        imgOpen.setOnClickListener {
            AnalyticsTracker.track2(CipherStrings.decodeText(""),AnalyticsTracker.buildJson(CipherStrings.decodeText(""),CipherStrings.decodeText(""),CipherStrings.decodeText(""),CipherStrings.decodeText("")))
            dismiss()
            openCallback(vipProductBean)
        }
        imgOpen.startPulse()
        startTime()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Stops the ticks so nothing touches the views after dismissal.
        timer.cancel()
    }

    override fun onShow() {
        super.onShow()
        AnalyticsTracker.track2(CipherStrings.decodeText(""),AnalyticsTracker.buildJson(CipherStrings.decodeText(""),CipherStrings.decodeText(""),action = CipherStrings.decodeText("")))
    }
}
