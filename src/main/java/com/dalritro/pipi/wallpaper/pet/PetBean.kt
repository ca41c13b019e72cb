package com.dalritro.pipi.wallpaper.pet

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/**
 * 桌面宠物：previewImage 为预览图，wallpaperName 为宠物名，vipFeatures 为 1 时是会员宠物
 */
@Keep
class PetBean : BaseBean() {
    var id = 0
    var previewImage: String? = null
    var wallpaperName: String? = null
    var vipFeatures = 0

    override val execId: String
        get() = id.toString()

    override val execVipFeatures: Int
        get() = vipFeatures
}
