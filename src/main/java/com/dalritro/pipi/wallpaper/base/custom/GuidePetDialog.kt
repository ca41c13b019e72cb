/*
 * Full-screen popup that leads from the home screen to the pet screen. Tapping the background logs
 * an analytics event and dismisses the popup. Tapping the pet image logs an event, starts PetAct
 * and dismisses without notifying the callback. Another event is logged each time the popup is
 * shown. On dismissal, the optional callback's close() runs only while isShowAd4GuideDismiss is
 * still true.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.pet.PetAct
import kotlinx.android.synthetic.main.guide_look_pet.view.*
import unnamed.AnalyticsTracker
import unnamed.CipherStrings

/**
 * 首页 —— 引导到宠物界面
 */

class GuidePetDialog(
    context: Context,
    var callback: PetDialogCallback? = null
) : BaseFullScreenPopupView(context) {

    var mContext: Context = context
    /**
     * Starts true, and only onPetClick clears it, so every other dismissal reports close() to the
     * callback.
     */
    var isShowAd4GuideDismiss: Boolean = true

    override fun getImplLayoutId(): Int {

        return R.layout.guide_look_pet
    }

    override fun onCreate() {
        super.onCreate()

        // The whole content view acts as the close area, while the pet image has its own listener.
        contentView.setOnClickListener { th -> onCloseClick(this, th) }
        imgHomePet.setOnClickListener { it -> onPetClick(this, it) }
    }

    override fun onShow() {
        super.onShow()

        AnalyticsTracker.track2(CipherStrings.decodeText(""),AnalyticsTracker.buildJson(CipherStrings.decodeText("") ,CipherStrings.decodeText(""),actionType = CipherStrings.decodeText("")))
    }


    /**
     * 当PopupWindow消失时回调
     */
    override fun onDismiss() {
        super.onDismiss()
        if (isShowAd4GuideDismiss) {
            callback?.close()
        }
    }

    interface PetDialogCallback {
        fun close()
    }

    private fun onCloseClick(dialog: GuidePetDialog, th: View) {
        AnalyticsTracker.track2(CipherStrings.decodeText(""),AnalyticsTracker.buildJson(CipherStrings.decodeText("") ,CipherStrings.decodeText(""),CipherStrings.decodeText(""),CipherStrings.decodeText("")))

        dialog.dismiss()
    }


    private fun onPetClick(dialog: GuidePetDialog, it: View) {
        AnalyticsTracker.track2(CipherStrings.decodeText(""),AnalyticsTracker.buildJson(CipherStrings.decodeText("") ,CipherStrings.decodeText(""),CipherStrings.decodeText(""),CipherStrings.decodeText("")))

        dialog.mContext.startActivity(Intent(dialog.mContext, PetAct::class.java))
        // This is cleared before dismiss() so that onDismiss skips callback.close() when the user
        // has gone on to the pet screen.
        dialog.isShowAd4GuideDismiss = false
        dialog.dismiss()


    }


}
