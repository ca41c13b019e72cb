package com.dalritro.pipi.wallpaper.base.ad

/**
 * 一次广告请求的状态
 */
enum class AdStateEnum {
    INITIAL,
    LOADED,
    LOAD_FAILED,
    SHOWED,
    SHOW_FAILED,
    FINISH,
    CLOSE
}
