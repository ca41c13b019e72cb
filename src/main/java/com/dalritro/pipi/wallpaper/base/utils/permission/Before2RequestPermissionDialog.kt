/*
 * Shows a centered popup with a title and message taken from the constructor and a single
 * acknowledge button. The callback is called only from that button, always with true, after the
 * popup is dismissed.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * <pre>
 * desc   : 权限弹框
 * </pre>
 */
class Before2RequestPermissionDialog(
    mContext: Context,
    val title: String="",
    val message: String="",
    var callback: ((Boolean)->Unit)
) : BaseCenterPopupView(mContext) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_before_to_request_permission
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvKnow).setOnClickListener {
            onConfirmClicked(it)
        }
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvInfo).text = message
    }
    private fun onConfirmClicked(v: View) {
        dismiss()
        callback(true)
    }
    /**
     * Leaves a 36dp margin on each side: on a 1080px wide screen at density 3, 72dp is 216px,
     * giving a width of 864px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(72f)
    }
}
