/*
 * Centered popup asking the user to confirm the agreement, with the app name placed between two
 * decoded text pieces in its message. Agree calls customCallBack with 200 and then dismisses;
 * Cancel only dismisses. Views are found through a per-id cache, and the width is the screen width
 * minus 48dp.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.Callback3
import unnamed.CipherStrings

/**
 * 确认用户协议
 */
class ConfirmAgreementDialog(context: Context, var customCallBack: Callback3<Int?>) : BaseCenterPopupView(context) {
    @JvmField
    val viewCache = mutableMapOf<Int, View?>()

    override fun onCreate() {
        super.onCreate()

        (findViewCached(R.id.tv1) as TextView).text = (CipherStrings.decodeText("")
            + StringUtils.getString(R.string.app_name) + CipherStrings.decodeText(""))

        (findViewCached(R.id.tvAgree) as TextView).setOnClickListener {
            // The callback runs before dismiss, so the listener executes while the dialog is still
            // showing.
            customCallBack.call(200)
            this@ConfirmAgreementDialog.dismiss()
        }
        (findViewCached(R.id.tvCancel) as TextView).setOnClickListener { this@ConfirmAgreementDialog.dismiss() }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_confirm_agreenment
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findViewCached(id: Int): View? {
        // A cached id returns its stored view, and a found view is stored; null results are not
        // stored and are looked up again.
        return if (viewCache.containsKey(id)) {
            viewCache.get(id)
        } else {
            val v = findViewById<View>(id)
            v?.also { viewCache.put(id, it) }
        }
    }

    override fun getMaxWidth(): Int {
        // For example, a 1080px-wide screen at density 3 gives 1080 − 144 = 936px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }
}
