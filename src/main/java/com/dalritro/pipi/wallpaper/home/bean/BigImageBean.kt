/*
 * Serializable holder for an image's width, height, two URL fields and an index; every field is
 * mutable.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class BigImageBean : Serializable {
    var width:String? = ""
    var height:String? = ""
    var img_url:String? = ""
    var imgUrl:String = ""
    var index = 0

}
