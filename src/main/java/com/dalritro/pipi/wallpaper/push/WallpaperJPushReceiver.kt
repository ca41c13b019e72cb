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
        Tag.logWithTag(CipherStrings.decode("") + registrationId)
        PushRegistrar.register(registrationId!!)
    }

    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        if (context == null) return
        if (customMessage == null) return
        Tag.logAndToast(CipherStrings.decode("") + customMessage)
        PushHandler.handleMessage(context, customMessage)
    }

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {
        Tag.logWithTag(CipherStrings.decode("") + cmdMessage?.cmd)
    }

    override fun onNotifyMessageArrived(context: Context?, p1: NotificationMessage?) {
        Tag.logWithTag(CipherStrings.decode(""))
    }

    override fun onNotifyMessageOpened(context: Context?, p1: NotificationMessage?) {
        Tag.logWithTag(CipherStrings.decode(""))
    }

    override fun onMultiActionClicked(context: Context?, p1: Intent?) {
        Tag.logWithTag(CipherStrings.decode(""))
    }
}
