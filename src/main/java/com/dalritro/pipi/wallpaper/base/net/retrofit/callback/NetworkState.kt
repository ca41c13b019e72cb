package com.dalritro.pipi.wallpaper.base.net.retrofit.callback

/**
 * 网络请求的状态
 */
enum class NetworkState {
    LOADING,
    SUCCESS,
    ERROR
}
