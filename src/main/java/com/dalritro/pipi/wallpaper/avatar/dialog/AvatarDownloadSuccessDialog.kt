/*
 * Shows a centered popup confirming a finished avatar download, and both its close icon and its
 * confirm text only dismiss it. onCreate styles the confirm button by login state, and onShow
 * records a display event from the EventHelper's objectId and bean.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import unnamed.AnalyticsTracker
import unnamed.CipherStrings

class AvatarDownloadSuccessDialog(
    context: Context,
    private val helper: EventHelper
) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_avatar_download_success

    override fun onCreate() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { onCloseClick() }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener { onConfirmClick() }
        // Logged-in users get the nature variant background and others get the plain c35 one;
        // unlike the download dialog, there is no channel check.
        findViewById<TextView>(R.id.tvConfirm).run {
            setBackgroundResource(
                if (AppManager.instance.isLoggedIn()) R.drawable.bg_common_button_c35_nature
                else R.drawable.bg_common_button_c35
            )
        }
    }

    override fun onShow() {
        super.onShow()
        // execId falls back to an empty string when helper.bean or its execId is null.
        AnalyticsTracker.track2(
            eventName = CipherStrings.decodeText(""),
            properties = AnalyticsTracker.buildJson(
                objectType = CipherStrings.decodeText(""),
                from = CipherStrings.decodeText(""),
                action = CipherStrings.decodeText(""),
                objectId = helper.objectId,
                execId = if (helper.bean != null) {
                    helper.bean!!.execId ?: ""
                } else "",
                forPosition = CipherStrings.decodeText(
                    if (helper.bean != null) {
                        if (helper.bean!!.execVipFeatures == 1) "" else ""
                    } else ""
                )
            )
        )
    }

    private fun onCloseClick() {
        dismiss()
    }

    /**
     * Confirm behaves exactly like close, and neither one reports a result to the caller.
     */
    private fun onConfirmClick() {
        dismiss()
    }
}
