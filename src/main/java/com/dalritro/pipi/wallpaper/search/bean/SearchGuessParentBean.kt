/*
 * Holds search guidance settings: guide text count, title, placeholder and an optional hot-word
 * list.
 */
package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep

@Keep
class SearchGuessParentBean {
    var guideNum = "" //搜索引导文字次数
    var tips = "" //搜索引导时的标题
    var inputPlaceholder = "" //搜索框的默认输入框文字
    var configHotWords: ArrayList<SearchGuessItem>? = null //热词
}
