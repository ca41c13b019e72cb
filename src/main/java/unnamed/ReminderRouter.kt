package unnamed

import android.app.Activity
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/**
 * 提醒通知的点击：启动 intent 带着提醒标记和要打开的页面编号（PageTag.id），启动页据此经 PageRouter 打开该页（缺省回到首页）
 */
object ReminderRouter {
    const val KEY_REMINDER = "reminder_notification"
    const val KEY_PAGE = "reminder_page"

    /**
     * A null intent and a missing flag both count as not a reminder.
     */
    fun isReminderIntent(intent: Intent?): Boolean = intent?.getBooleanExtra(KEY_REMINDER, false) == true

    fun handleReminder(activity: Activity, intent: Intent) {
        // Only starts the target page; the current activity stays open unless the caller finishes
        // it.
        activity.startActivity(PageRouter.buildIntent(activity, intent.getIntExtra(KEY_PAGE, PageTag.MAIN.id)))
    }
}
