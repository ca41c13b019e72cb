/*
 * Shows a full-screen first-run popup that offers to set a wallpaper or a skin, and logs an
 * analytics event for each step. The companion's show builds it with XPopup, but only while a
 * process-wide skinSelected flag is false. onCreate sets that flag as soon as the skin step is on
 * screen, so later show calls return without doing anything. A tap on the blank area moves from
 * the wallpaper step to the skin step, or dismisses the popup when it is already on the skin step.
 * Each action button logs an event, dismisses the popup and then calls the Listener.
 */
package com.dalritro.pipi.wallpaper.bootstrap

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import com.lxj.xpopup.XPopup

/**
 * wallpaperId is used only as the event field of every tracked payload. showType 0 tracks one
 * opening event and any other value tracks another, but only 1 opens directly on the skin step.
 */
class AttributionNewbieBootstrapDialog(
    context: Context,
    val wallpaperId: Int,
    val listener: Listener?,
    var showType: Int = 0
) : BaseFullScreenPopupView(context) {

    /**
     * Both callbacks are invoked after dismiss(), so the popup is already closing when the
     * listener reacts.
     */
    interface Listener {
        fun onSetWallpaper()

        fun onSetSkin()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_attribution_newbie_bootstrap
    }

    override fun onCreate() {
        if (showType == 0) {
            AnalyticsTracker.track(CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""), event = wallpaperId.toString()))
        } else {
            AnalyticsTracker.track(CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""), event = wallpaperId.toString()))
        }
        // Opening on the skin step sets the shared flag right away, so no further show call can
        // display this dialog in the current process.
        if (showType == 1) {
            setSkinSelected(true)
            findViewById<TextView>(R.id.setWallpaper).visibility = GONE
            findViewById<ImageView>(R.id.setWallpaperHint).visibility = GONE
            findViewById<TextView>(R.id.setSkin).visibility = VISIBLE
            findViewById<ImageView>(R.id.setSkinHint).visibility = VISIBLE
        }
        // The visibility of setWallpaper is the only record of which step is showing. If it is
        // visible, the tap logs two events, swaps to the skin views and sets the flag. Otherwise
        // it logs one event and dismisses.
        findViewById<LinearLayout>(R.id.blank).setOnClickListener {
            if (findViewById<TextView>(R.id.setWallpaper).visibility == VISIBLE) {
                findViewById<TextView>(R.id.setWallpaper).visibility = GONE
                findViewById<ImageView>(R.id.setWallpaperHint).visibility = GONE
                AnalyticsTracker.track(
                    CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        event = wallpaperId.toString()
                    )
                )
                AnalyticsTracker.track(CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""), event = wallpaperId.toString()))
                findViewById<TextView>(R.id.setSkin).visibility = VISIBLE
                findViewById<ImageView>(R.id.setSkinHint).visibility = VISIBLE
                setSkinSelected(true)
            } else {
                AnalyticsTracker.track(CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""), event = wallpaperId.toString()))
                dismiss()
            }
        }
        // The event is tracked first, then the popup is dismissed, and only then does the listener
        // run.
        findViewById<TextView>(R.id.setWallpaper).setOnClickListener {
            AnalyticsTracker.track(CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""), event = wallpaperId.toString()))
            dismiss()
            listener?.onSetWallpaper()
        }
        findViewById<TextView>(R.id.setSkin).setOnClickListener {
            AnalyticsTracker.track(CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""), event = wallpaperId.toString()))
            dismiss()
            listener?.onSetSkin()
        }
    }

    /**
     * skinSelected lives in the companion, so all instances share it. It is kept only in memory
     * and nothing shown here resets it to false.
     */
    companion object ErrorListener {
        private var skinSelected = false
        fun show(
            activity: Activity,
            wallpaperId: Int,
            listener: Listener,
            showType: Int = 0
        ) {
            // Once the skin step has been reached, show returns early, so the popup is shown again
            // only if the flag is cleared through setSkinSelected(false).
            if (isSkinSelected()) {
                return
            }
            // Turning off dismiss-on-outside-touch leaves the blank-area handler in charge of
            // stepping and closing.
            XPopup.Builder(activity)
                .dismissOnTouchOutside(false)
                .asCustom(AttributionNewbieBootstrapDialog(activity, wallpaperId, listener, showType))
                .show()
        }
    
        fun setSkinSelected(skinSelected: Boolean) {
            this.skinSelected = skinSelected
        }
    
        fun isSkinSelected(): Boolean {
            return skinSelected
        }
    }
}
