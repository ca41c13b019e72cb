/*
 * Pairs a nullable media ID with its wallpaper list, kept through shrinking by @Keep.
 */
package com.dalritro.pipi.wallpaper.launcher

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * Describe: 用户SourceMaterial素材
 */
@Keep
class UserSourceMaterialBean {

    var mediaID:String?=null
    var wps:ArrayList<WallPaperBean> = ArrayList()
}
