/*
 * Shows a red packet popup as wide as the screen that starts closed and, once opened, reveals the
 * amount and a use button. onCreate reports an analytics event, fills the amount and description
 * from the RedPackage, and binds the three click handlers. Each handler reports its own event
 * before it acts. The call2CloseDialog flag links onUseClick to onDismiss: the use path clears it
 * before dismissing, so the callback gets onUse instead of close, while the close button and any
 * other dismissal leave it set.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.main.bean.RedPackage
import unnamed.AnalyticsTracker
import unnamed.CipherStrings

class RedPackageDialog(
    context: Context,
    callback: RedPackageCallback? = null,
    redPackage: RedPackage?
) : BaseCenterPopupView(context) {
    var mContext = context
    var callback: RedPackageCallback? = callback
    var redPackage: RedPackage? = redPackage
    /**
     * Starts true, so a dismissal reports close() unless onUseClick has cleared it first.
     */
    var call2CloseDialog = true

    /**
     * The maximum and the requested popup width are both the screen width, so the popup spans the
     * screen edge to edge.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth()
    override fun getPopupWidth(): Int = ScreenUtils.getScreenWidth()

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_red_package

    override fun onCreate() {
        super.onCreate()
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                actionType = CipherStrings.decodeText("")
            )
        )
        // A null redPackage or a null field shows empty text instead of throwing.
        findViewById<TextView>(R.id.tvPrice).text = redPackage?.amount ?: ""
        findViewById<TextView>(R.id.tvHint).text = redPackage?.redPackageDes ?: ""

        findViewById<LottieAnimationView>(R.id.imgOpen).setOnClickListener(
            this::onOpenClick
        )
        findViewById<LottieAnimationView>(R.id.tvUse).setOnClickListener(
            this::onUseClick
        )
        findViewById<View>(R.id.imgClose).setOnClickListener(this::onCloseClick)
    }

    /**
     * Switches the same layout from closed to opened. It hides the closed-state title, the open
     * button and the hint, shows the opened title, the price row and the use button, and swaps the
     * root background.
     */
    private fun showOpenState() {
        findViewById<View>(R.id.imgCloseStateTitle).visibility = View.GONE
        findViewById<View>(R.id.imgOpen).visibility = View.GONE
        findViewById<View>(R.id.tvHint).visibility = View.GONE
        findViewById<View>(R.id.tvOpenStateTitle).visibility = View.VISIBLE
        findViewById<View>(R.id.llPrice).visibility = View.VISIBLE
        findViewById<View>(R.id.tvUse).visibility = View.VISIBLE
        findViewById<View>(R.id.rlRootView).setBackgroundResource(
            R.mipmap.open_state_red_package
        )
    }

    private fun onOpenClick(view: View) {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )
        // Opening calls no callback method and only changes the view state.
        showOpenState()
    }

    private fun onUseClick(view: View) {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )
        // Must be cleared before dismiss(), because onDismiss reads it to decide whether to report
        // close().
        call2CloseDialog = false
        callback?.onUse()
        dismiss()
    }

    private fun onCloseClick(view: View) {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )
        dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
        // close() is only reported when the dialog was not dismissed through the use button
        if (call2CloseDialog) {
            callback?.close()
        }
    }

    interface RedPackageCallback {
        fun onOpen()
        fun onUse()
        fun close()
    }
}
