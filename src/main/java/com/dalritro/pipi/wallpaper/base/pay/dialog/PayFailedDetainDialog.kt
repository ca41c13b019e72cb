/*
 * Shows a bottom popup after a failed payment, with the goods price, a free-day line and a
 * countdown that starts at 180 seconds. The user can close it or tap the open button, and each tap
 * sends an analytics event. Once the popup is dismissed the timer stops, and the callback gets
 * either onOpen or close, depending on the state field.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import java.util.Timer
import java.util.TimerTask
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.PayArgs
import unnamed.PayCallback2

class PayFailedDetainDialog(var payArg: PayArgs, var payFailedDetainDialogCallback: PayCallback2) : BaseBottomPopupView(payArg.context) {

    /**
     * Created once per dialog. After onDismiss cancels it, it cannot schedule tasks again.
     */
    var timer = Timer()
    /**
     * 0 means the dialog was dismissed without opening, and 1 means the open button went through.
     * onDismiss reads this to decide whether to call close.
     */
    var state: Int = 0
    /**
     * Seconds left on the countdown. It is decremented on the timer thread before each display.
     */
    var count = 180

    override fun onCreate() {
        super.onCreate()
        showPayInfo()
        setClickListeners()
    }

    private fun setClickListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")
                )
            )
            dismiss()
        }
        // The analytics event fires before the debounce check, so a tap within 1000 ms of the last
        // one is still tracked but does nothing else.
        findViewById<LottieAnimationView>(R.id.tvOpen).setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    payArg.goods.showGoodsName ?: ""
                )
            )
            //Debouncing一下
            if (!DebouncingUtils.isValid(findViewById<LottieAnimationView>(R.id.tvOpen), 1000)) return@setOnClickListener
            payFailedDetainDialogCallback.onOpen()
            // Set before dismiss so that onDismiss sees 1 and skips close(). The callback then
            // hears only onOpen.
            state = 1
            dismiss()
        }
    }

    private fun showPayInfo() {

        findViewById<TextView>(R.id.tvPrice).text = payArg.goods.showAmount
        findViewById<TextView>(R.id.tvInfo).text = payArg.goods.freeDay.toString() + CipherStrings.decodeText("")

        // The task runs first at once, then every 1000 ms on the Timer's own thread, so every view
        // change is posted through runOnMain. The first tick shows 179. When count drops to 0, the
        // label is hidden and the timer stops.
        timer.schedule(object : TimerTask() {
            override fun run() {
                try {
                    if (--count <= 0) {
                        timer.cancel()
                        runOnMain { findViewById<TextView>(R.id.tvCountInfo).visibility = View.GONE }
                        return
                    }
                    runOnMain { findViewById<TextView>(R.id.tvCountInfo).visibility = View.VISIBLE }
                    val text = CipherStrings.decodeText("") + formatTime(count)
                    runOnMain {
                        findViewById<TextView>(R.id.tvCountInfo).text = text
                    }
                } catch (e: Exception) {
                    // An exception inside run is caught, so it does not end the Timer thread and
                    // later ticks still run.
                    e.printStackTrace()
                }
            }
        }, 0, 1000)

    }

    /**
     * Splits the seconds into minutes and seconds, and prepends a prefix string to either part
     * below 10. For example, 179 gives min 2 with the prefix and sec 59 as is.
     */
    private fun formatTime(leftCount: Int): String {
        val min = leftCount / 60
        var minStr: String
        minStr = if (min < 10) {
            CipherStrings.decodeText("") + min
        } else {
            min.toString()
        }
        val sec = leftCount % 60
        var secStr: String = if (sec < 10) {
            CipherStrings.decodeText("") + sec
        } else {
            sec.toString()
        }

        return "$minStr:$secStr"
    }

    override fun onShow() {
        super.beforeShow()
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                actionState = CipherStrings.decodeText(""),
                goodsName = payArg.goods.showGoodsName ?: ""
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Stops the countdown whichever way the dialog is dismissed, so no more ticks touch the
        // views.
        timer.cancel()
        if (state == 0){
            payFailedDetainDialogCallback.close()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_failed_detain
    }

    override fun getMaxWidth(): Int {
        // Lets the popup take the full screen width.
        return ScreenUtils.getScreenWidth()
    }

}
