/*
 * Full-screen guide overlay that closes on any tap on its content. Tapping the video image first
 * opens the video ringtone page through WebViewActivity and then dismisses the guide.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import kotlinx.android.synthetic.main.guide_ku_yin.view.*

class KYGuideDialog(mContext: Context) : BaseFullScreenPopupView(mContext) {

    var mContext: Context = mContext
    var showAd4GuideDismiss = true

    override fun getImplLayoutId(): Int {
        return R.layout.guide_ku_yin
    }

    override fun onCreate() {
        super.onCreate()
        contentView.setOnClickListener {
            dismiss()
        }
        // The page is opened with the context passed at construction, and the guide is closed
        // afterwards.
        imgVideo.setOnClickListener {
            WebViewActivity.openVideoRingtone(mContext)
            dismiss()
        }
    }

    interface CloseListener {
        fun close()
    }
}
