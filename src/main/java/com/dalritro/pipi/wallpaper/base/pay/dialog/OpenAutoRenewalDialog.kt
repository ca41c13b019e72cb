/*
 * A centered popup, as wide as the screen, that offers to turn on automatic renewal and shows
 * free-day counts taken from the payment arguments. onCreate fills the text views and then wires
 * the buttons, and onShow records a tracker event. The close button only logs and dismisses,
 * without touching the callback. The open button is debounced for 1000 ms and then calls
 * callback.onOpen before dismissing, so the caller hears only about acceptance.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.PayArgs
import unnamed.PayCallback

class OpenAutoRenewalDialog(
    var payArg: PayArgs,
    var callback: PayCallback,
) : BaseCenterPopupView(payArg.activity) {
    /**
     * Returning the full screen width lets the popup grow to span the whole screen instead of a
     * narrower default cap.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun onCreate() {
        super.onCreate()

        //展示vip信息
        showVipInfo()
        initListeners()
    }

    override fun onShow() {
        super.onShow()

        AnalyticsTracker.track2(
            CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                sku= CipherStrings.decodeText(""), goodsName = payArg.goods.showGoodsName.orEmpty()
            ))

    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { view ->
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),CipherStrings.decodeText("")
                ))
            // No callback runs on close, so a caller waiting on the PayCallback gets no signal
            // that the user declined.
            dismiss()
        }
        findViewById<TextView>(R.id.tvOpen).setOnClickListener { view ->
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),CipherStrings.decodeText(""),
                    goodsName = payArg.goods.showGoodsName.orEmpty()
                ))
            // The click is tracked before this check, so every tap is logged. For example, two
            // taps 300 ms apart log two events but call onOpen only once, because isValid rejects
            // a second click on the same view within 1000 ms.
            if (!DebouncingUtils.isValid(findViewById<TextView>(R.id.tvOpen), 1000)) {
                return@setOnClickListener
            } else {
                callback.onOpen()
                dismiss()
            }
        }
    }

    private fun showVipInfo() {
        val tvVipInfo = findViewById<TextView>(R.id.tvVipInfo)
        val vipProductList: VipProductBean? = payArg.vipProduct
        // vipProduct may be null, and a free-day count of 0 or less leaves tvVipInfo with whatever
        // text the layout gives it.
        if (vipProductList != null && vipProductList.freeDay > 0) {
            val time = vipProductList.freeDay.toString() + CipherStrings.decodeText("")
            tvVipInfo.setText(time)
        }
        // This count comes from goods, independently of vipProduct. tvInfo and tvFreeNum can
        // therefore show a different number from tvVipInfo.
        val freeDay = payArg.goods.freeDay
        val tvInfo = findViewById<TextView>(R.id.tvInfo)
        val itemContent1 = SpanUtils.with(tvInfo).append(CipherStrings.decodeText(""))
            .setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
            .append(freeDay.toString() + CipherStrings.decodeText(""))
            .setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
        // SpanUtils.with(tvInfo) binds the builder to the view, so create() writes the styled text
        // into tvInfo, and the returned value is not needed.
        itemContent1.create()
        val tvFreeNum = findViewById<TextView>(R.id.tvFreeNum)
        // A free-day value of 7 shows as "+7", and 0 shows as "+0".
        tvFreeNum.text = "+$freeDay"
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_auto_renwal
    }
}
