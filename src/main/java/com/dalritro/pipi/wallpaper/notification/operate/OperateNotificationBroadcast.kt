package com.dalritro.pipi.wallpaper.notification.operate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.AnalyticsTracker
import unnamed.SettingsStore
import unnamed.StringDecoder

class OperateNotificationBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val operateId: Int =
            intent.getIntExtra(StringDecoder.decodeText(""), -1)
        if (operateId == PendingIntentEnum.Sound.id) {
            handleSound(context, intent)
        } else if (operateId == PendingIntentEnum.SwitchPreview.id) {
            handleSwitchPreview()
        } else if (operateId == PendingIntentEnum.TimeSwitchPreview.id) {
            handleTimeSwitchPreview()
        }else if (operateId == PendingIntentEnum.LayoutBackground.id) {
            handleLayoutBackground()
        }
    }

    /**
     * 点击通知布局背景
     */
    private fun handleLayoutBackground() {
        Tag.log(StringDecoder.decodeText(""))
        sendNotification(StringDecoder.decodeText(""))
        SettingsStore.handleLayoutBackground()
    }

    private fun sendNotification(s: String) {
        AnalyticsTracker.track2(
            itemName = StringDecoder.decodeText(""),
            AnalyticsTracker.buildJson(
                StringDecoder.decodeText(""),
                StringDecoder.decodeText(""),
                tabName = s,
                eventPage = StringDecoder.decodeText("")
            )
        )
    }

    private fun handleSwitchPreview() {
        Tag.log(StringDecoder.decodeText(""))
        sendNotification(StringDecoder.decodeText(""))
        SettingsStore.handleSwitchPreview()
    }

    private fun handleSound(context: Context, intent: Intent) {
        Tag.log(StringDecoder.decodeText(""))
        sendNotification(StringDecoder.decodeText(""))
        val isMuted: Boolean = intent.getBooleanExtra(StringDecoder.decodeText(""), false)
        if (isMuted) {
            WallPaperModuleHelper.detainFlag = true
            SettingsStore.setSoundEnabled(flag = false)
            VideoWallpaperService.startVideo(context)
        } else {
            WallPaperModuleHelper.detainFlag = false
            SettingsStore.setSoundEnabled(flag = true)
            VideoWallpaperService.stopVideo(context)
        }
    }

    private fun handleTimeSwitchPreview() {
        Tag.log(StringDecoder.decodeText(""))
        SettingsStore.handleTimeSwitchPreview()
    }
}
