/*
 * Shows a centered prompt about area location and reports the user's choice through a
 * Callback3<Int>: 0 when the close icon is tapped and 1 when the open button is tapped, then
 * dismisses the popup in both cases.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback3

@SuppressLint("ViewConstructor")
class AreaLocationRationaleDialog(context: Context, private val callback: Callback3<Int>) :
    BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_widget_area_location_rationale
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            callback.call(0)
            dismiss()
        }
        findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            callback.call(1)
            dismiss()
        }
    }
}
