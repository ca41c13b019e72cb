/*
 * Serializable group of landing elements with a total, a code, a name and an image; its elements
 * list starts empty rather than null.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class LandingElementGroupBean : Serializable {
    var elementTotal = 0
    var groupCode: String? = null
    var groupName: String? = null
    var imgUrl: String? = null
    var elements: ArrayList<LandingElementBean> = ArrayList()

}
