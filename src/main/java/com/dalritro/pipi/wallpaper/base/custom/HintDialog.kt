/*
 * Centered hint dialog whose width is the screen width minus 64dp; for example, a 1080 px screen
 * at density 3 gives 1080 − 192 = 888 px. onCreate fills tvContext with three spanned parts, the
 * middle one chosen by textType and colored. imgClose and tvLeft only dismiss, while tvRight
 * reports 1 through callBack and then dismisses.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Color
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_layout_hint.view.*
import unnamed.Callback3
import unnamed.CipherStrings

class HintDialog constructor(
    context: Context,
    var textType: Int = 0,
    var callBack: Callback3<Int>? = null
) : BaseCenterPopupView(context) {
    var mContext = context

    override fun getImplLayoutId(): Int =
        R.layout.dialog_layout_hint

    override fun getMaxWidth(): Int {
        // Same formula as getPopupWidth, so the preferred width and the maximum width are equal.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    //弹窗宽度
    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        tvContext.post {
            SpanUtils.with(tvContext)
                .append(CipherStrings.decodeText(""))
                .append(
                    when (textType) {
                        // Values 0, 1 and 2 each pick their own segment; any other value,
                        // negatives included, falls to the else branch.
                        0 -> CipherStrings.decodeText("")
                        1 -> CipherStrings.decodeText("")
                        2 -> CipherStrings.decodeText("")
                        else -> CipherStrings.decodeText("")
                    }
                )
                .setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
                .append(CipherStrings.decodeText("")).create()
        }
        imgClose.setOnClickListener {
            dismiss()
        }
        tvLeft.setOnClickListener {
            dismiss()
        }
        tvRight.setOnClickListener {
            // callBack may be null; when set, it always receives 1, and only this button reports
            // anything.
            callBack?.call(1)
            dismiss()
        }
    }
}
