/*
 * Fetches the first theme of the list and shows the icon dialog for it, but only while the
 * activity is resumed: a theme that arrives while paused waits in pending until the next onResume.
 * The host must forward onResume and onPause.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.assorted.theme.AssortedThemeSetIconAndWidgetDialog
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.lxj.xpopup.XPopup

/**
 * 组合设置的“主题图标”一步：取一套主题，弹出图标设置弹窗；页面不在前台时取到的主题等回到前台再弹
 */
class ThemeLoader(private val activity: AppCompatActivity) {

    /**
     * False until the first onResume, so a reply that comes earlier waits.
     */
    private var resumed = false
    private var pending: ThemeBean? = null

    fun show() {
        // The error callback is empty, so a failed fetch shows nothing.
        BeanRequest.list(THEMES, BeanRequest.page(1, 1), ThemeBean::class.java, {}) { list ->
            list.firstOrNull()?.let {
                pending = it
                if (resumed) showPending()
            }
        }
    }

    fun onResume() {
        resumed = true
        showPending()
    }

    fun onPause() {
        resumed = false
    }

    private fun showPending() {
        val theme = pending ?: return
        if (activity.isFinishing) return
        // Cleared before showing, so a later onResume cannot show the same theme twice; a
        // finishing activity leaves it pending.
        pending = null
        XPopup.Builder(activity).isDestroyOnDismiss(true)
            .asCustom(AssortedThemeSetIconAndWidgetDialog(activity, theme))
            .show()
    }

    private companion object {
        const val THEMES = "/themes/list"
    }
}
