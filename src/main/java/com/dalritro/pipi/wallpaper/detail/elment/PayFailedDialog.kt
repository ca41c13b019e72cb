/*
 * Centered popup shown after a payment fails, letting the user retry or close it. Every path
 * reports an event through PayReporter under eventName and activityType. Both start as decoded
 * defaults and are replaced by eventHelper's values when those are non-empty. The retry button
 * sends pay mode, product name, exec id and origin, then calls back with 1. The close icon sends
 * only origin and calls back with 0. Both buttons then dismiss the popup, and onShow sends its own
 * event with the full product details.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.PayReporter
import unnamed.Callback3
import unnamed.CipherStrings

class PayFailedDialog(
    context: Context,
    var callBack: Callback3<Int>,
    var vipProductBean: VipProductBean?,
    var eventHelper: EventHelper?
) : BaseCenterPopupView(context) {
    /**
     * These defaults are kept when eventHelper is null or when its value is null or empty.
     */
    var eventName: String = CipherStrings.decodeText("")
    var activityType: String = CipherStrings.decodeText("")

    init {
        // run executes only when both eventHelper and its eventName are non-null. The isEmpty
        // check then also keeps the default when the name is an empty string.
        eventHelper?.eventName?.run {
            if (!TextUtils.isEmpty(this)) {
                eventName = this
            }
        }

        eventHelper?.activityType?.run {
            if (!TextUtils.isEmpty(this)) {
                activityType = this
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_failed
    }

    override fun getMaxWidth(): Int {
        // The popup is the screen width minus 32dp on each side. For example, a 1080px screen at
        // density 3 gives 1080 - 192 = 888px.
        return (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f))
    }

    override fun initViews() {
        super.initViews()
        popupContentView.findViewById<TextView>(R.id.tvRetain).setOnClickListener {
            // When values are missing, pay mode falls back to 1, and goods name, exec id and
            // origin fall back to empty strings.
            PayReporter.track(eventName, PayReporter.buildParams(
                activityType,
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                payMode = eventHelper?.payMode?.code ?: 1,
                goodsName = vipProductBean?.showGoodsName ?: "",
                execId = eventHelper?.bean?.execId ?: "",
                origin = eventHelper?.fromPage ?: ""
            ))
            // Code 1 tells the caller to retry. The callback runs before dismiss, so the popup is
            // still showing while the caller reacts.
            callBack.call(1)
            dismiss()
        }

        popupContentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            PayReporter.track(eventName, PayReporter.buildParams(activityType, CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), origin = eventHelper?.fromPage ?: ""))
            // Code 0 reports a close. Unlike the retry event, this one carries only the origin,
            // with no pay mode or product details.
            callBack.call(0)
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        PayReporter.track(eventName, PayReporter.buildParams(
            activityType,
            CipherStrings.decodeText(""),
            action = CipherStrings.decodeText(""),
            payMode = eventHelper?.payMode?.code ?: 1,
            goodsName = vipProductBean?.showGoodsName ?: "",
            execId = eventHelper?.bean?.execId ?: "",
            origin = eventHelper?.fromPage ?: ""
        ))
    }
}
