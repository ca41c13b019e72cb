package com.dalritro.pipi.wallpaper.base.ab

/**
 * 配置的加载状态
 */
enum class LoadState {
    DEFAULT,
    LOADING,
    LOADED
}
