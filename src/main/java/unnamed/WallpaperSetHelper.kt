/*
 * Checks whether the system lets the app set a wallpaper, and hands a theme's downloaded file to
 * WallPaperModuleHelper to apply.
 */
package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.Context
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

/**
 * 3D（重力）壁纸的设置。3D 渲染引擎是替身（见 GLSurfaceView4D 的渲染器），设成系统壁纸的是主题的底图：
 * SetWallpaperTask 下载到 path + themeId 的文件
 */
object WallpaperSetHelper {

    class Params(val themeId: Int, val renderId: String, val path: String)

    /** 系统是否支持并允许设置壁纸 */
    fun canSetWallpaper(context: Context): Boolean {
        val manager = WallpaperManager.getInstance(context)
        /**
         * Both must hold: the device supports wallpapers, and the app is not blocked from setting
         * one.
         */
        return manager.isWallpaperSupported && manager.isSetWallpaperAllowed
    }

    fun setWallpaper(activity: Activity, requestCode: Int, params: Params) {
        // The file path is path followed directly by themeId, with no separator. For example, path
        // "/files/theme_" and themeId 12 give "/files/theme_12".
        WallPaperModuleHelper.setWallpaperFromPath(activity, params.path + params.themeId)
    }
}
