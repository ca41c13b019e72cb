/*
 * Shows a centered popup asking the user to grant a permission and reports the answer back. In
 * onCreate the hint text is built from decoded fragments chosen by style, and the two choice
 * buttons pass style and a choice value to the optional callback before dismissing. Because of
 * this, withCallBack should be called before the popup is created and shown.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.CipherStrings

class CheckPermissionDialog(
    var activity: Activity,
    var style: Int = 0
) : BaseCenterPopupView(activity) {

    interface PermissionCallback {
        // 1=开启权限 0= 拒绝权限
        fun onPermissionChoice(style: Int, choice: Int)
    }

    var callBack: PermissionCallback? = null

    override fun getMaxWidth(): Int {
        // This leaves 32dp of margin on each side. For example, on a 1080px-wide screen at density
        // 3, 64dp is 192px, so the maximum width is 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64F)
    }

    override fun onCreate() {
        super.onCreate()
        // Styles 1 and 2 each pick their own decoded fragment. Any other style leaves the middle
        // of the hint empty, so only the decoded prefix and suffix are shown.
        val hintInfo =
            when (style) {
                2 -> {
                    CipherStrings.decodeText("")
                }
                1 -> {
                    CipherStrings.decodeText("")
                }
                else -> {
                    ""
                }
            }
        val sb = StringBuilder()
        sb.append(CipherStrings.decodeText("")).append(hintInfo).append(CipherStrings.decodeText(""))
        findViewById<TextView>(R.id.tvHintInfo).text = sb.toString()

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvNoOpened).setOnClickListener {
            // Choice 0 means refused and 1 means opened. If no callback is set, the popup just
            // closes.
            callBack?.onPermissionChoice(style, 0)
            dismiss()
        }
        findViewById<TextView>(R.id.tvOpened).setOnClickListener {
            callBack?.onPermissionChoice(style, 1)
            dismiss()
        }
    }

    fun withCallBack(callBack: PermissionCallback?): CheckPermissionDialog {
        this.callBack = callBack
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_check_permission_dialog
    }
}
