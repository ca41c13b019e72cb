/*
 * Mutable holder for one material's number and image URL, both null until set.
 */
package com.dalritro.pipi.wallpaper.magic.element

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 魔法壁纸的素材：materialNo 为素材编号（也是本地缓存的文件名），imgUrl 为素材图片
 */
@Keep
class ElementBean : Serializable {
    var materialNo: String? = null
    var imgUrl: String? = null
}
