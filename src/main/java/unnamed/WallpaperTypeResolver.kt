/*
 * Maps the code of a set-success scene to the wallpaper kind used for counting sets.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType

/**
 * 由设置成功场景的 code 得到设置次数统计的壁纸大类
 */
object WallpaperTypeResolver {

    /**
     * Branches are checked in order, and any code not listed falls to AllWallpaper. For example,
     * STATIC_WALLPAPER's code gives AllWallpaper.
     */
    fun resolve(code: Int): WallpaperEnumType = when (code) {
        SetSuccessScene.DYNAMIC_WALLPAPER.code -> WallpaperEnumType.VideoWallpaper
        SetSuccessScene.CHARGE_ANIM.code -> WallpaperEnumType.ChargeWallpaper
        SetSuccessScene.DECORATE_WALLPAPER.code -> WallpaperEnumType.DecorateWallpaper
        SetSuccessScene.DESKTOP_THEME.code -> WallpaperEnumType.ThemeWallpaper
        else -> WallpaperEnumType.AllWallpaper
    }
}
