/*
 * Pops and pins the next queued shortcut through ShortcutsManager after logging, and shows a toast
 * when tryDispatchNext returns false because the queue is empty or no context is held.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.CipherStrings

class ShortcutsReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Tag.logAndToast(CipherStrings.decodeText(""))
        if (!ShortcutsManager.tryDispatchNext()) {
            ToastUtils.showShort(CipherStrings.decodeText(""))
        }
    }
}
