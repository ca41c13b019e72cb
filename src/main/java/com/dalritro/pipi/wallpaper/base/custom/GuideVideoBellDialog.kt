/*
 * Full-screen guide popup that sends the user to the hot-subject wallpaper list. Showing it logs
 * an analytics event. Tapping imgVideoBell logs another event, starts HotSubjectWallpaperListAct
 * and dismisses, while closeView only dismisses. The tap handler and onDismiss share the
 * showAd4GuideDismiss flag: the tap clears it before dismissing, so only a dismissal that did not
 * come from the tap logs the dismiss event and calls CloseCallback.close.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import kotlinx.android.synthetic.main.guide_look_video_bell.view.*
import unnamed.AnalyticsTracker
import unnamed.CipherStrings

/**
 *  desc   : 引导视频铃声转壁纸
 */
@SuppressLint("ViewConstructor")
class GuideVideoBellDialog constructor(
    context: Context,
    var callback: CloseCallback? = null
) : BaseFullScreenPopupView(context) {
    var mContext = context
    /**
     * Starts true for each instance and only the image tap clears it; once it is false, onDismiss
     * skips both the tracking and the callback.
     */
    var showAd4GuideDismiss = true

    override fun getImplLayoutId(): Int =
        R.layout.guide_look_video_bell

    override fun onCreate() {
        super.onCreate()
        closeView.setOnClickListener { dismiss() }
        imgVideoBell.setOnClickListener {
            AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")
                )
            )
            mContext.startActivity(Intent(mContext, HotSubjectWallpaperListAct::class.java))
            // This must be cleared before dismiss(), otherwise onDismiss would treat the tap as a
            // plain close and fire the callback.
            showAd4GuideDismiss = false
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                actionType = CipherStrings.decodeText("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        if (showAd4GuideDismiss) {
            AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")
                )
            )
            // The callback is optional; when it is null, the dismissal is only tracked.
            callback?.close()
        }
    }

    interface CloseCallback {
        fun close()
    }
}
