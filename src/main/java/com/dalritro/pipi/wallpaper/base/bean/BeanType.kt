package com.dalritro.pipi.wallpaper.base.bean

/**
 * 可单独解锁的内容类型，code 与壁纸的 wallpaperType 一致（0 动态，1 静态）
 */
enum class BeanType(val code: Int) {
    NONE(-1),
    WALLPAPER_DYNAMIC(0),
    WALLPAPER_STATIC(1),
    THEME(2)
}
