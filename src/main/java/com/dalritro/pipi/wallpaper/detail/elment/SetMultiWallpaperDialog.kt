/*
 * A bottom popup that lets the user choose sound on or off and single or multi wallpaper mode,
 * then passes both choices to callBack when the set button is tapped. The voice and mode fields
 * hold the current choice. updateVoiceUi and updateModeUi are the only methods that change them,
 * and each also restyles its pair of options, so the highlighted option always matches the field.
 * The sound default is the negation of the flag stored in WallPaperModuleHelper, and confirming
 * stores the negation of the choice, so the next dialog opens with the last confirmed sound
 * setting. Showing the popup and tapping an option or the set button each log an analytics event.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.AnalyticsTracker
import unnamed.CipherStrings

/**
 * voice 是否有声音
 * mode 1单一壁纸 2 多壁纸
 */
class SetMultiWallpaperDialog(mContext: Context, var callBack: (voice: Boolean, mode: Int) -> Unit) : BaseBottomPopupView(mContext) {
    /**
     * The stored flag is inverted: a stored false opens the dialog with sound on.
     */
    var voice: Boolean = !WallPaperModuleHelper.getDetainFlag()
    /**
     * Mode always starts at 1 (single). Unlike voice, it is never saved.
     */
    var mode = 1

    override fun getImplLayoutId(): Int = R.layout.dialog_set_multi_wallaper

    override fun onCreate() {
        super.onCreate()
        // Styles the views to match the starting field values before any tap happens.
        updateVoiceUi(voice)
        updateModeUi(mode)
        bindClicks()
    }

    override fun onShow() {
        super.onShow()
        // third field is left empty for the show event
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                null, CipherStrings.decodeText("")
            )
        )
    }

    private fun bindClicks() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // Close dismisses without calling callBack or saving the flag, so the choices made in
            // this dialog are dropped.
            dismiss()
        }
        findViewById<ConstraintLayout>(R.id.clVoiceYes).setOnClickListener {
            AnalyticsTracker.track(CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")))
            // Tapping an option only updates the field and its styling. Nothing is reported until
            // set is tapped.
            updateVoiceUi(true)
        }
        findViewById<ConstraintLayout>(R.id.clVoiceNo).setOnClickListener {
            AnalyticsTracker.track(CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")))
            updateVoiceUi(false)
        }
        findViewById<ConstraintLayout>(R.id.clSingle).setOnClickListener {
            AnalyticsTracker.track(CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")))
            updateModeUi(1)
        }
        findViewById<ConstraintLayout>(R.id.clMulti).setOnClickListener {
            AnalyticsTracker.track(CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")))
            updateModeUi(2)
        }
        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            AnalyticsTracker.track(CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""), CipherStrings.decodeText("")))
            // The popup is dismissed first. The flag is then saved and callBack receives the
            // values last set by the update methods.
            dismiss()
            // Saves the inverse of voice, which matches how the default is read. For example,
            // choosing sound off stores true, and the next dialog then opens with sound off.
            WallPaperModuleHelper.setDetainFlag(!voice)
            callBack.invoke(voice, mode)
        }
    }

    /**
     * Any index other than 1 gets the multi styling, but mode keeps the raw index. For example,
     * updateModeUi(2) sets mode to 2, gives clMulti the common background and the button text
     * color, and gives clSingle the other background with black text.
     */
    private fun updateModeUi(index: Int) {
        mode = index
        if (index == 1) {
            findViewById<ConstraintLayout>(R.id.clSingle).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewById<TextView>(R.id.tvSingle).setTextColor(context.resources.getColor(R.color.bg_common_button))
            findViewById<ConstraintLayout>(R.id.clMulti).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<TextView>(R.id.tvMulti).setTextColor(context.resources.getColor(R.color.black))
        } else {
            findViewById<ConstraintLayout>(R.id.clSingle).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<TextView>(R.id.tvSingle).setTextColor(context.resources.getColor(R.color.black))
            findViewById<ConstraintLayout>(R.id.clMulti).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewById<TextView>(R.id.tvMulti).setTextColor(context.resources.getColor(R.color.bg_common_button))
        }
    }

    /**
     * The parameter shadows the field, hence the qualified this. True highlights the Yes option
     * and dims No, and false does the reverse, using the same two drawables and colors as the mode
     * pair.
     */
    private fun updateVoiceUi(voice: Boolean) {
        this@SetMultiWallpaperDialog.voice = voice
        if (voice) {
            findViewById<ConstraintLayout>(R.id.clVoiceYes).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewById<TextView>(R.id.tvVoiceYes).setTextColor(context.resources.getColor(R.color.bg_common_button))
            findViewById<ConstraintLayout>(R.id.clVoiceNo).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<TextView>(R.id.tvVoiceNo).setTextColor(context.resources.getColor(R.color.black))
        } else {
            findViewById<ConstraintLayout>(R.id.clVoiceYes).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<TextView>(R.id.tvVoiceYes).setTextColor(context.resources.getColor(R.color.black))
            findViewById<ConstraintLayout>(R.id.clVoiceNo).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewById<TextView>(R.id.tvVoiceNo).setTextColor(context.resources.getColor(R.color.bg_common_button))
        }
    }
}
