package com.dalritro.pipi.wallpaper.base.net.retrofit.callback

/**
 * 网络请求的错误
 */
class NetworkError(val throwable: Throwable) {
    val message: String? get() = throwable.message
}
