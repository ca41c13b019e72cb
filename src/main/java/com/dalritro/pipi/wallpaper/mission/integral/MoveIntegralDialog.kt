/*
 * Builds a full-screen points-center popup from dialog_move_integral that reports a show event
 * when created and then wires its two image buttons. Both buttons report a click through
 * reportEvent and then dismiss the popup. The exchange button also opens the integral entrance
 * before dismissing.
 */
package com.dalritro.pipi.wallpaper.mission.integral

import android.app.Activity
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.IntegralEntranceHelper

/**
 *   desc :积分中心浮层
 */
class MoveIntegralDialog(mContext: Activity) : BaseFullScreenPopupView(mContext) {


    /**
     * Kept as a property so the exchange click can reach the activity's application context after
     * construction.
     */
    var mContext: Activity = mContext

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_move_integral
    }

    override fun onCreate() {
        super.onCreate()
        // Tracks the show once per onCreate, before any listener exists, so it is recorded even if
        // the user never taps.
        reportShow()
        bindClickListeners()
    }

    /**
     * 上报浮层展示
     */
    private fun reportShow() {
        // 第三个参数使用默认值
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
           AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                source = CipherStrings.decodeText("")
            )
        )
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.exchange).setOnClickListener {
            reportEvent(CipherStrings.decodeText(""))
            // Passes the application context rather than the Activity itself.
            IntegralEntranceHelper.startEntrance(mContext.applicationContext)
            dismiss()
        }
        findViewById<ImageView>(R.id.close).setOnClickListener {
            reportEvent(CipherStrings.decodeText(""))
            dismiss()
        }
    }

    /**
     * 上报浮层点击事件
     */
    private fun reportEvent(itemName: String?) {
        // itemName.toString() turns a null name into the text "null" instead of failing.
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                itemName.toString(),
                CipherStrings.decodeText("")
            )
        )
    }

}
