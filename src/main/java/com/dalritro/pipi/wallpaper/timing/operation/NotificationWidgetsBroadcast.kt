/*
 * Reads an integer operation type from the broadcast intent, logs a short tag and starts the
 * matching OperationScheduler fetch for wallpapers, daily recommendation, time widgets or icon
 * time widgets.
 */
package com.dalritro.pipi.wallpaper.timing.operation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.CipherStrings
import unnamed.OperationScheduler

class NotificationWidgetsBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // When the extra is absent the type is -1; a value equal to none of the four ids below
        // leaves the receiver doing nothing.
        val type = intent.getIntExtra(CipherStrings.decodeText(""), -1)
        // Ids are checked in order and the first match wins, so only one fetch runs per broadcast.
        if (type == OperationType.brandNewWallpapers.id) { // 壁纸
            Tag.logShort(CipherStrings.decodeText(""))
            OperationScheduler.fetchBrandNewWallpapers()
        } else if (type == OperationType.dailyRecommendation.id) {
            Tag.logShort(CipherStrings.decodeText(""))
            OperationScheduler.fetchDailyRecommendation()
        } else if (type == OperationType.timeWidgets.id) { // 时间小组件
            Tag.logShort(CipherStrings.decodeText(""))
            OperationScheduler.fetchTimeWidgets()
        } else if (type == OperationType.iconTimeWidgets.id) {
            Tag.logShort(CipherStrings.decodeText(""))
            OperationScheduler.fetchIconTimeWidgets()
        }
    }
}
