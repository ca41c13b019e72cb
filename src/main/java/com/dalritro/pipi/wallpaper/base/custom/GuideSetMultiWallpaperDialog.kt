/*
 * Shows a full-screen guide for setting multiple wallpapers and runs a lambda from the caller when
 * its ivSetMultiWallpaper image is tapped. The companion SetupHelper opens the dialog through
 * XPopup. onShow calls markShown, which stores a true flag in SPUtils preferences, and logs a show
 * event. Tapping elsewhere on the content dismisses the popup without running the lambda.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.AnalyticsTracker
import com.lxj.xpopup.XPopup
import unnamed.CipherStrings

class GuideSetMultiWallpaperDialog(var mContext: Context, var setWallpaperCallback: () -> Unit) : BaseFullScreenPopupView(mContext) {
    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_multi_wallpaper
    }

    override fun onCreate() {
        super.onCreate()
        popupImplView.setOnClickListener { dismiss() }

        popupImplView.findViewById<ImageView>(R.id.ivSetMultiWallpaper).setOnClickListener {
            // The lambda runs here and on no other dismissal path, so closing by tapping the
            // background never triggers it.
            setWallpaperCallback()
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        markShown()
        AnalyticsTracker.track2(
                CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                null, CipherStrings.decodeText("")
        )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    companion object SetupHelper {
        private val NAME_KEY = CipherStrings.decodeText("")

        /**
         * Reads a boolean from the default SPUtils instance, and returns false if it was never
         * written.
         */
        val isShown: Boolean
            get() = SPUtils.getInstance().getBoolean(CipherStrings.decodeText(""), false)

        /**
         * Builds a new dialog on each call and does not check isShown, so callers decide whether
         * to show it again.
         */
        fun show(context: Context, function: () -> Unit) {
            XPopup.Builder(context).asCustom(GuideSetMultiWallpaperDialog(context, function)).show()
        }

        fun markShown() {
            SPUtils.getInstance().put(CipherStrings.decodeText(""), true)
        }
    }
}
