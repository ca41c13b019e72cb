/*
 * handleMessage and clearPending work on their own: one shows a custom notification built from a
 * push message's body, the other cancels it.
 */
package unnamed

import android.app.NotificationManager
import android.content.Context
import cn.jpush.android.api.CustomMessage
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager

/**
 * 极光自定义消息：消息体是推送内容（NotificationCustomBean 的 json），以自定义通知展示；
 * 用户已在首页时，点开首页的推送不必再留着通知
 */
object PushHandler {

    /** PushNotificationCustomManager 展示自定义通知所用的 id */
    private const val NOTIFICATION_ID = 101

    fun handleMessage(context: Context, message: CustomMessage) {
        val data = message.message
        // A message with no body shows nothing.
        if (data.isNullOrEmpty()) return
        PushNotificationCustomManager.showCustomMessage(context, data)
    }

    fun clearPending() {
        // Cancels only the notification with NOTIFICATION_ID, using the app context from
        // AppConfig3 rather than a caller's context.
        val manager = AppConfig3.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel(NOTIFICATION_ID)
    }
}
