/*
 * A BaseBean for desktop pets. execId exposes id as a string and execVipFeatures returns
 * vipFeatures unchanged, so code written against BaseBean can read both. For example, id 42 gives
 * execId "42".
 */
package com.dalritro.pipi.wallpaper.pet

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/**
 * 桌面宠物：previewImage 为预览图，wallpaperName 为宠物名，vipFeatures 为 1 时是会员宠物，zipUrl 为动画包
 */
@Keep
class PetBean : BaseBean() {
    var id = 0
    var previewImage: String? = null
    var wallpaperName: String? = null
    var vipFeatures = 0
    /** 四个方向动画的压缩包（下载后解压到 PetOverlayManager.getPetDir） */
    var zipUrl: String? = null

    override val execId: String
        get() = id.toString()

    override val execVipFeatures: Int
        get() = vipFeatures
}
