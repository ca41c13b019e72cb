package com.dalritro.pipi.wallpaper.base

/**
 * 设置次数统计的壁纸大类，typeName 为本地计数的键
 */
enum class WallpaperEnumType {
    AllWallpaper,
    VideoWallpaper,
    ChargeWallpaper,
    DecorateWallpaper,
    ThemeWallpaper;

    val typeName: String get() = name
}
