/*
 * A bound service that promotes itself to the foreground through MyForegroundService.launcher when
 * it is created. It then starts a timer that, once a second, logs and passes a rising counter to
 * WidgetManager.updateCounter. onDestroy drops the foreground state and cancels the timer. onBind
 * returns a new LocalBinder on each call, and that binder exposes no methods.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.util.Timer
import java.util.TimerTask
import unnamed.CipherStrings
import unnamed.WidgetManager

class WidgetService : Service() {
    /**
     * Starts at 0 and is raised after each update, so successive ticks send 0, 1, 2 and onward; it
     * is changed only on the timer's thread.
     */
    var counter = 0
    var binder: LocalBinder? = null
    /**
     * Created lazily on its first use in startTimer, which onCreate calls.
     */
    private val timer: Timer by lazy { Timer() }

    override fun onBind(intent: Intent?): IBinder? {
        binder = LocalBinder()
        return binder
    }

    override fun onCreate() {
        Tag.logAndToast(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        super.onCreate()
        startForeground()
        startTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
        // A cancelled Timer cannot be scheduled again, so this service instance stops ticking for
        // good.
        timer.cancel()
        Tag.logAndToast(
            CipherStrings.decodeText(""),
            CipherStrings.decodeText("")
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Tag.logAndToast(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        return super.onStartCommand(intent, flags, startId)
    }

    class LocalBinder : Binder()

    private fun startTimer() {
        /**
         * The first tick runs with no delay and the rest follow every 1000 ms on the Timer's own
         * background thread, not on the main thread.
         */
        timer.schedule(object : TimerTask() {
            override fun run() {
                Tag.logAndToast(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")
                )
                WidgetManager.updateCounter(counter)
                counter++
            }
        }, 0, 1000)
    }

    private fun startForeground() {
        MyForegroundService.launcher.start(this)
    }

}
