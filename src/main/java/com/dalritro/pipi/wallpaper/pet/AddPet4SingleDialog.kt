/*
 * Shows the dialog used when one pet is already on screen. It lets the user add the passed
 * `petBean` as another overlay pet, or swap it in for the pet already shown. `onCreate` reads the
 * single current pet from `PetOverlayManager.pets` into `pet1` and wires the three buttons. Both
 * action buttons report analytics, change the overlay, call `callBack` with 1 and dismiss. The
 * close button only reports and dismisses, and each show also reports an analytics event.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AnalyticsTracker
import unnamed.Callback3
import unnamed.CipherStrings
import unnamed.PetOverlayManager

/**
 * 已显示1个宠物时的弹窗：可添加新宠物，或替换现有宠物。
 */
class AddPet4SingleDialog(
    var mContext: Context,
    var petBean: PetBean,
    var callBack: Callback3<Int>? = null
) : BaseCenterPopupView(mContext) {

    /**
     * The pet currently on screen. It stays null unless exactly one pet is shown when the dialog
     * is created.
     */
    var pet1: PetBean? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_add_pet_for_single

    override fun onCreate() {
        super.onCreate()
        loadPet1()
        bindClicks()
    }

    override fun onShow() {
        super.onShow()
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                type = CipherStrings.decodeText(""),
                scene00 = CipherStrings.decodeText("")
            )
        )
    }

    private fun loadPet1() {
        val cur = PetOverlayManager.pets
        // With zero pets, or with two or more, `pet1` stays null.
        if (cur.size == 1) pet1 = cur[0].petBean
    }

    private fun bindClicks() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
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
        // 添加新宠物
        findViewById<ConstraintLayout>(R.id.clAddPet).setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")
                )
            )
            // Adds `petBean` next to the existing pet rather than replacing it.
            PetOverlayManager.showPet(petBean)
            callBack?.call(1)
            dismiss()
        }
        // 替换现有单个宠物
        findViewById<ConstraintLayout>(R.id.clReplacePet).setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")
                )
            )
            // When `pet1` is null the replace step is skipped, but the callback and dismiss below
            // still run.
            pet1?.let { PetOverlayManager.replacePet(it, petBean) }
            callBack?.call(1)
            dismiss()
        }
    }

    /**
     * Leaves 32dp on each side. For example, a 1080px-wide screen at density 3 gives 1080 - 192 =
     * 888px.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
}
