/*
 * Listens for posted notifications and, for each sender package that NotificationSoundMgr reports
 * as having its sound type enabled, asks NotificationSoundMgr to play that package's sound with
 * the application context. Connection, disconnection and each posted notification are logged.
 */
package com.dalritro.pipi.wallpaper.sound

import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.util.Log
import unnamed.CipherStrings

// 需要定义一个通知监听服务来获取通知
class AppNotificationListenerService : NotificationListenerService() {

    companion object {
        private val TAG: String = CipherStrings.decodeText("")
    }

    override fun onListenerConnected() {
        super.onListenerConnected()
        Log.d(TAG, CipherStrings.decodeText(""))
    }

    override fun onListenerDisconnected() {
        super.onListenerDisconnected()
        Log.d(TAG, CipherStrings.decodeText(""))
    }

    /**
     * A null notification is ignored before any lookup.
     */
    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        super.onNotificationPosted(sbn)
        // 当收到一个新通知时调用
        sbn ?: return

        // 获取通知的包名
        val packageName = sbn.packageName
        Log.d(TAG, CipherStrings.decodeText("") + packageName)

        // 检查该包名的通知音是否启用
        if (NotificationSoundMgr.isSoundTypeEnabled(packageName)) {
            // 播放对应包名的通知音
            NotificationSoundMgr.playSound(applicationContext, packageName)

            Log.d(TAG, CipherStrings.decodeText("") + packageName)
        }
    }

    /**
     * Removal only defers to the base class; no sound state is changed.
     */
    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
        super.onNotificationRemoved(sbn)
    }
}
