/*
 * A bottom sheet that shows the automatic-payment agreement page in a web view and reports the
 * user's choice through an integer callback. Each time it is shown, it records a goods-display
 * event and a tracker event built from the payment arguments. Closing reports 0 and agreeing
 * reports 1, and in both cases the sheet dismisses itself after the callback.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.SmartWebView
import unnamed.AnalyticsTracker
import unnamed.Analytics
import unnamed.AppConfig3
import unnamed.Callback3
import unnamed.CipherStrings
import unnamed.PayArgs

/**
 * The popup is built on the activity carried in the payment arguments, so the arguments need an
 * activity before the dialog is constructed.
 */
class AutoRenewalProxyDialog(
    private val payArg: PayArgs,
    private val resultCallback: Callback3<Int>
) : BottomPopupView(payArg.activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_auto_renewal_proxy
    }

    override fun onCreate() {
        super.onCreate()
        initViews()
    }

    override fun onShow() {
        super.onShow()

        Analytics.reportGoodsShow(AppConfig3.getSource(),payArg.goods.showGoodsId,CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        // A null event helper or goods name becomes an empty string, so the event is still sent
        // rather than skipped.
        AnalyticsTracker.track2(
            payArg.eventHelper?.eventName.orEmpty(),
            AnalyticsTracker.buildJson(
                payArg.eventHelper?.activityType.orEmpty(),CipherStrings.decodeText(""),
                sku = CipherStrings.decodeText(""),
                goodsName = payArg.goods.showGoodsName.orEmpty()
            )
        )
    }

    /**
     * This runs once from onCreate, after the layout is inflated, so the agreement page loads once
     * per dialog and not again on each show.
     */
    private fun initViews() {
        findViewById<SmartWebView>(R.id.webView).loadUrl(AppManager.getAutoPayAgreementUrl())
        findViewById<ImageView>(R.id.ivClose).setOnClickListener(OnClickListener { view ->
            AnalyticsTracker.track2(
                payArg.eventHelper?.eventName.orEmpty(),
                AnalyticsTracker.buildJson(
                    payArg.eventHelper?.activityType.orEmpty(),CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),CipherStrings.decodeText(""),
                    goodsName = payArg.goods.showGoodsName.orEmpty()
                )
            )
            // Zero means the user closed without agreeing. It is delivered before dismiss, while
            // the sheet is still attached.
            resultCallback.call(0)
            dismiss()
        })
        findViewById<TextView>(R.id.btnAgree).setOnClickListener(OnClickListener { view ->
            AnalyticsTracker.track2(
                payArg.eventHelper?.eventName.orEmpty(),
                AnalyticsTracker.buildJson(
                    payArg.eventHelper?.activityType.orEmpty(),CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""), goodsName = payArg.goods.showGoodsName.orEmpty()
                )
            )
            // One means the user agreed. It is also reported before dismissing.
            resultCallback.call(1)
            dismiss()
        })
    }

}
