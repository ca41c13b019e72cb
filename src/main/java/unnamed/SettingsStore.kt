/*
 * The helper appears on the first wallpaper update; until then the preview and timer handlers do
 * nothing, while the sound flag is kept for later.
 */
package unnamed

import android.content.Intent
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity

/**
 * 常驻运营通知的状态与操作：最新壁纸列表、壁纸声音开关；通知上的点击由 OperateNotificationBroadcast 转到这里。
 */
object SettingsStore {
    private var soundEnabled = true
    private var helper: WallpaperNotificationHelper? = null

    private fun notification(): WallpaperNotificationHelper =
        helper ?: WallpaperNotificationHelper(AppConfig3.applicationContext()).also { helper = it }

    /** 新的上新壁纸：换上列表并展示通知 */
    fun updateWallpapers(wallpapers: List<WallpaperItem>, imageUrl: String, color: String) {
        val helper = notification()
        // Copies the list, so later changes to the caller's list do not reach the helper.
        helper.setWallpapers(ArrayList(wallpapers), imageUrl, color)
        helper.updateSoundIcon(soundEnabled)
        helper.updatePreviews(true)
    }

    /** 点击“换一批” */
    fun handleSwitchPreview() {
        helper?.updatePreviews(true)
    }

    /** 定时换一批，并预约下一次 */
    fun handleTimeSwitchPreview() {
        // Without a helper nothing is rescheduled, so no next alarm gets booked.
        val helper = helper ?: return
        helper.updatePreviews(true)
        helper.scheduleAlarm()
    }

    /** 点击通知空白处：打开应用 */
    fun handleLayoutBackground() {
        val context = AppConfig3.applicationContext()
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context,
        // not from an activity.
        context.startActivity(
            Intent(context, MyLauncherActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun setSoundEnabled(flag: Boolean) {
        soundEnabled = flag
        helper?.updateSoundIcon(flag, true)
    }
}
