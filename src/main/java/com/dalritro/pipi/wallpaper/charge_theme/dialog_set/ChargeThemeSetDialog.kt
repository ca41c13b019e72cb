/*
 * Shows a full-screen popup with three choices (cancel, watch an ad, or VIP unlock) and reports
 * the tapped choice as a SetType to the caller's callback. DialogLauncher.show builds the popup
 * through XPopup. initViews binds the inflated layout, swaps the background image when isSoundSet
 * is true, and wires each button to call the callback and then dismiss.
 */
package com.dalritro.pipi.wallpaper.charge_theme.dialog_set

import android.content.Context
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.databinding.DialogChargeThemeSetBinding
import com.lxj.xpopup.XPopup

/**
 * 简单提示弹窗
 */
class ChargeThemeSetDialog(
    context: Context,
    private val isSoundSet: Boolean = false,
    private val onResult: (type: SetType) -> Unit
) : BaseCenterPopupView(context) {

    companion object DialogLauncher {
        /**
         * Each button calls onResult once, before dismiss, while the popup is still on screen;
         * closing the popup any other way never calls onResult from this class.
         */
        fun show(
            context: Context,
            isSoundSet: Boolean,
            onResult: (type: SetType) -> Unit
        ) {
            XPopup.Builder(context).asCustom(
                ChargeThemeSetDialog(context, isSoundSet, onResult)
            ).show()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_charge_theme_set
    }

    /**
     * The height and width limits are the full screen size, so the layout can cover the whole
     * display.
     */
    override fun getMaxHeight(): Int {
        return ScreenUtils.getScreenHeight()
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun initViews() {
        DialogChargeThemeSetBinding.bind(popupImplView).apply {
            if (isSoundSet) {
                ivBackground.setImageResource(R.mipmap.bg_dialog_sound_set)
            }
            btnCancel.setOnClickListener {
                onResult(SetType.cancel)
                dismiss()
            }
            btnWatchAd.setOnClickListener {
                onResult(SetType.watchAd)
                dismiss()
            }
            btnVipUnlock.setOnClickListener {
                onResult(SetType.vipUnlock)
                dismiss()
            }
        }
    }

}
