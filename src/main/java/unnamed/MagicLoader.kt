/*
 * Launches the live wallpaper chooser for MagicService; the caller handles the result in
 * onActivityResult under this request code.
 */
package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService

/**
 * 设置魔法壁纸：打开系统的动态壁纸设置页（MagicService），结果以请求码 SET_WALLPAPER_REQUEST 回到页面
 */
object MagicLoader {

    /**
     * Differs from LandingEventRegistry's 400, so the results of the two flows can be told apart.
     */
    const val SET_WALLPAPER_REQUEST = 300

    fun loadContent(activity: Activity, bean: MagicBean) {
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
        intent.putExtra(
            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
            ComponentName(activity.applicationContext, MagicService::class.java)
        )
        activity.startActivityForResult(intent, SET_WALLPAPER_REQUEST)
    }
}
