package com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces

/**
 * 页面的加载状态
 */
enum class ViewState {
    LOADING,
    NORMAL,
    ERROR
}
