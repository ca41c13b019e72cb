/*
 * Handles the broadcast whose action equals PIN_WIDGET_ACTION by checking its two int extras,
 * removing the stored config for that widget, showing a short toast and posting a PinStatusEvent
 * on the default EventBus.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager

import org.greenrobot.eventbus.EventBus

import unnamed.CipherStrings
import unnamed.Logger2
import unnamed.PinStatusEvent

class PinAppWidgetReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) {
            return
        }
        if (intent == null) {
            return
        }
        if (intent.action != PIN_WIDGET_ACTION) {
            return
        }
        val appId = intent.getIntExtra(CipherStrings.decodeText(""), -1)
        val appWidgetId = intent.getIntExtra(CipherStrings.decodeText(""), -1)
        // Both extras default to -1 when missing, so if either is absent the method returns before
        // any state changes.
        if (appId == -1 || appWidgetId == -1) {
            return
        }
        Logger2.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        Logger2.log(CipherStrings.decodeText(""), "${CipherStrings.decodeText("")}$appId${CipherStrings.decodeText("")}$appWidgetId")

        NewAppWidgetManager.removeWidgetConfig(appId, appWidgetId)
        ToastUtils.showShort(CipherStrings.decodeText(""))
        // The event takes the widget id first and appId second, the reverse of the order in which
        // they are read above.
        EventBus.getDefault().post(PinStatusEvent(appWidgetId, appId))
    }

    companion object {
        @JvmField
        val PIN_WIDGET_ACTION: String = CipherStrings.decodeText("")

    }
}
