/*
 * Mutable holder for an author's name and head image URL, both null until set.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 壁纸的作者
 */
@Keep
class AuthorBean : Serializable {
    var name: String? = null
    var headUrl: String? = null
}
