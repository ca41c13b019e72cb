/*
 * Tells whether one live wallpaper is set or several are rotated.
 */
package com.dalritro.pipi.wallpaper.core

/**
 * 动态壁纸的设置模式：单个壁纸 / 多个壁纸轮换
 */
enum class WallpaperMode {
    SINGLE,
    MULTICLASS
}
