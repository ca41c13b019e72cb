/*
 * Shows a centered popup with a close icon and a confirm button. Both buttons dismiss it, and
 * confirm then passes the constructor's context to RomCourseLauncher.launch.
 */
package com.dalritro.pipi.wallpaper.theme.tutoria

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.RomCourseLauncher

class ThemeSetupTutorialDialog(var mContext: Context) : BaseCenterPopupView(mContext) {
    override fun getImplLayoutId(): Int = R.layout.dialog_theme_setup_tutorial

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // Dismiss runs first, and then the launch uses the same context that was passed to the
            // constructor.
            dismiss()
            RomCourseLauncher.launch(mContext)
        }

    }
}
