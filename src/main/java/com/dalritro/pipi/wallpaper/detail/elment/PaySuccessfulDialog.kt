/*
 * A centered popup whose width is capped at the screen width minus 64dp. Each of its two buttons
 * sends an analytics event, calls the callback with 0 and then dismisses the popup. Showing the
 * popup sends a richer event that also carries product and payment details. All three events use
 * the event name and page value taken from eventHelper in init.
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
import unnamed.AnalyticsTracker
import unnamed.Callback3
import unnamed.CipherStrings

class PaySuccessfulDialog(
    context: Context,
    var callBack: Callback3<Int>,
    var vipProductBean: VipProductBean?,
    var eventHelper: EventHelper?
) : BaseCenterPopupView(context) {
    /**
     * Stays at the decoded default unless init finds a non-empty eventName on eventHelper.
     */
    var eventName = CipherStrings.decodeText("")
    var activityType = CipherStrings.decodeText("")

    init {
        // A null helper, a null name or an empty name all collapse to "" here, so any of them
        // keeps the default.
        if (!TextUtils.isEmpty(eventHelper?.eventName ?: "")) {
            eventName = eventHelper?.eventName ?: ""
        }

        if (!TextUtils.isEmpty(eventHelper?.activityType ?: "")) {
            activityType = eventHelper?.activityType ?: ""
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_successful
    }

    override fun getMaxWidth(): Int {
        // For example, on a 1080 px wide screen at density 3, 64dp is 192 px, so the popup's width
        // is capped at 888 px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64F)
    }

    override fun onCreate() {
        super.onCreate()
        val tvFinish = contentView.findViewById<TextView>(R.id.tvFinish)
        // This click event reports payMode, which falls back to 1 when the helper or its payMode
        // is null.
        tvFinish.setOnClickListener {
            AnalyticsTracker.track2(
                eventName,
                AnalyticsTracker.buildJson(
                    pageEvent = activityType,
                    sourceType = CipherStrings.decodeText(""),
                    contentType = CipherStrings.decodeText(""),
                    targetType = CipherStrings.decodeText(""),
                    payMode = eventHelper?.payMode?.code ?: 1,
                    fromPage = eventHelper?.fromPage ?: "",
                )
            )

            // The callback runs before dismiss, and both buttons pass the same value 0.
            callBack.call(0)
            dismiss()
        }

        val imgClose = contentView.findViewById<ImageView>(R.id.imgClose)
        // The close button logs the same event as the finish button except that it has no payMode
        // field.
        imgClose.setOnClickListener {
            AnalyticsTracker.track2(
                eventName,
                AnalyticsTracker.buildJson(
                    pageEvent = activityType,
                    sourceType = CipherStrings.decodeText(""),
                    contentType = CipherStrings.decodeText(""),
                    targetType = CipherStrings.decodeText(""),
                    fromPage = eventHelper?.fromPage ?: "",
                )
            )

            callBack.call(0)
            dismiss()
        }
    }

    /**
     * Fires each time the popup is shown, and adds goods name, content id and pay scene, each
     * falling back to "" when its source is null.
     */
    override fun onShow() {
        super.onShow()
        AnalyticsTracker.track2(
            eventName,
            AnalyticsTracker.buildJson(
                pageEvent = activityType,
                sourceType = CipherStrings.decodeText(""),
                targetType = CipherStrings.decodeText(""),
                goodsName = vipProductBean?.showGoodsName ?: "",
                contentId = eventHelper?.bean?.execId ?: "",
                payMode = eventHelper?.payMode?.code ?: 1,
                payScene = eventHelper?.payScene?.info ?: "",
                fromPage = eventHelper?.fromPage ?: "",
            )
        )
    }
}
