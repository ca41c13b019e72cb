/*
 * Shows a centered popup after a successful auto-renewal payment, listing the free days when there
 * are any. It sends an analytics event when shown and when either button is tapped. Both buttons
 * just dismiss the popup, and onDismiss always reports back through callback.close().
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AnalyticsTracker
import unnamed.AutoRenewalCallback
import unnamed.CipherStrings
import unnamed.PayArgs

/**
 * des 续费优惠成功弹窗
 */
class PaySuccessful4AutoRenewalDialog(var payArg: PayArgs, var callback: AutoRenewalCallback) : BaseCenterPopupView(payArg.context) {

    override fun onCreate() {
        super.onCreate()
        val days = payArg.goods.freeDay
        // With zero or negative free days, tvInfo keeps the text from the layout.
        if (days > 0) {
            val text = CipherStrings.decodeText("") + days + CipherStrings.decodeText("")
            findViewById<TextView>(R.id.tvInfo).text = text
        }
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")
                )
            )
            // No separate confirm callback exists. Confirming and closing both reach the caller
            // only through close() in onDismiss.
            dismiss()
        }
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
    }

    override fun onShow() {
        super.onShow()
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
        // Called on every dismissal, whether from tvSure, imgClose or any other dismiss path.
        callback.close()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_successful_for_auto_renewal
    }

    override fun getMaxWidth(): Int {
        // Lets the centered popup grow to the full screen width.
        return ScreenUtils.getScreenWidth()
    }

}
