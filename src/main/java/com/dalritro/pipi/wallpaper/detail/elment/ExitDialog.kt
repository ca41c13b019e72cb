/*
 * Shows a centered exit confirmation popup with an optional feed ad. Close and cancel only dismiss
 * the popup. The exit button finishes every activity without dismissing first. isShowAd is read
 * once in onCreate to decide whether an ad is requested into the flAd frame.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import unnamed.AdContainer
import unnamed.AdController
import unnamed.CipherStrings

class ExitDialog(
    var activity: Activity,
    var isShowAd: Boolean = true
) : BaseCenterPopupView(activity) {

    override fun getMaxWidth(): Int {
        // Uses the same 64dp total horizontal margin as the permission popup, so the width scales
        // with the screen.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64F)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_exit_dialog
    }


    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvExit).setOnClickListener {

            // 退出应用
            ActivityUtils.finishAllActivities()
        }

        // When isShowAd is false, no ad request is made and flAd stays empty. Otherwise the
        // request uses the constructor's activity and a decoded slot id.
        if (isShowAd) { //是否要展示广告
            // 展示广告
            val ua = AdController.AdControllerBuilder(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                AdType.FLOW
            ).withForceShow()
                .withContainer(AdContainer().apply {
                    attachTo(findViewById<FrameLayout>(R.id.flAd))
                })
                .build()
            ua.requestAd(activity)
        }
    }
}
