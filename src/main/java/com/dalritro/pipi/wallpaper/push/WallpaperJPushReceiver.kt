/*
 * Receives JPush callbacks. The registration id is handed to PushRegistrar and custom pass-through
 * messages go to PushHandler. Command results, notification arrival and opening, and multi-action
 * clicks are only logged.
 */
package com.dalritro.pipi.wallpaper.push

import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.CipherStrings
import unnamed.PushHandler
import unnamed.PushRegistrar

/**
 * jpush广播接收
 */
class WallpaperJPushReceiver : JPushMessageReceiver() {
    override fun onRegister(context: Context?, registrationId: String?) {
        Tag.logWithTag(CipherStrings.decodeText("") + registrationId)
        PushRegistrar.register(registrationId!!)
    }

    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        // Both arguments are nullable platform values; a null context or message ends the call
        // before any logging or handling.
        if (context == null) return
        if (customMessage == null) return
        Tag.logAndToast(CipherStrings.decodeText("") + customMessage)
        PushHandler.handleMessage(context, customMessage)
    }

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {
        Tag.logWithTag(CipherStrings.decodeText("") + cmdMessage?.cmd)
    }

    /**
     * Only logs; no routing or display work happens here for JPush's own notifications.
     */
    override fun onNotifyMessageArrived(context: Context?, p1: NotificationMessage?) {
        Tag.logWithTag(CipherStrings.decodeText(""))
    }

    override fun onNotifyMessageOpened(context: Context?, p1: NotificationMessage?) {
        Tag.logWithTag(CipherStrings.decodeText(""))
    }

    override fun onMultiActionClicked(context: Context?, p1: Intent?) {
        Tag.logWithTag(CipherStrings.decodeText(""))
    }
}
