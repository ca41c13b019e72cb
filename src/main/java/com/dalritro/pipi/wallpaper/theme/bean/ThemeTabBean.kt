/*
 * Holds a category tab's code and display name.
 */
package com.dalritro.pipi.wallpaper.theme.bean

import androidx.annotation.Keep

/**
 * 分类标签页：code 为请求该分类列表用的分类编码，name 为标签名
 */
@Keep
class ThemeTabBean {
    var code: String? = null
    var name: String? = null
}
