package com.dalritro.pipi.wallpaper.base

/**
 * 设置成功的场景，code 用于统计设置次数和上报来源，info 为上报的场景标识
 */
enum class SetSuccessScene(val code: Int) {
    DYNAMIC_WALLPAPER(0),
    STATIC_WALLPAPER(1),
    WALLPAPER_3D(2),
    CHARGE_ANIM(3),
    TEXT_LOCK(4),
    DECORATE_WALLPAPER(5),
    DESKTOP_THEME(6),
    GRAVITY_WALLPAPER(7),
    MAGIC_WALLPAPER(8),
    MULTICLASS_WALLPAPER(9),
    TOUCH_WALLPAPER(10),
    TRANSPARENT_WALLPAPER(11);

    val info: String get() = name
}
