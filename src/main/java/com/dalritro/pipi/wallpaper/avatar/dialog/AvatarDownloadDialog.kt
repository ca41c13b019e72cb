/*
 * Shows a centered popup that previews an avatar and offers a download button. Tapping the button
 * records an analytics event and reports true through the callback, while the close icon only
 * dismisses the popup. The companion's show builds the dialog and hands it to an XPopup builder
 * with back-press dismissal turned off. It keeps a weak reference so a later show or
 * dismissCurrent can close the dialog already on screen. onCreate wires the views and styles them
 * from the constructor arguments and login state, and onShow records a display event from the
 * EventHelper's objectId and bean.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ClickUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.expand.getPixelSize
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import java.lang.ref.WeakReference
import unnamed.AnalyticsTracker
import unnamed.AppConfig3
import unnamed.Callback3
import unnamed.CipherStrings
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup

/**
 * callback receives true only from the download button; closing the dialog never invokes it.
 */
@SuppressLint("ViewConstructor")
class AvatarDownloadDialog(
    context: Context,
    private val avatar: AvatarBean,
    private val helper: EventHelper,
    private val cornerMode: Int,
    private val callback: Callback3<Boolean>
) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_avatar_download

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { onCloseClick() }
        // The 800 ms debounce window means rapid repeat taps run onDownloadClick, and so the
        // callback, only once.
        ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.btnDownload), 800L) {
            onDownloadClick()
        }

        // A null previewImage is replaced by an empty string instead of passing null to Glide.
        Glide.with(context)
            .load(avatar.previewImage ?: "")
            .into(findViewById<ImageView>(R.id.ivAvatar))
        // The dimension resource is read as a pixel size and then converted to Float for the
        // CardView radius: cornerMode 0 uses pipi_dp_12, and 1 or any other value uses
        // pipi_dp_178.
        findViewById<CardView>(R.id.cdAvatar)
            .radius = when (cornerMode) {
            0 -> context.getPixelSize(R.dimen.pipi_dp_12)
            else -> context.getPixelSize(R.dimen.pipi_dp_178)
        }.toFloat()


        // An execVipFeatures of 1 shows the VIP tag icon, and every other value, including 0,
        // shows the ad tag.
        findViewById<AddWidgetButton>(R.id.btnDownload)
            .icon = when (avatar.execVipFeatures) {
            1 -> R.mipmap.ic_avatar_vip_tag
            else -> R.mipmap.ic_avatar_ad_tag
        }
        // Login is checked first, so logged-out users always get the plain c35 background.
        // Logged-in users get the avatar-specific image only when the current channel equals a
        // fixed decoded string, and the nature variant otherwise.
        findViewById<AddWidgetButton>(R.id.btnDownload).run {
            setBackgroundResource(
                if (AppManager.instance.isLoggedIn()) {
                    if (AppConfig3.getCurrentChannel() == CipherStrings.decodeText("")) {
                        R.mipmap.bg_dialog_avatar_fragment_btn_download
                    } else {
                        R.drawable.bg_common_button_c35_nature
                    }
                } else {
                    R.drawable.bg_common_button_c35
                }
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

    /**
     * Sends the same fields as the display event plus a status, then reports true; this method
     * does not dismiss the dialog itself.
     */
    private fun onDownloadClick() {
        AnalyticsTracker.track2(
            eventName = CipherStrings.decodeText(""),
            properties = AnalyticsTracker.buildJson(
                objectType = CipherStrings.decodeText(""),
                from = CipherStrings.decodeText(""),
                status = CipherStrings.decodeText(""),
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
        callback.call(true)
    }

    private fun onCloseClick() {
        dismiss()
    }

    /**
     * The reference is weak, so the companion does not keep a dismissed dialog and its Context
     * reachable.
     */
    companion object {
        // Weak reference to the dialog currently on screen, if any
        private var instance: WeakReference<AvatarDownloadDialog>? = null

        fun dismissCurrent() {
            // get() returns null once the dialog has been collected, and in that case only the
            // reference is cleared.
            instance?.get()?.dismiss()
            instance = null
        }

        fun show(
            context: Context,
            avatar: AvatarBean,
            helper: EventHelper,
            cornerMode: Int,
            callback: Callback3<Boolean>
        ) {
            // Any earlier dialog is dismissed first so that at most one is tracked; dismissCurrent
            // also resets instance.
            if (instance != null) dismissCurrent()
            val dialog =
                AvatarDownloadDialog(
                    context,
                    avatar,
                    helper,
                    cornerMode,
                    callback
                ).also {
                    // Because back-press dismissal is off, the back key does not close the popup;
                    // only the close icon or dismissCurrent does.
                    XPopup.Builder(context)
                        .dismissOnBackPressed(false)
                        .asCustom(it)
                        .show()
                }
            // The reference is stored after show() has been called, replacing the one cleared
            // above.
            instance = WeakReference(dialog)
        }
    }

}
