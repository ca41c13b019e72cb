/*
 * Holds a user's sex and age descriptions, plus a list of age descriptions that is never null.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class UserInfoBean {
    var sexDesc: String? = null
    var ageDesc: String? = null
    var ageDescList: ArrayList<String> = ArrayList()
}
