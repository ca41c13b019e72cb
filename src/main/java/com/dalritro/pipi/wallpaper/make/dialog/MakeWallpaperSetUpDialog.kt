/*
 * Shows a centered popup reporting a wallpaper setup result, with its text, logo and analytics
 * chosen by the dialog type. onCreate builds the detail text, colors a fixed character range, and
 * wires the confirm and close buttons. Each button dismisses the popup before notifying the
 * optional callback. Success dialogs send one analytics event when shown and another on confirm;
 * any other type swaps in the failure logo.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AnalyticsTracker
import unnamed.CipherStrings

class MakeWallpaperSetUpDialog(
    val activity: Activity,
    private val type: SetUpDialogType,
    val callback: SetUpCallback?,
    private val source: String = ""
) :
    BaseCenterPopupView(activity) {
    interface SetUpCallback {
        // 点击确定返回
        fun onConfirm()

        // 点击关闭
        fun close()
    }

    /**
     * Starts from a decoded base string; onCreate appends a type-specific suffix before the text
     * is styled.
     */
    private var detailsText: String = CipherStrings.decodeText("")

    public override fun onCreate() {
        super.onCreate()
        // Only success is tested, so every other type takes the failure branch.
        if (type == SetUpDialogType.success) {
            detailsText += CipherStrings.decodeText("")
            AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), actionType = CipherStrings.decodeText(""), source = this.source))
        } else {
            detailsText += CipherStrings.decodeText("")
            findViewById<ImageView>(R.id.makeDialogSetupLogo)
                .setImageResource(R.mipmap.make_dialog_setup_failure_logo)
        }
        // The span colors characters 2 through 11, since the end index is exclusive, so the
        // assembled text must be at least 12 characters long or setSpan throws.
        val style = SpannableStringBuilder(detailsText)
        // 在指定范围应用前景色
        style.setSpan(
            ForegroundColorSpan(Color.parseColor(CipherStrings.decodeText(""))),
            2,
            12,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        findViewById<TextView>(R.id.makeDialogSetupDetails).text = style
        // The dialog is dismissed before the callback runs, and a null callback just skips
        // notification; only success dialogs record the confirm event.
        findViewById<TextView>(R.id.makeDialogSetupSure).setOnClickListener {
            dismiss()
            callback?.onConfirm()
            if (type == SetUpDialogType.success) {
                AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), inter = CipherStrings.decodeText(""), actionType = CipherStrings.decodeText(""), source = this.source))
            }
        }
        // Closing sends no analytics for either type.
        findViewById<ImageView>(R.id.makeDialogSetupClose).setOnClickListener {
            dismiss()
            callback?.close()
        }
    }

    public override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_make_setup
    }

}
