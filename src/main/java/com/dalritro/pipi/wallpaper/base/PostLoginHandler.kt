/*
 * A Handler on the given Looper that dismisses AppManager's progress bar for any message, whatever
 * its content.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Handler
import android.os.Looper
import android.os.Message

class PostLoginHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        AppManager.dismissProgressBar()
    }
}
