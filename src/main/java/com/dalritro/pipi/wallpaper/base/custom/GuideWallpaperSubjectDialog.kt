package com.dalritro.pipi.wallpaper.base.custom

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import kotlinx.android.synthetic.main.guide_look_hot_subject.*
import unnamed.AnalyticsTracker
import unnamed.CipherStrings

/**
 *  desc   : 引导查看热门专题弹窗
 */
@SuppressLint("ViewConstructor")
class GuideWallpaperSubjectDialog constructor(
    context: Context,
    var callback: CloseCallback? = null
) : BaseFullScreenPopupView(context) {
    var mContext = context
    var showAd4GuideDismiss = true

    override fun getImplLayoutId(): Int =
        R.layout.guide_look_hot_subject

    override fun onCreate() {
        super.onCreate()
        closeView.setOnClickListener {
            dismiss()
        }
        imgSubject.setOnClickListener {
            AnalyticsTracker.track(
                CipherStrings.decrypt(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decrypt(""),
                    CipherStrings.decrypt(""),
                    CipherStrings.decrypt(""),
                    CipherStrings.decrypt("")
                )
            )
            mContext.startActivity(Intent(mContext, HotSubjectWallpaperListAct::class.java))
            showAd4GuideDismiss = false
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        AnalyticsTracker.track(
            CipherStrings.decrypt(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decrypt(""),
                CipherStrings.decrypt(""),
                actionType = CipherStrings.decrypt("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        if (showAd4GuideDismiss) {
            AnalyticsTracker.track(
                CipherStrings.decrypt(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decrypt(""),
                    CipherStrings.decrypt(""),
                    CipherStrings.decrypt(""),
                    CipherStrings.decrypt("")
                )
            )
            callback?.close()
        }
    }

    interface CloseCallback {
        fun close()
    }
}
