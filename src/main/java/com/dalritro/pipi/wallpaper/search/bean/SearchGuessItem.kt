/*
 * Mutable holder; guessName is null and type is 0, a plain hot word, until set.
 */
package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep

/**
 * 搜索热词：type 0 为普通热词，1 为透明壁纸入口，2 为触摸壁纸入口
 */
@Keep
class SearchGuessItem {
    var guessName: String? = null
    var type = 0
}
