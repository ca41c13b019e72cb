/*
 * Shows a full-screen overlay window of pet controls above other apps, then writes the chosen
 * settings back when it closes. Construction inflates the layout and attaches the listeners. show
 * adds the root view to the window manager and then loads the checkbox and drag bar from stored
 * state; dismiss stores the opacity and removes the view. Every click handler sends an analytics
 * event and then calls dismiss, and some also resume pet overlays or open the main screen.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
import android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
import android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
import android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
import android.view.WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
import android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
import android.view.WindowManager.LayoutParams.TYPE_PHONE
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.DecorateServiceManager
import unnamed.FullScreenAdLifecycle
import unnamed.PetOverlayManager

class PetDialog(var context: Context) {

    /**
     * Fetched on first use in show or dismiss rather than at construction; the returned service is
     * cast to WindowManager.
     */
    private val windowManager: WindowManager by lazy {
        context.getSystemService(CipherStrings.decodeText("")) as WindowManager
    }

    /**
     * Built once, on the first show, and reused by every later addView, so the screen width and
     * height are those measured at that first call.
     */
    private val layoutParams: WindowManager.LayoutParams by lazy { buildLayoutParams() }

    /**
     * Inflated with a null parent, so the window size comes from layoutParams and not from the
     * layout's root attributes. The same view instance is added and removed on each show and
     * dismiss cycle.
     */
    private val rootView: ViewGroup = LayoutInflater.from(context)
        .inflate(R.layout.layout_pet_dialog, null) as ViewGroup

    // Opacity currently chosen on the drag bar
    private var progressValue: Int = 50
    // Opacity read when the dialog is shown
    private var savedProgress: Int = 50

    /**
     * Runs after the property initializers above, so rootView already exists when the listeners
     * are attached.
     */
    init {
        initViews()
    }

    /**
     * From API 26 an app overlay must use TYPE_APPLICATION_OVERLAY, while older releases use
     * TYPE_PHONE.
     */
    private fun buildLayoutParams(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = TYPE_APPLICATION_OVERLAY
        } else {
            params.type = TYPE_PHONE
        }
        // The window never takes key focus. The lock-screen and turn-screen-on flags let it appear
        // while the device is locked.
        params.flags = FLAG_NOT_FOCUSABLE or
                FLAG_NOT_TOUCH_MODAL or
                FLAG_KEEP_SCREEN_ON or
                FLAG_LAYOUT_IN_SCREEN or
                FLAG_LAYOUT_NO_LIMITS or
                FLAG_FULLSCREEN or
                FLAG_LAYOUT_INSET_DECOR or
                FLAG_WATCH_OUTSIDE_TOUCH or
                FLAG_SHOW_WHEN_LOCKED or
                FLAG_TURN_SCREEN_ON
        params.format = PixelFormat.RGBA_8888
        params.alpha = 1f
        // With START or TOP gravity and an offset of zero, the window's top-left corner sits at
        // the screen origin and the window spans the whole screen.
        params.width = ScreenUtils.getScreenWidth()
        params.height = ScreenUtils.getScreenHeight()
        params.gravity = Gravity.START or Gravity.TOP
        params.x = 0
        params.y = 0
        return params
    }

    private fun initViews() {
        rootView.findViewById<ImageView>(R.id.imgPetDialogClose)
            .setOnClickListener(::onCloseClick)

        rootView.findViewById<ImageView>(R.id.imgPetDialogWallpaper)
            .setOnClickListener(::onWallpaperClick)

        rootView.findViewById<ImageView>(R.id.imgPetDialogClosePet)
            .setOnClickListener(::onClosePetClick)

        rootView.findViewById<CheckBox>(R.id.cbWallpaperVoice)
            .setOnCheckedChangeListener(::onVoiceToggled)

        // Only records the value; nothing is stored until dismiss.
        rootView.findViewById<DragProgressBar>(R.id.dragProgress)
            .setProgressCallBack(object : DragProgressBar.ProgressCallback {
                override fun onProgressChanged(progress: Int) {
                    progressValue = progress
                }
            })
    }

    /**
     * Because the checked listener is already attached, setting isChecked here calls
     * onVoiceToggled whenever the value differs, which sends its analytics event and sets the mute
     * state again.
     */
    private fun syncControls() {
        rootView.findViewById<CheckBox>(R.id.cbWallpaperVoice)
            .isChecked = !WallPaperModuleHelper.shouldShowGuide()

        // The stored value is divided by 100 for the bar, so an opacity of 30 becomes 0.3.
        savedProgress = DecorateServiceManager.getOpacity()
        rootView.findViewById<DragProgressBar>(R.id.dragProgress)
            .setProgress(savedProgress.toFloat() / 100f)
    }

    fun show(bean: PetBean): PetDialog {
        AnalyticsTracker.track(
            CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                action = CipherStrings.decodeText(""),
                ext = bean.wallpaperName ?: ""
            )
        )
        // syncControls runs only if addView succeeds. Any exception is discarded and the dialog is
        // still returned, with its controls not loaded.
        try {
            windowManager.addView(rootView, layoutParams)
            syncControls()
        } catch (e: Exception) {
        }
        return this
    }

    fun dismiss() {
        // The event is sent only when the opacity moved since show: a saved value of 50 and a
        // current value of 70 sends it, while 50 and 50 does not.
        if (savedProgress != progressValue) {
            AnalyticsTracker.track(
                CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")
                )
            )
        }
        // The opacity is written on every dismiss, even when it did not change.
        DecorateServiceManager.setOpacity(progressValue)
        // WindowManager.removeView throws if rootView is not attached, for example after a failed
        // show.
        windowManager.removeView(rootView)
    }

    private fun onWallpaperClick(view: View) {
        AnalyticsTracker.track(
            CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )
        // The overlay is removed and pets are resumed before the activity launches.
        dismiss()
        PetOverlayManager.resumeAll()
        val intent = Intent(context, MainActivity::class.java)
        // A context that is not an Activity needs this flag to start an activity.
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun onVoiceToggled(button: CompoundButton, isChecked: Boolean) {
        AnalyticsTracker.track(
            CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )
        // Checked means sound on. The video service is touched only while FullScreenAdLifecycle
        // reports the app in the background: it is restarted when unmuting and notified when
        // muting.
        if (isChecked) {
            WallPaperModuleHelper.setVoiceMuted(false)
            if (FullScreenAdLifecycle.isInBackground) {
                WallPaperModuleHelper.restartVideoService(context)
            }
        } else {
            WallPaperModuleHelper.setVoiceMuted(true)
            if (FullScreenAdLifecycle.isInBackground) {
                WallPaperModuleHelper.notifyVideoService(context)
            }
        }
    }

    private fun onCloseClick(view: View) {
        AnalyticsTracker.track(
            CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )
        dismiss()
        PetOverlayManager.resumeAll()
    }

    /**
     * Unlike onCloseClick, this handler does not call PetOverlayManager.resumeAll after
     * dismissing.
     */
    private fun onClosePetClick(view: View) {
        AnalyticsTracker.track(
            CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )
        dismiss()
    }
}
