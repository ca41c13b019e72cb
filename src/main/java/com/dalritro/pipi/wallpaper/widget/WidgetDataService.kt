/*
 * A service that runs WidgetDataHelper from creation until destruction and hands out an empty
 * binder to clients.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.CipherStrings
import unnamed.WidgetDataHelper

class WidgetDataService : Service() {

    private val dataHelper = WidgetDataHelper()
    /**
     * onBind replaces this with a new binder on each bind.
     */
    var binder: LocalBinder? = null


    override fun onBind(intent: Intent?): IBinder? {
        binder = LocalBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        Tag.logAndToast(CipherStrings.decodeText(""))
        dataHelper.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        dataHelper.stop()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Returns the framework's default restart behaviour.
        return super.onStartCommand(intent, flags, startId)
    }

    inner class LocalBinder : Binder()
}
