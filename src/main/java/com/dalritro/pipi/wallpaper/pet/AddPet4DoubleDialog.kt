/*
 * Popup that asks the user which of the first two floating pets to replace with petBean. On
 * creation it reads the current overlay pets from PetOverlayManager, loads their preview images
 * and then binds the buttons. Each replace button logs an analytics event with that pet's
 * wallpaperName, swaps the pet through PetOverlayManager.replacePet, calls callBack with 1 and
 * dismisses. The close button logs an event and dismisses without calling callBack.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AnalyticsTracker
import unnamed.Callback3
import com.bumptech.glide.Glide
import unnamed.PetOverlayManager
import unnamed.CipherStrings

/**
 * petBean is the pet being added. callBack is optional and is called only from the two replace
 * buttons.
 */
class AddPet4DoubleDialog(
    context: Context,
    var petBean: PetBean,
    var callBack: Callback3<Int>? = null
) : BaseCenterPopupView(context) {
    var mContext: Context = context

    /**
     * These stay null unless loadPreviews finds at least two overlay pets. Both replace handlers
     * check them for null.
     */
    var pet1: PetBean? = null
    var pet2: PetBean? = null

    override fun onCreate() {
        super.onCreate()

        loadPreviews()

        bindClickListeners()
    }

    override fun onShow() {
        super.onShow()
        // Records an impression event each time the popup is shown.
        AnalyticsTracker.track2(
            eventName = CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                eventPage = CipherStrings.decodeText("")
            )
        )
    }

    private fun loadPreviews() {
        val petOverlay: List<PetView4Float> = PetOverlayManager.getPets()
        // With fewer than two pets, nothing is loaded and both fields stay null. With more than
        // two, only the first two are offered.
        if (petOverlay.size >= 2) {
            pet1 = petOverlay[0].petBean
            Glide.with(mContext)
                .load(pet1?.previewImage)
                .into(findViewById<ImageView>(R.id.imgPet1))
            pet2 = petOverlay[1].petBean
            Glide.with(mContext)
                .load(pet2?.previewImage)
                .into(findViewById<ImageView>(R.id.imgPet2))
        }
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsTracker.track2(
                eventName = CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")
                )
            )
            // Closing skips callBack, so the caller can tell a cancel from a replacement.
            dismiss()
        }

        findViewById<TextView>(R.id.tvReplacePet1).setOnClickListener {
            AnalyticsTracker.track2(
                eventName = CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    wallpaperName = pet1?.wallpaperName?:""
                )
            )
            // The replacement runs only if pet1 was loaded. The callback and dismiss still run
            // when pet1 is null.
            pet1?.also { pet1 -> PetOverlayManager.replacePet(pet1, petBean) }
            callBack?.call(1)
            dismiss()
        }

        findViewById<TextView>(R.id.tvReplacePet2).setOnClickListener {
            AnalyticsTracker.track2(
                eventName = CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    wallpaperName = pet2?.wallpaperName?:""
                )
            )
            // Same as the first button, but for pet2: the replacement is skipped when pet2 is
            // null, while the callback and dismiss always run.
            pet2?.also { pet2 -> PetOverlayManager.replacePet(pet2, petBean) }
            callBack?.call(1)
            dismiss()
        }
    }

    override fun getMaxWidth(): Int {
        // Leaves 32dp on each side. For example, a 1080px-wide screen at density 3 gives 1080 -
        // 192 = 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_pet_for_double
    }

}
