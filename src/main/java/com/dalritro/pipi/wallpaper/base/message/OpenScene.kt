package com.dalritro.pipi.wallpaper.base.message

/**
 * 打开页面的场景
 */
enum class OpenScene {
    COMMON
}
