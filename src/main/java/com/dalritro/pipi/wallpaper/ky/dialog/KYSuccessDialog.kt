/*
 * Shows a centred confirmation popup with a day count, a three-part styled message and two buttons
 * that both close it. Its middle message part is clickable and opens the QQ customer service link.
 * The caller's closeCallback runs from onDismiss, so it fires however the popup is closed.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import android.graphics.Color
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.LinkType
import unnamed.CipherStrings
import unnamed.LinkNavigator

class KYSuccessDialog(var activity: Activity, var closeCallback: () -> Unit) :
    BaseCenterPopupView(activity) {

    /**
     * Read only in onCreate, so set it before the popup is first created; later changes are not
     * shown.
     */
    var dayNum = 7

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_ky_success
    }

    override fun getMaxWidth(): Int {
        // Leaves 80dp of total horizontal margin, e.g. a 1080px-wide screen at density 3 gives
        // 1080 - 240 = 840px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80f)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvNum).text = dayNum.toString()
        // Each append starts a new segment, and the following colour and click calls style only
        // that segment, so only the middle part responds to taps; create() writes the result into
        // tvInfo.
        SpanUtils
            .with(findViewById<TextView>(R.id.tvInfo))
            .append(CipherStrings.decodeText("")).setForegroundColor(
                Color.parseColor(
                    CipherStrings.decodeText("")
                )
            )
            .append(CipherStrings.decodeText(""))
            .setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    LinkNavigator.open(
                        activity,
                        LinkType.QQ_CUSTOMER_SERVICES
                    )
                }
            })
            .append(CipherStrings.decodeText(""))
            .setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
            .create()

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs after every dismissal, whether from the close icon, the confirm button or any other
        // dismiss call.
        closeCallback.invoke()
    }
}
