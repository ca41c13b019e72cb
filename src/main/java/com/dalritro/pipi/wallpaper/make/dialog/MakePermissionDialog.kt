/*
 * Shows a centered permission popup whose two buttons both dismiss it and then notify an optional
 * callback. For the reject type, the detail text is replaced with a message that has one coloured
 * run. The callback is told whether the user confirmed or closed.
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
import unnamed.CipherStrings

class MakePermissionDialog(val activity:Activity,val dialogType: PermissionDialogType,val callback: PermissionCallback?) : BaseCenterPopupView(activity) {

    override fun initViews() {
        super.initViews()

        if(dialogType == PermissionDialogType.reject) {
            // Colour characters 2..5 of the rejection text
            val spannable = SpannableStringBuilder(CipherStrings.decodeText(""))
            // The end index is exclusive, so indices 2, 3 and 4 are coloured. The text needs at
            // least five characters, or setSpan throws.
            spannable.setSpan(ForegroundColorSpan(Color.parseColor(CipherStrings.decodeText(""))), 2, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.makePermissionDetails).text = spannable
        }

        findViewById<TextView>(R.id.makePermissionSure).setOnClickListener {
            dismiss()
            // The popup is dismissed before the callback runs. With a null callback the tap only
            // closes the popup.
            callback?.onConfirm()
        }
        findViewById<ImageView>(R.id.makePermissionClose).setOnClickListener {
            dismiss()
            callback?.close()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_make_permission
    }


    /**
     * onConfirm follows the confirm button and close follows the close icon.
     */
    interface PermissionCallback {
        fun onConfirm()
        fun close()
    }
}
