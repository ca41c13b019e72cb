/*
 * Handles taps on the notification's action buttons, each identified by an int operation id in the
 * intent, and sends each one to its handler. A handler runs only when the id matches one of four
 * PendingIntentEnum ids; any other id is ignored. Each handler logs the action through Tag.log and
 * then hands the state change to SettingsStore or the wallpaper helpers. Every handler except
 * handleTimeSwitchPreview also records an analytics event through sendNotification first.
 */
package com.dalritro.pipi.wallpaper.notification.operate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.AnalyticsTracker
import unnamed.SettingsStore
import unnamed.CipherStrings

class OperateNotificationBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The extra defaults to -1 when it is missing, so such an intent only does something if -1
        // equals one of the enum ids.
        val operateId: Int =
            intent.getIntExtra(CipherStrings.decodeText(""), -1)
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
        Tag.log(CipherStrings.decodeText(""))
        sendNotification(CipherStrings.decodeText(""))
        SettingsStore.handleLayoutBackground()
    }

    /**
     * Only tabName changes between calls; the event name, the other payload fields and eventPage
     * are fixed. The tab name is what tells the three notification actions apart in analytics.
     */
    private fun sendNotification(s: String) {
        AnalyticsTracker.track2(
            eventName = CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                tabName = s,
                eventPage = CipherStrings.decodeText("")
            )
        )
    }

    private fun handleSwitchPreview() {
        Tag.log(CipherStrings.decodeText(""))
        sendNotification(CipherStrings.decodeText(""))
        SettingsStore.handleSwitchPreview()
    }

    private fun handleSound(context: Context, intent: Intent) {
        Tag.log(CipherStrings.decodeText(""))
        sendNotification(CipherStrings.decodeText(""))
        // A missing extra reads as false, so the sound-enabled branch below runs.
        val isMuted: Boolean = intent.getBooleanExtra(CipherStrings.decodeText(""), false)
        // The helper flags and the stored sound setting are updated before the video service call
        // in both branches, so the three always agree with each other.
        if (isMuted) {
            WallPaperModuleHelper.setDetainFlag(true)
            WallPaperModuleHelper.setVoiceMuted(true)
            SettingsStore.setSoundEnabled(flag = false)
            VideoWallpaperService.startVideo(context)
        } else {
            WallPaperModuleHelper.setDetainFlag(false)
            WallPaperModuleHelper.setVoiceMuted(false)
            SettingsStore.setSoundEnabled(flag = true)
            VideoWallpaperService.stopVideo(context)
        }
    }

    private fun handleTimeSwitchPreview() {
        Tag.log(CipherStrings.decodeText(""))
        // Unlike the other handlers, this one sends no analytics event.
        SettingsStore.handleTimeSwitchPreview()
    }
}
