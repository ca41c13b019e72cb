/*
 * A settings screen for the decoration features that reads the stored switches and opacity each
 * time it resumes and writes changes back through ChargeManager, DecorateServiceManager and
 * WallPaperModuleHelper. Three SelectTextView switches turn on at once but ask for confirmation in
 * a HintDialog before turning off. Two CheckBox toggles update their label, their circle
 * background and the stored setting together. The opacity slider only changes the in-memory
 * progress field, which is saved when the screen pauses.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.app.WallpaperManager
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.base.custom.HintDialog
import com.dalritro.pipi.wallpaper.base.custom.SelectTextView
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import unnamed.Callback3
import unnamed.CipherStrings
import unnamed.DecorateServiceManager
import com.lxj.xpopup.XPopup
class AppSwitchActivity : BaseActivity() {
    /**
     * Opacity percentage on a 0–100 scale. The value 50 only lasts until refreshSwitchStates loads
     * the stored opacity, and onPause saves whatever value the field holds.
     */
    private var progress = 50

    override fun getLayoutId(): Int {
        return R.layout.activity_app_switch
    }

    override fun initData() {
        super.initData()
    }

    override fun onResume() {
        super.onResume()
        val activity = this
        // Refresh the switches once the layout is attached
        findViewById<ConstraintLayout>(R.id.clRoot).post {
            activity.refreshSwitchStates()
        }
    }

    override fun onPause() {
        super.onPause()
        // Persist the opacity chosen on the progress bar
        DecorateServiceManager.setOpacity(progress)
    }

    override fun bindListeners() {
        super.bindListeners()
        val activity = this

        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            activity.finish()
        }

        // Checking or unchecking goes straight to updateWallpaperVoice, which also saves the
        // setting; there is no confirmation step.
        findViewById<CheckBox>(R.id.cbWallpaperVoice)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                updateWallpaperVoice(isChecked)
            }

        findViewById<CheckBox>(R.id.cbChargeVoice)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                updateChargeVoice(isChecked)
            }

        findViewById<SelectTextView>(R.id.cbCharge)
            .setOnClickListener {
                // The switch is currently on, so the tap asks to turn it off. The second argument
                // to HintDialog (0 here, 1 and 2 for the other switches) is passed unchanged for
                // each switch.
                if(activity.findViewById<SelectTextView>(R.id.cbCharge).isChecked()) {
                    XPopup.Builder(activity).asCustom(HintDialog(activity, 0, object : Callback3<Int>{
                        override fun call(o: Int) {
                            onResult((o as Number).toInt())
                        }

                        fun onResult(index: Int) {
                            // Only result index 1 turns the switch off and saves that. Any other
                            // index leaves both the view and the stored setting on.
                            if (index == 1) {
                                activity.findViewById<SelectTextView>(R.id.cbCharge).setCheck(false)
                                ChargeManager.saveEnabled(false)
                            }
                        }
                    })).show()
                } else {
                    // Turning the switch on needs no dialog: the view and the stored flag are
                    // updated right away.
                    activity.findViewById<SelectTextView>(R.id.cbCharge).setCheck(true)
                    ChargeManager.saveEnabled(true)
                }
            }

        findViewById<TextView>(R.id.btWallpaper)
            .setOnClickListener {
                XPopup.Builder(activity).asCustom(GeneralDialog(activity)
                    .setTitle(CipherStrings.decodeText(""))
                    .setMessage(CipherStrings.decodeText(""))
                    .setListener(object : GeneralDialog.Callback{
                        override fun rightClick() {
                            val wm = WallpaperManager.getInstance(activity)
                            // WallpaperManager.clear() resets the device wallpaper to the system
                            // default. This only happens when the dialog's right button is
                            // pressed; onCancel does nothing.
                            wm.clear()
                            ToastUtils.showShort(CipherStrings.decodeText(""))
                        }
            
                        override fun onCancel() {
                        }
                    })).show()
            }

        findViewById<SelectTextView>(R.id.cbWx)
            .setOnClickListener {
                if(activity.findViewById<SelectTextView>(R.id.cbWx).isChecked()) {
                    XPopup.Builder(activity).asCustom(HintDialog(activity, 1, object : Callback3<Int>{
                        override fun call(o: Int) {
                            onResult((o as Number).toInt())
                        }

                        fun onResult(index: Int) {
                            if (index == 1) {
                                activity.findViewById<SelectTextView>(R.id.cbWx).setCheck(false)
                                DecorateServiceManager.enableLockScreen(false)
                            }
                        }
                    })).show()
                } else {
                    activity.findViewById<SelectTextView>(R.id.cbWx).setCheck(true)
                    DecorateServiceManager.enableLockScreen(true)
                }
            }

        findViewById<SelectTextView>(R.id.cbQq)
            .setOnClickListener {
                if(activity.findViewById<SelectTextView>(R.id.cbQq).isChecked()) {
                    XPopup.Builder(activity).asCustom(HintDialog(activity, 2, object : Callback3<Int>{
                        override fun call(o: Int) {
                            onResult((o as Number).toInt())
                        }

                        fun onResult(index: Int) {
                            if (index == 1) {
                                activity.findViewById<SelectTextView>(R.id.cbQq).setCheck(false)
                                DecorateServiceManager.enableHomeScreen(false)
                            }
                        }
                    })).show()
                } else {
                    // In this branch the switch is unchecked, so the negation sets it to true, the
                    // same as the other two switches.
                    activity.findViewById<SelectTextView>(R.id.cbQq).setCheck(!activity.findViewById<SelectTextView>(R.id.cbQq).isChecked())
                    DecorateServiceManager.enableHomeScreen(true)
                }
            }

        findViewById<DragProgressBar>(R.id.dragProgress).setProgressCallBack(object: DragProgressBar.ProgressCallback {
            override fun onProgressChanged(progress: Int) {
                // The new value is only kept in memory here. It is written to
                // DecorateServiceManager in onPause, so dragging does not save on every step.
                updateProgress(progress)
                // runOnUiThread runs the block at once when already on the main thread and posts
                // it otherwise. A value of 30 shows as "30%".
                activity.runOnUiThread {
                    findViewById<TextView>(R.id.tvAlphaNum).setText("${progress}%")
                }
            }
        })

    }

    private fun refreshSwitchStates() {
        // The stored detain flag is the inverse of the wallpaper voice toggle: flag true means the
        // checkbox is unchecked.
        val showGuide = WallPaperModuleHelper.getDetainFlag()

        findViewById<CheckBox>(R.id.cbWallpaperVoice).setChecked(!showGuide)
        // setChecked only fires the change listener when the state actually changes. This direct
        // call keeps the label, background and stored flag in step even when the box already had
        // the right state.
        updateWallpaperVoice(!showGuide)

        val enabled = ChargeManager.isChargeSwitchOn()

        findViewById<CheckBox>(R.id.cbChargeVoice).setChecked(enabled)
        updateChargeVoice(enabled)

        findViewById<SelectTextView>(R.id.cbCharge).setCheck(ChargeManager.isEnabled())
        findViewById<SelectTextView>(R.id.cbWx).setCheck(DecorateServiceManager.isLockScreenEnabled())
        findViewById<SelectTextView>(R.id.cbQq).setCheck(DecorateServiceManager.isHomeScreenEnabled())
        progress = DecorateServiceManager.getOpacity()
        // The bar takes a fraction, so a stored opacity of 75 becomes 0.75.
        findViewById<DragProgressBar>(R.id.dragProgress).setProgress(progress.toFloat() / 100)
    }

    private fun updateProgress(progress: Int) {
        this.progress = progress
    }

    /**
     * The enabled and disabled branches differ only in the label text, the background drawable,
     * and whether ChargeManager.enableCharge or disableCharge is called.
     */
    private fun updateChargeVoice(enable: Boolean) {
        if (enable) {
            findViewById<TextView>(R.id.tvChargeVoice).setText(CipherStrings.decodeText(""))
            findViewById<View>(R.id.vBg2).setBackgroundResource(R.drawable.bg_e9fafa_circle)

            ChargeManager.enableCharge()
        } else {
            findViewById<TextView>(R.id.tvChargeVoice).setText(CipherStrings.decodeText(""))
            findViewById<View>(R.id.vBg2).setBackgroundResource(R.drawable.bg_f6f7f9_circle)

            ChargeManager.disableCharge()
        }
    }

    /**
     * enable = true clears the detain flag and false sets it, the reverse of refreshSwitchStates,
     * which checks the box when the flag is false.
     */
    private fun updateWallpaperVoice(enable: Boolean) {
        if (enable) {
            findViewById<TextView>(R.id.tvWallVoiceInfo).setText(CipherStrings.decodeText(""))
            findViewById<View>(R.id.vBg1).setBackgroundResource(R.drawable.bg_e9fafa_circle)

            WallPaperModuleHelper.setDetainFlag(false)
        } else {
            findViewById<TextView>(R.id.tvWallVoiceInfo).setText(CipherStrings.decodeText(""))
            findViewById<View>(R.id.vBg1).setBackgroundResource(R.drawable.bg_f6f7f9_circle)

            WallPaperModuleHelper.setDetainFlag(true)
        }
    }
}
