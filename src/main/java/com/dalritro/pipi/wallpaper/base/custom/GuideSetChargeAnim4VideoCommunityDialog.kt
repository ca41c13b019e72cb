/*
 * Full-screen guide popup that plays the finger animation over the charge icon and waits for a
 * tap. Tapping ivCharge calls the callback's onConfirm() and then dismisses the popup. Tapping
 * anywhere else on the content only dismisses it. Whatever the user does, a delayed task dismisses
 * the popup 3000 ms after onCreate if it is still showing.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import kotlinx.android.synthetic.main.guide_set_charge_anim_for_video_community.view.*

class GuideSetChargeAnim4VideoCommunityDialog(
    var mContext: Context,
    var callback: ChargeAnimCallback? = null
) : BaseFullScreenPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()


        imgChargeGuideFinger?.visibility = View.VISIBLE
        val rotate = AnimationUtils.loadAnimation(mContext, R.anim.charge_detail_guide)
        imgChargeGuideFinger.startAnimation(rotate)

        contentView.setOnClickListener { th ->
            onDismissClick(this, th)
        }
        contentView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener { th -> onChargeClick(this, th) }

        // The delayed dismissal is posted on the finger view. onDelayedDismiss checks isShow(), so
        // a popup already closed by a tap is not dismissed a second time.
        imgChargeGuideFinger?.postDelayed({
            onDelayedDismiss(this)
        },3000)
    }


    override fun getImplLayoutId(): Int {

        return R.layout.guide_set_charge_anim_for_video_community
    }

    interface ChargeAnimCallback {
        fun onGuideStep(position: Int)

        fun onConfirm()
    }


    private fun onChargeClick(dialog: GuideSetChargeAnim4VideoCommunityDialog, th: View) {
        // onConfirm is called before dismiss().
        dialog.callback?.onConfirm()
        dialog.dismiss()

    }


    private fun onDismissClick(dialog: GuideSetChargeAnim4VideoCommunityDialog, th: View) {
        dialog.dismiss()
    }

    private fun onDelayedDismiss(dialog: GuideSetChargeAnim4VideoCommunityDialog) {
        if (dialog.isShow()){
            dialog.dismiss()
        }
    }

}
