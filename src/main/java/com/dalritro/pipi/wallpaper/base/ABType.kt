package com.dalritro.pipi.wallpaper.base

/**
 * AB 实验，code 为实验 id（与服务端返回的 CodeBean.experimentId 对应）
 */
enum class ABType(val code: Int) {
    CHECK_IS_AGREE_PROXY(1)
}
