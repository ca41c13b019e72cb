package com.dalritro.pipi.wallpaper.base

import androidx.annotation.Keep

/**
 * AB 实验分组结果
 */
@Keep
class CodeBean(
    var experimentId: Int = 0,
    var markNum: Int = 0
)
