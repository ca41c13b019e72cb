/*
 * Shows a popup that explains a needed permission and, on confirm, opens a system screen for this
 * app's package so the user can grant it. Cancel only dismisses. Confirm builds the intent, starts
 * it from the stored context and then dismisses. A ResultCallback2 can be attached through
 * withDialogCallBack.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.CipherStrings
import unnamed.ResultCallback2

class RequestPermissionDialog(myContext: Context) : BaseCenterPopupView(myContext) {
    var dialogCallBack: ResultCallback2<String>? = null
    var myContext = myContext

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_request_permission

    override fun onCreate() {
        super.onCreate()
        contentView.findViewById<TextView>(R.id.tvLeft).setOnClickListener(this::onCancelClick)
        contentView.findViewById<TextView>(R.id.tvRight).setOnClickListener(this::onConfirmClick)
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        val intent = Intent()
        // NEW_TASK lets startActivity work even when myContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // The two branches cover every SDK level. From 9 upward, the target is set by an action
        // and a package Uri; below 9, by an explicit class name with the package name as an extra.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.action = CipherStrings.decodeText("")
            intent.data = Uri.fromParts(CipherStrings.decodeText(""), myContext.packageName, null)
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.action = CipherStrings.decodeText("")
            intent.setClassName(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
            intent.putExtra(CipherStrings.decodeText(""), myContext.packageName)

        }
        myContext.startActivity(intent)
        dismiss()


    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    fun withDialogCallBack(s: ResultCallback2<String>?):RequestPermissionDialog {
        this.dialogCallBack = s
        return this
    }

    /** 调用方对弹窗的取消、确认、退出 */
    interface DialogCallback : ResultCallback2<String> {
        fun cancelCallBack()
        fun sureCallBack()
        fun exitCallback()
        /**
         * The empty default means implementers only need the three named methods.
         */
        override fun onResult(result: String) {}
    }
}
