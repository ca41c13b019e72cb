/*
 * Shows and removes a full-screen overlay that plays a charge animation built by ChargeManager,
 * driven through a binder that clients get by binding to the service. Each bind creates a new
 * ChargeBinder and keeps it, and onDestroy dismisses the overlay through that last binder. The
 * binder uses a small state value to stop a second overlay from being added while one is showing.
 * Calling show adds the view, wires the back key and, for the Lottie type, a tap to dismiss it,
 * then passes a battery reading to ChargeManager.dispatchProgress.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.BatteryManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import unnamed.AnalyticsTracker
import unnamed.CipherStrings

class ChargeAnimServices : Service() {

    var binder: ChargeBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        // Each bind replaces the stored binder, so onDestroy only dismisses an overlay shown
        // through the most recent one.
        binder = ChargeBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.launcher.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.destroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }


    inner class ChargeBinder : Binder() {
        val service: ChargeAnimServices
            get() = this@ChargeAnimServices

        /**
         * 0 means no overlay is attached and 1 means one is attached; show sets 1 and dismiss
         * resets it to 0.
         */
        private var state = 0

        val isIdle
            get() = state == 0
        private val isShowing: Boolean
            get() = state == 1

        private var overlayView: ViewGroup? = null
        /**
         * Lazy, so the system service is looked up on the first show or dismiss rather than when
         * the binder is created.
         */
        private val winManager by lazy {
            application.getSystemService(CipherStrings.decodeText("")) as WindowManager
        }

        // Full-screen overlay window parameters
        private val wmParams by lazy {
            WindowManager.LayoutParams().apply {
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    @Suppress("DEPRECATION")
                    WindowManager.LayoutParams.TYPE_PHONE
                }
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                format = PixelFormat.TRANSLUCENT
            }
        }

        /**
         * With no overlay attached, both view calls are skipped on null and only the state is
         * reset.
         */
        fun dismiss() {
            overlayView?.visibility = View.GONE
            overlayView?.let { winManager.removeView(it) }
            overlayView = null
            state = 0
        }

        fun show() {
            try {
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        status = CipherStrings.decodeText("")
                    )
                )
                // The analytics event above is sent on every call, but when an overlay is already
                // showing nothing else happens.
                if (isShowing) return
                state = 1

                val animType = ChargeManager.getAnimType()
                // Each branch passes its own type to createAnimView, so the view matches what
                // getAnimType returned.
                overlayView = when (animType) {
                    ChargeAnimType.VIDEO -> {
                        ChargeManager.createAnimView(applicationContext, ChargeAnimType.VIDEO)
                    }

                    ChargeAnimType.LOTTIE -> {
                        ChargeManager.createAnimView(applicationContext, ChargeAnimType.LOTTIE)
                    }
                }
                winManager.addView(overlayView, wmParams)

                overlayView?.apply {
                    // The overlay must be focusable and hold focus for the key listener to receive
                    // the back key.
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                    setOnKeyListener { view, keyCode, event ->
                        onOverlayKey(view, keyCode, event)
                    }
                }
                // Only the Lottie overlay closes on a tap; the video overlay closes only through
                // the back key or dismiss.
                if (animType == ChargeAnimType.LOTTIE) {
                    overlayView?.setOnClickListener {
                        onOverlayClick(it)
                    }
                }
                val batteryManager = applicationContext.getSystemService(
                    CipherStrings.decodeText("")
                ) as? BatteryManager

                // If BatteryManager cannot be obtained, 50 is dispatched instead.
                val chargeProgress = batteryManager?.getIntProperty(4) ?: 50

                ChargeManager.dispatchProgress(chargeProgress)
            } catch (e: Exception) {
                // Any exception from the steps above is printed and swallowed, so the caller gets
                // no signal that showing failed.
                e.printStackTrace()
            }
        }

        fun destroy() {
            dismiss()
        }

        /**
         * Returns true only for the release of the back key, which consumes it after dismissing;
         * the back key press and all other keys return false and are passed on.
         */
        private fun onOverlayKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
            var isDismiss = false
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                dismiss()
                isDismiss = true
            }
            return isDismiss
        }

        private fun onOverlayClick(view: View) {
            dismiss()
        }
    }

}
