/*
 * Shows a centered permission popup with cancel and set buttons and reports the choice through
 * PermissionCallback. The private constructor leaves show as the only way to create it. The result
 * is decided in onDismiss from the confirmed flag, so a dismissal after the set button reports
 * onConfirm and any other dismissal reports onCancel.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.lxj.xpopup.XPopup

/**
 * ClassName:      RequestPermissionDialog
 * Description:    权限请求弹窗
 */
class RequestPermissionDialog private constructor(
    mContext: Context,
    var title: String,
    var info: String,
    var callback: PermissionCallback
) : BaseCenterPopupView(mContext) {

    /**
     * Set only by the set button, before dismiss is called, so that onDismiss sees it.
     */
    private var confirmed = false
    override fun getImplLayoutId(): Int {
        return R.layout.layout_permission_dialog
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            onCancelClicked(it)
        }
        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            onSetClicked(it)
        }
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvMessage).text = info
    }

    private fun onCancelClicked(v: View) {
        dismiss()
    }

    private fun onSetClicked(v: View) {
        confirmed = true
        dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Any dismissal not caused by the set button, including the cancel button, ends up in
        // onCancel.
        if (confirmed) {
            callback.onConfirm()
        } else {
            callback.onCancel()
        }
    }

    /**
     * At density 3 a 64dp margin is 192px, so a 1080px screen gives a width of 888px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    interface PermissionCallback {
        fun onConfirm()
        fun onCancel()
    }

    companion object {
        fun show(
            context: Context,
            title: String,
            info: String,
            callback: PermissionCallback
        ) {
            XPopup.Builder(context).asCustom(RequestPermissionDialog(context, title, info, callback)).show()
        }
    }
}
